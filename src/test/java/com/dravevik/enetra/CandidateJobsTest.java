/*
 * Drives the candidate search screen and the candidate profile screen through Robolectric against
 * the filings API. Each search starts in startSearch, which resets the app process and launches
 * the exported activity with state and constituency codes nested under Intent.EXTRA_INTENT;
 * openSearch then idles until rows appear. Rows are found by adapter position and tapped with
 * synthesized touch events, and each started screen is read from the Robolectric shadow's queue.
 * Profile steps go through openProfile and tapButton, so every detail is loaded and every tap
 * lands after the main looper has drained.
 */
package com.dravevik.enetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CountingListingResponse;
import app.pref.PermissionUtils;

import com.dravevik.enetra.features.complaintStatus.ZoomableFullImageViewActivity;
import com.dravevik.enetra.features.electoral_search.CandidateAffidavitActivity;
import com.dravevik.enetra.features.electoral_search.CandidateProfileActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import in.nic.eci.cvigil.R;

/** The candidate search and the candidate profile, against the server stand-in's filings API. */
@RunWith(RobolectricTestRunner.class)
public class CandidateJobsTest {

    /**
     * Robolectric's Application, used to build intents and to resolve the app's colours and
     * strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private CandidateAffidavitActivity openSearch() throws Exception {
        // Constituency "1" is the one whose first page holds ten rows and whose second page adds
        // two, as the first test asserts.
        return openSearch("1");
    }

    /** The search of this constituency, once its first rows show. */
    private CandidateAffidavitActivity openSearch(String constituency) throws Exception {
        // get() on the set-up controller returns the activity already created, started and
        // resumed.
        CandidateAffidavitActivity search = startSearch(constituency).get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // If rows never appear, idleUntil's false result fails the test here rather than in a
        // later lookup by position.
        assertTrue(JobRun.idleUntil(() -> list.getChildCount() > 0));
        return search;
    }

