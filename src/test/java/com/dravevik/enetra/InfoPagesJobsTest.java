/*
 * Robolectric tests that open the info features through the main screen's navigation drawer or the
 * help screen, then check what each one shows, loads or starts next. They also check when the
 * rating prompt appears. mainScreen writes the locale and first-run preferences before it builds
 * NavigationActivity. pick then opens the drawer on that screen, selects an item and returns
 * whichever activity was started. Every test shares preferences stored through Prefs in the
 * application context. The permission test also changes a system property and a static field of
 * RetrofitProvider, and restores both in a finally block.
 */
package com.dravevik.enetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.network.RetrofitProvider;
import app.pref.Prefs;

import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.features.helpInfoScreens.HelpActivity;
import com.dravevik.enetra.features.login.LoginActivity;
import com.dravevik.enetra.features.webView.WebViewActivity;
import com.google.android.material.navigation.NavigationView;

import in.nic.eci.cvigil.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The information jobs (FAQ, contact, privacy policy, help pages, permission search) and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesJobsTest {

    /**
     * One day in milliseconds: 24 * 3600 = 86,400 seconds, and multiplying by 1000L gives a long
     * of 86,400,000. Six days, 518,400,000 ms, are subtracted from the stored first-start time to
     * age it.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Context app = RuntimeEnvironment.getApplication();

    /** The main screen as the app opens it after sign-in, in the language chosen at first run. */
    private NavigationActivity mainScreen(String locale) throws Exception {
        // Called at the start of every screen build, so each build in a test begins with a new
        // app-process state from JobRun.
        JobRun.newAppProcess();
        // Preferences are written before buildActivity, so they are already in place when setup()
        // runs the activity lifecycle.
        Prefs.putString(app, "locale", locale);
        Prefs.putBoolean(app, "is_first_time", true);
        return Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    /** Opens the drawer, chooses the item and returns the screen it starts, if any. */
    private static <T extends Activity> T pick(NavigationActivity main, int item) throws Exception {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The MenuItem is taken from the NavigationView's own menu, so the selection goes through
        // the same handler a real tap would reach.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        // For the permission item, && makes idleUntil wait for the search field inside the main
        // screen and return null when it appears. Every other item skips that wait and returns the
        // activity JobRun.next reports as started.
        return item == R.id.nav_permission && JobRun.idleUntil(() -> main.findViewById(R.id.et_permission) != null) ? null : JobRun.next(main);
    }

    /**
     * Throws if the id is missing or is not a TextView, which turns a changed layout into a test
     * failure.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void faqShowsTheBundledQuestionsInTheAppsLanguage() throws Exception {
        Activity faq = pick(mainScreen("hi"), R.id.nav_faq);
        RecyclerView list = faq.findViewById(R.id.rlNotification);
        // Waits for the list to fill. The assertion after it repeats the check so a timeout
        // reports the actual row count.
        JobRun.idleUntil(() -> list.getChildCount() == 3);
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("घटना की शिकायत कैसे करें?", ((TextView) first.findViewById(R.id.tv_question)).getText().toString());
        // The answer is only checked after the click, because the click is what sets it to
        // VISIBLE.
        first.findViewById(R.id.tv_question).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_answer).getVisibility());
        assertTrue(((TextView) first.findViewById(R.id.tv_answer)).getText().toString().startsWith(" ऐप में घटना का फोटो"));
    }

    @Test
    public void contactUsLoadsTheContactPage() throws Exception {
        Activity web = pick(mainScreen("en"), R.id.nav_contact);
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("https://www.elections.example/contact-us/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyLoadsTheBundledPageOfTheAppsLanguage() throws Exception {
        Activity web = pick(mainScreen("bn"), R.id.nav_policy);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/policy/privacy_bn.html", url);
        try (Scanner page = new Scanner(web.getAssets().open(url.substring(22)), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            assertTrue(page.useDelimiter("\\A").next().contains("<html lang=\"bn\">"));
        }
    }

    @Test
    public void helpPagesDoneMarksTheFirstRunAndGoesOn() throws Exception {
        JobRun.newAppProcess();
        // newAppProcess runs only once here, so the second pass reuses the preferences left by the
        // first; only is_login is changed between passes.
        for (boolean loggedIn : new boolean[] {false, true}) {
            Prefs.putBoolean(app, "is_login", loggedIn);
            Intent intent = new Intent().setClassName(app, HelpActivity.class.getName());
            // The help screen must be marked exported in the manifest, so other apps can launch it
            // by this explicit intent.
            assertTrue(app.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
            assertEquals(1, ((ViewPager) help.findViewById(R.id.pager_help)).getAdapter().getCount());
            assertTrue(JobRun.texts(help.getWindow().getDecorView()).contains(help.getString(R.string.help_page_text)));
            help.findViewById(R.id.button_help_done).performClick();
            assertTrue(Prefs.getBoolean(app, "is_first_time"));
            // With is_login false the next screen is LoginActivity, and with true it is
            // NavigationActivity.
            assertEquals(loggedIn ? NavigationActivity.class : LoginActivity.class, JobRun.next(help).getClass());
        }
    }

    @Test
    public void permissionSearchShowsTheFoundPermissionOrTheCodesAnswer() throws Exception {
        NavigationActivity main = mainScreen("en");
        pick(main, R.id.nav_permission);
        EditText number = main.findViewById(R.id.et_permission);
        // With the number field still empty, a search shows the error_permission text.
        main.findViewById(R.id.iv_search).performClick();
        JobRun.idleUntil(() -> JobRun.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.error_permission)));
        assertTrue(JobRun.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.error_permission)));

        number.setText("PRM-1001");
        main.findViewById(R.id.iv_search).performClick();
        assertTrue(JobRun.idleUntil(() -> text(main, R.id.tv_status).equals("Approved")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_detail).getVisibility());
        assertEquals("05-03-2024 09:00", text(main, R.id.tv_permission_from));
        assertEquals("K. Moss (Returning Officer )", text(main, R.id.tv_permission_given));
        // The status color is read from view1's ColorDrawable: green for Approved, red for
        // Rejected.
        assertEquals(main.getColor(R.color.colorStatusGreen), ((ColorDrawable) main.findViewById(R.id.view1).getBackground()).getColor());

        number.setText("PRM-1002");
        main.findViewById(R.id.iv_search).performClick();
        assertTrue(JobRun.idleUntil(() -> text(main, R.id.tv_status).equals("Rejected")));
        assertEquals(main.getColor(R.color.colorStatusRed), ((ColorDrawable) main.findViewById(R.id.view1).getBackground()).getColor());

        number.setText("PRM-9999");
        main.findViewById(R.id.iv_search).performClick();
        // An unknown number hides the detail block and shows the no-data view instead.
        assertTrue(JobRun.idleUntil(() -> main.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.ll_detail).getVisibility());

        // A pending permission has no action date yet: it is shown, that date left blank.
        number.setText("PRM-1003");
        main.findViewById(R.id.iv_search).performClick();
        assertTrue(JobRun.idleUntil(() -> main.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE));
        // The three texts are joined with spaces, so a blank date leaves a trailing space:
        // "Pending" + " " + "10-03-2024 08:00" + " " + "" gives "Pending 10-03-2024 08:00 ".
        assertEquals("Pending 10-03-2024 08:00 ", text(main, R.id.tv_status) + " " + text(main, R.id.tv_permission_from) + " " + text(main, R.id.tv_permission_given_date));

        // The portal answers with an error status: the permission shown before is not left as the answer.
        Field portal = RetrofitProvider.class.getDeclaredField("encoreRetrofit");
        // The field is static, so set and get take null as the target object.
        portal.setAccessible(true);
        String url = System.getProperty("portal.url");
        try {
            // Rewrites the portal path, turning ".../portal/" into ".../portal-down/", and then
            // clears the cached Retrofit field.
            System.setProperty("portal.url", url.replace("/portal/", "/portal-down/"));
            portal.set(null, null);
            number.setText("PRM-1001");
            main.findViewById(R.id.iv_search).performClick();
            assertTrue(JobRun.idleUntil(() -> main.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, main.findViewById(R.id.ll_detail).getVisibility());
        } finally {
            // The property and the field are restored even when an assertion fails, so later tests
            // see the original portal URL.
            System.setProperty("portal.url", url);
            portal.set(null, null);
        }
    }

    /** The rating dialogs shown so far. */
    private static List<Dialog> ratingDialogs() {
        // getShownDialogs keeps dialogs after they are dismissed, so this is a running count for
        // the test. That is why it stays at 1 after Later.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_rate) != null).collect(Collectors.toList());
    }

    @Test
    public void ratingPromptComesFiveDaysAfterTheFirstStart() throws Exception {
        long before = System.currentTimeMillis();
        mainScreen("en");
        long firstStart = Long.parseLong(Prefs.getString(app, "RATED"));
        // RATED holds the first start as epoch milliseconds in a string, bracketed here by clock
        // readings taken before and after the build.
        assertTrue(firstStart >= before && firstStart <= System.currentTimeMillis());
        assertEquals(0, ratingDialogs().size());

        // Six days later (the stored first-start date moved back): the prompt; Later asks again another time.
        Prefs.putString(app, "RATED", String.valueOf(firstStart - 6 * DAY));
        mainScreen("en");
        assertEquals(1, ratingDialogs().size());
        Dialog dialog = ratingDialogs().get(0);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_later).performClick();
        assertFalse(dialog.isShowing());
        // Later stores a new time no earlier than the first start. The next start, at 191,
        // therefore adds no dialog and the count stays at 1.
        assertTrue(Long.parseLong(Prefs.getString(app, "RATED")) >= firstStart);
        mainScreen("en");
        assertEquals(1, ratingDialogs().size());

        // Six days after Later: the prompt again; Rate opens the store page and stops asking.
        Prefs.putString(app, "RATED", String.valueOf(Long.parseLong(Prefs.getString(app, "RATED")) - 6 * DAY));
        NavigationActivity main = mainScreen("en");
        assertEquals(2, ratingDialogs().size());
        ratingDialogs().get(1).findViewById(R.id.tv_rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // After Rate, RATED holds the fixed string "1001" instead of a time. The start at 203 then
        // shows no new dialog, and the count stays at 2.
        assertEquals("1001", Prefs.getString(app, "RATED"));
        mainScreen("en");
        assertEquals(2, ratingDialogs().size());
    }
}