    /** The search screen as another app starts it (nothing in the app does): its exported manifest entry and the bundle it reads. */
    private ActivityController<CandidateAffidavitActivity> startSearch(String constituency) throws Exception {
        // Every search starts from a fresh process, so state left by an earlier screen or test
        // does not carry over.
        JobRun.newAppProcess();
        Bundle codes = new Bundle();
        codes.putString("State_code", "S01");
        codes.putString("Ac_code", constituency);
        // The codes sit under the keys State_code and Ac_code in a Bundle stored as
        // Intent.EXTRA_INTENT, not as top-level extras.
        Intent intent = new Intent(context, CandidateAffidavitActivity.class).putExtra(Intent.EXTRA_INTENT, codes);
        // Resolving through the package manager proves the manifest entry exists and is exported,
        // which a launch from another app needs.
        assertTrue(context.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        return Robolectric.buildActivity(CandidateAffidavitActivity.class, intent).setup();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers wait
     * for the row first or this throws a NullPointerException.
     */
    private static SimpleDraweeView photo(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivProfileImage);
    }

    /** A finger tap on the row of the list that shows this adapter position. */
    private static void tap(RecyclerView list, int position) {
        // The same rule as photo applies: the position must have a bound, laid-out row.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row in the list's own coordinates, because getLeft and getTop are
        // relative to the parent; a row at top 200 with height 100 is hit at y 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point, with no movement between them,
        // reads as a tap and not as a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Compares the row's name text and the solid colour behind it; the cast requires the name's
     * background to be a ColorDrawable, and the expected colour is resolved from the resource so
     * both sides are ints.
     */
    private void assertRow(RecyclerView list, int position, String name, int colour) {
        TextView tvName = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName);
        assertEquals(name, tvName.getText().toString());
        assertEquals(context.getColor(colour), ((ColorDrawable) tvName.getBackground()).getColor());
    }

    @Test
    public void candidateSearchListsTheFirstElectionPageByPageAndATapOpensTheProfile() throws Exception {
        CandidateAffidavitActivity search = openSearch();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Ten rows before any scrolling: the first page for this constituency.
        assertEquals(10, list.getAdapter().getItemCount());
        assertRow(list, 0, "Rima Vale", R.color.material_blue);
        assertRow(list, 1, "Tarun Holt", R.color.material_yellow);
        // Photos load asynchronously, so the hierarchy is polled until the first row's image is
        // set.
        assertTrue(JobRun.idleUntil(() -> photo(list, 0).getHierarchy().hasImage()));

        // Scrolling 10000 pixels reaches the end of the list, which asks for the next page; a
        // count of 12 shows that two rows came back.
        list.scrollBy(0, 10000);
        assertTrue(JobRun.idleUntil(() -> list.getAdapter().getItemCount() == 12));
        // A second scroll is needed because the new rows were appended after the first scroll had
        // stopped, so position 11 was not yet on screen.
        list.scrollBy(0, 10000);
        assertTrue(JobRun.idleUntil(() -> list.findViewHolderForAdapterPosition(11) != null));
        assertRow(list, 9, "Hana Ott", R.color.material_red);
        assertRow(list, 11, "Juno Reyes", R.color.material_blue);
        // Ivan Cole has no photo: his row, reused from one that showed a photo, shows the placeholder.
        assertTrue(JobRun.idleUntil(() -> photo(list, 11).getHierarchy().hasImage()));
        assertFalse(photo(list, 10).getHierarchy().hasImage());

        tap(list, 11);
        // The tap's result is read from the shadow's queue of started activities; the profile
        // screen itself is not run here.
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(CandidateProfileActivity.class.getName(), started.getComponent().getClassName());
        // Like the search, the profile gets its data as a Bundle under Intent.EXTRA_INTENT: the
        // serialized candidate under "param model", plus the election type and id.
        Bundle bundle = started.getBundleExtra(Intent.EXTRA_INTENT);
        assertEquals("Juno Reyes", ((CountingListingResponse.CountingCandidate) bundle.getSerializable("param model")).getCandName());
        assertEquals("GE", bundle.getString("election_type"));
        assertEquals("11", bundle.getString("election_id"));

        // A constituency with no candidates: both messages are shown, neither over the other.
        CandidateAffidavitActivity none = startSearch("99").get();
        View empty = none.findViewById(R.id.empty_view);
        TextView noElection = (TextView) ((ViewGroup) none.findViewById(R.id.layout_no_election)).getChildAt(0);
        // isShown checks every ancestor too, so both the empty-list view and the first child of
        // the no-election layout must really be on screen.
        assertTrue(JobRun.idleUntil(() -> empty.isShown() && noElection.isShown()));
        Rect one = new Rect(), two = new Rect();
        empty.getGlobalVisibleRect(one);
        noElection.getGlobalVisibleRect(two);
        // The two on-screen rectangles must not overlap; they are printed in the failure message.
        assertFalse(one + " " + two, Rect.intersects(one, two));
    }

    @Test
    public void candidateSearchClosedWhileAPageLoads() throws Exception {
        // The controller is kept, not only its activity, so the screen can be driven through
        // pause, stop and destroy.
        ActivityController<CandidateAffidavitActivity> search = startSearch("1");
        RecyclerView list = search.get().findViewById(R.id.recyclerView);
        assertTrue(JobRun.idleUntil(() -> list.getChildCount() > 0));
        list.scrollBy(0, 10000); // asks for the second page
        search.pause().stop().destroy(); // e.g. the system ends the screen while the page is on its way
        // The page already asked for is still added to the adapter after the screen is destroyed.
        assertTrue(JobRun.idleUntil(() -> list.getAdapter().getItemCount() == 12));
    }

    @Test
    public void candidateProfileShowsTheFilingAndOpensAffidavitsSharesAndThePhoto() throws Exception {
        CandidateAffidavitActivity search = openSearch();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Opens the first row's profile; openProfile waits out the delayed load of its details.
        CandidateProfileActivity profile = openProfile(search, list, 0);
        SimpleDraweeView photo = profile.findViewById(R.id.ivProfileImage);
        assertTrue(JobRun.idleUntil(() -> photo.getHierarchy().hasImage()));
        // Each name field shows two forms on two lines, the Latin-script one first and the
        // Devanagari one second.
        assertEquals("Rima Vale\nरीमा वेल", text(profile, R.id.tvName));
        assertEquals("Oren Vale\nओरेन वेल", text(profile, R.id.tvFatherName));
        assertEquals("Lantern Party\nलालटेन पार्टी", text(profile, R.id.tvPartyName));
        // Five fields are joined with spaces into one string; the newline belongs to the address
        // text.
        assertEquals("46 Female Ashford\n12 Clock Lane Northmere Ashford North", text(profile, R.id.tvAge) + " " + text(profile, R.id.tvGender)
                + " " + text(profile, R.id.tvAddress) + " " + text(profile, R.id.tvState) + " " + text(profile, R.id.tvConstituencyName));
        // The analytics call is read from the log under the FirebaseAnalytics tag: a
        // candidate_views event carrying the candidate's name and id.
        assertEquals("candidate_views Bundle[{item_name=Rima Vale, item_id=9001}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);

        tapButton(profile, R.id.cardViewAffidavit);
        Intent tab = shadowOf(profile).getNextStartedActivity();
        // The session extra shows the affidavit opens in a Custom Tab, on the first affidavit file
        // of candidate 9001.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertTrue(tab.getDataString().endsWith("/filings/files/affidavit-9001-0.txt"));

        tapButton(profile, R.id.btnCounterAffidavit);
        // The counter-affidavit button shows a popup of filings; the application's shadow keeps
        // the latest PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = popup.getContentView().findViewById(R.id.llContentMain);
        // JobRun.texts gives one line per text, and here a single row.
        assertEquals("Objection by an elector\n", JobRun.texts(rows));
        rows.getChildAt(0).performClick();
        // Choosing the row opens that counter-affidavit file and dismisses the popup.
        assertTrue(shadowOf(profile).getNextStartedActivity().getDataString().endsWith("/filings/files/counter_affidavit-9001-0.txt"));
        assertFalse(popup.isShowing());

        tapButton(profile, R.id.fabWhatsApp);
        // Sharing first asks for storage permission. The grant takes two steps: the shadow records
        // the grant, and the screen learns of it only through onRequestPermissionsResult with the
        // app's own request code.
        String[] asked = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        profile.onRequestPermissionsResult(PermissionUtils.STORAGE_REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = shadowOf(profile).getNextStartedActivity();
        // The share is addressed to one messaging app's package, as a JPEG card that the screen
        // wrote to a file named by the stream Uri.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("image/jpeg", share.getType());
        File card = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("candidate-slip-share.jpg", card.getName());
        assertTrue(card.length() > 0);

        tapButton(profile, R.id.ivProfileImage);
        Intent full = shadowOf(profile).getNextStartedActivity();
        assertEquals(ZoomableFullImageViewActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen viewer gets the photo URL as PARAM_IMAGE in the nested bundle.
        assertTrue(full.getBundleExtra(Intent.EXTRA_INTENT).getString(ZoomableFullImageViewActivity.PARAM_IMAGE).endsWith("/filings/files/photo-501.jpg"));

        // A candidate with no affidavit on file (the list's third, Asha Wren): every detail is filled; the code's own toast.
        profile.finish();
        CandidateProfileActivity other = openProfile(search, list, 2);
        // No visible text may contain "null", which is what concatenating a missing field into a
        // string would show.
        assertFalse(JobRun.texts(other.getWindow().getDecorView()).contains("null"));
        tapButton(other, R.id.cardViewAffidavit);
        assertEquals(context.getString(R.string.affidavit_not_found), ShadowToast.getTextOfLatestToast());

        // A filing answer without a counter-affidavit list (Mira Quell's, constituency 2): the details show all the same.
        CandidateAffidavitActivity second = openSearch("2");
        CandidateProfileActivity mira = openProfile(second, second.findViewById(R.id.recyclerView), 0);
        assertEquals("Mira Quell\nमीरा क्वेल", text(mira, R.id.tvName));
        tapButton(mira, R.id.btnCounterAffidavit);
        assertEquals(context.getString(R.string.counter_affidavit_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row and waits on the profile screen that opens: its details come 800 ms after it opens. */
    private static CandidateProfileActivity openProfile(CandidateAffidavitActivity search, RecyclerView list, int position) throws Exception {
        // The tap starts the profile, and JobRun.next(search) yields it.
        tap(list, position);
        CandidateProfileActivity profile = JobRun.next(search);
        // Advances the main looper's clock the full 800 ms so the delayed detail load runs; a
        // plain idle runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The share menu's view turning visible is the sign waited on that the details are in
        // place.
        assertTrue(JobRun.idleUntil(() -> profile.findViewById(R.id.menuShare).getVisibility() == View.VISIBLE));
        return profile;
    }

    /** A user's tap, after the previous one has settled (ButterKnife ignores a second click in the same frame). */
    private static void tapButton(CandidateProfileActivity profile, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(id).performClick();
    }

    private static String text(CandidateProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
