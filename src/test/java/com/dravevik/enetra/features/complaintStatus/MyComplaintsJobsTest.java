/*
 * Runs each my-complaints feature end to end on Robolectric. signIn goes through JobRun, post()
 * uploads complaints through the app's secure Retrofit client and payload encryptor, and officer()
 * sets a status and reply at the local server's admin endpoint. Tests open screens from the drawer
 * with open(), wait with JobRun.idleUntil for the server's answer, and read rows with row() and
 * column(), which scroll a position into view and idle the main looper. standIn() and fetch() read
 * back what the server stored or serves, so the screen can be compared against it.
 */
package com.dravevik.enetra.features.complaintStatus;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Complaint;
import app.model2.DeviceProfile;
import app.model2.SignedPayload;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.Prefs;
import app.storage.ComplaintDao;

import com.dravevik.enetra.JobRun;
import com.dravevik.enetra.fcm.MyFirebaseMessagingService;
import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.features.achievements.AchievementsRecyclerViewAdapter;
import com.dravevik.enetra.features.cornerstone.CornerStoneRecyclerViewAdapter;
import com.dravevik.enetra.utility.zoomable.PinchZoom;
import com.dravevik.enetra.utility.zoomable.ZoomableDraweeView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * My complaints: status, feedback, details, media, achievements and cornerstone, each from its start
 * through the server stand-in. The user signs in through the app's Login and OTP screens; the complaints
 * go up through the app's own encryptor and upload call, and the officer's desk (/admin/status) sets
 * their statuses and replies.
 */
@RunWith(RobolectricTestRunner.class)
public class MyComplaintsJobsTest {

    /**
     * One OkHttp client, shared by all tests, makes the direct calls to the server in fetch() and
     * send().
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * PHOTO is a real JPEG so the image viewer can decode it; VIDEO is plain bytes that are only
     * compared after a download.
     */
    private static final byte[] PHOTO = photo(), VIDEO = "a video".getBytes(UTF_8);
    private final Context app = RuntimeEnvironment.getApplication();

    /** A fresh app process: its Retrofit singletons (and the context they hold) start empty, ButterKnife takes taps. */
    @Before
    public void newAppProcess() throws Exception {
        JobRun.newAppProcess();
    }

    @Test
    public void myComplaintsListsServerAndLocalRowsNewestFirstWithCountsSearchRefreshAndExpand() throws Exception {
        NavigationActivity home = signIn("9000000901");
        post("JPEG_1.jpg", PHOTO, "2", "Posters on the school wall");
        int cash = post("MP4_2.mp4", VIDEO, "1", "Cash handed out near the gate");
        // Two complaints on the server, the later one disposed with a reply; its id is kept for
        // the search and expand checks below.
        officer(cash, "Disposed", "Cash seized");
        // The device keeps an upload that failed in 2024 and one under way, as the upload task stores them.
        ComplaintDao dao = new ComplaintDao(app);
        dao.insertComplaint(ComplaintStatusListTest.failedUpload());
        DeviceProfile sending = ComplaintStatusListTest.failedUpload();
        sending.setStatus("In progress");
        sending.setDescription("Loudspeaker at midnight");
        // An upload time a minute ahead makes this local row the newest, so it sorts first under
        // Total.
        sending.setUploadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000)));
        dao.insertComplaint(sending);

        Activity list = open(home, "nav_list");
        RecyclerView rows = list.findViewById(id("recyclerView"));
        // Submitted reading 2 means the server's list has arrived; the failed and in-progress rows
        // come from the database.
        assertTrue(JobRun.idleUntil(() -> text(list, "tv_submitted").equals("2")));
        // Failed 1 and in progress 1, with a total of 4: two server rows plus two local rows.
        assertEquals("1 1 4", text(list, "tv_failed") + " " + text(list, "tv_in_progress") + " " + text(list, "tv_total"));
        // Each count filters the list; Total, newest first, is the upload under way, the stand-in's two, the failed one of 2024.
        for (String[] count : new String[][]{{"tv_failed", "Failed: 1", "Bottles handed out at the gate"},
                {"tv_in_progress", "In progress: 1", "Loudspeaker at midnight"},
                {"tv_submitted", "Submitted: 2", "Cash handed out near the gate|Posters on the school wall"}, {"tv_total", "Total: 4",
                "Loudspeaker at midnight|Cash handed out near the gate|Posters on the school wall|Bottles handed out at the gate"}}) {
            // click() idles after the tap, so each count tap lands before the next one.
            click(list, count[0]);
            assertEquals(count[1], text(list, "tv_count"));
            assertEquals(count[2], column(rows, "tv_description"));
        }
        // The Total filter was applied last in the loop, so row 0 is the in-progress local row.
        assertTrue(JobRun.texts(row(rows, 0)).contains("Loudspeaker at midnight")); // a local row shows its description too

        ((EditText) list.findViewById(id("editTextSearch"))).setText("CASH");
        // The search ignores case and runs asynchronously, so the item count is polled.
        assertTrue(JobRun.idleUntil(() -> rows.getAdapter().getItemCount() == 1));
        // The single match is the cash complaint, identified by its server id.
        assertEquals("" + cash, column(rows, "tv_enetra_id"));
        ((EditText) list.findViewById(id("editTextSearch"))).setText("");
        // Clearing the query brings back all four rows.
        assertTrue(JobRun.idleUntil(() -> rows.getAdapter().getItemCount() == 4));

        // The arrow expands a stand-in row with the officer's reply, and explains a local row in a dialog.
        row(rows, 1).findViewById(id("ll_arrow")).performClick();
        // Row 1 is the disposed server complaint; its arrow opens the bottom part with the status
        // and the officer's reply.
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(id("ll_bottom")).getVisibility());
        assertEquals("Disposed Cash seized", text(row(rows, 1), "tv_status") + " " + text(row(rows, 1), "tv_reply"));
        // Row 0 is local, so its arrow opens a dialog instead of expanding.
        row(rows, 0).findViewById(id("ll_arrow")).performClick();
        assertTrue(JobRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("waiting to be sent"));

        // Refresh reloads from the stand-in, which now holds a third complaint.
        post("JPEG_3.jpg", PHOTO, "3", "Loudspeaker after ten");
        // The refresh menu item reloads from the server, so Submitted becomes 3.
        shadowOf(list).clickMenuItem(id("action_refresh"));
        assertTrue(JobRun.idleUntil(() -> text(list, "tv_submitted").equals("3")));
        // The upload under way ends: the upload task drops its local row and tells the list.
        post("JPEG_4.jpg", PHOTO, "3", "Loudspeaker at midnight");
        // Deleting the local row and broadcasting UpdateList repeats what the upload task does
        // when it ends; the list then reloads from both sources.
        dao.deleteComplaint(sending);
        app.sendBroadcast(new Intent("UpdateList"));
        assertTrue(JobRun.idleUntil(() -> text(list, "tv_submitted").equals("4")));
        // No upload is under way any more: 0 in progress, 1 failed and 5 in total, being four on
        // the server plus the failed one. The order of the fields differs from the first check.
        assertEquals("0 1 5", text(list, "tv_in_progress") + " " + text(list, "tv_failed") + " " + text(list, "tv_total"));
    }

    @Test
    public void anAnswerThePhonesSessionCannotOpenFailsTheCallAndIsNotPassedOn() throws Exception {
        signIn("9000000907");
        // The session key stored on the phone is not the server's (the session id stands in its place).
        Prefs.putString(app, "adKey", Prefs.getString(app, "adId"));
        // With the wrong key the client cannot decrypt the answer to a secure call; the complaint
        // count serves as that call.
        retrofit2.Call<okhttp3.ResponseBody> counts = RetrofitProvider.getCvigilSecureRetrofit(app).create(ComplaintApi.class)
                .getComplaintCount("Bearer " + Prefs.getString(app, "token"), "9000000907");
        // If execute returns, the AssertionError is thrown and, not being an IOException, fails
        // the test; the client must raise an IOException with exactly this message instead.
        try {
            throw new AssertionError("passed on: " + counts.execute().body().string());
        } catch (IOException e) {
            assertEquals("Response could not be decrypted and verified", e.getMessage());
        }
    }

    @Test
    public void feedbackOnAComplaintTheOfficerActedOnIsStoredOnceAndShown() throws Exception {
        NavigationActivity home = signIn("9000000902");
        int open = post("JPEG_1.jpg", PHOTO, "1", "Cash at the temple");
        int disposed = post("JPEG_2.jpg", PHOTO, "2", "Posters on the bridge");
        officer(disposed, "Disposed", "Posters removed");

        Activity list = open(home, "nav_list");
        RecyclerView rows = list.findViewById(id("recyclerView"));
        assertTrue(JobRun.idleUntil(() -> text(list, "tv_submitted").equals("2")));
        // The disposed complaint was posted later, so it is row 0.
        assertEquals(disposed + "|" + open, column(rows, "tv_enetra_id"));
        // The open complaint, not yet acted on, hides its feedback controls.
        assertEquals(View.GONE, row(rows, 1).findViewById(id("rl_feedback")).getVisibility());

        row(rows, 0).findViewById(id("iv_like")).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the chosen feedback in quotes.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("'like'"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(JobRun.idleUntil(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast())));
        // After a like, the server stores feedback 1 for the complaint.
        assertEquals(1, standIn(disposed).get("complaint_feedback").getAsInt());
        // The like button's background must have been created from the ic_like mipmap resource.
        assertEquals(app.getResources().getIdentifier("ic_like", "mipmap", app.getPackageName()),
                shadowOf(row(rows, 0).findViewById(id("iv_like")).getBackground()).getCreatedFromResId());

        // A second choice is refused with a toast, and the server keeps the first one.
        row(rows, 0).findViewById(id("iv_dislike")).performClick();
        assertEquals("You can not change the feedback.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, standIn(disposed).get("complaint_feedback").getAsInt());
    }

    @Test
    public void aPushAboutAComplaintOpensItsDetailsAndMoreDetailsOpensMyComplaints() throws Exception {
        signIn("9000000903");
        int id = post("JPEG_1.jpg", PHOTO, "2", "Posters on the school wall");
        officer(id, "Disposed", "Posters removed");

        // The push the stand-in printed for the status change, delivered as Firebase would.
        Bundle push = new Bundle();
        // type and id choose the complaint the notification opens; image carries the thumbnail
        // path the server stored.
        push.putString("type", "complaint");
        push.putString("id", "" + id);
        push.putString("title", "Complaint status updated");
        push.putString("message", "Complaint " + id + " is now Disposed: Posters removed");
        push.putString("image", standIn(id).get("complaint_file_thumbnail").getAsString());
        // The service is created by Robolectric and handed a RemoteMessage built from the bundle;
        // the last notification in the list is taken as the one it posted.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("Complaint status updated", notification.extras.getString(Notification.EXTRA_TITLE));

        // The notification's PendingIntent is followed by building the activity from the Intent it
        // saved.
        Activity detail = Robolectric.buildActivity(ComplaintStatusDetailActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertTrue(JobRun.idleUntil(() -> text(detail, "tv_enetra_id").equals("" + id)));
        assertEquals("Posters Without Permission|Disposed|Posters on the school wall|Posters removed", text(detail, "tv_type") + "|"
                + text(detail, "tv_status") + "|" + text(detail, "tv_description") + "|" + text(detail, "tv_reply"));
        // A disposed complaint's card takes the status_background_red colour.
        assertEquals(app.getColor(app.getResources().getIdentifier("status_background_red", "color", app.getPackageName())),
                ((CardView) detail.findViewById(id("cardView"))).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.VISIBLE, detail.findViewById(id("iv_complaint")).getVisibility());
        // More details leads to the complaint list screen.
        click(detail, "tv_more_details");
        assertTrue(JobRun.next(detail) instanceof ComplaintStatusActivity);
    }

    @Test
    public void aRowsPictureOpensItsMediaFullScreenFromTheStandIn() throws Exception {
        NavigationActivity home = signIn("9000000904");
        post("JPEG_1.jpg", PHOTO, "2", "Posters on the school wall");
        post("MP4_2.mp4", VIDEO, "1", "Cash handed out near the gate");
        post("3GP_3.mp3", "a recording".getBytes(UTF_8), "3", "Loudspeaker after ten");

        // The picture (rows are newest first) zooms on a double tap.
        ZoomableFullImageViewActivity viewer = media(home, 2);
        assertArrayEquals(PHOTO, fetch(viewer.getIntent().getBundleExtra(Intent.EXTRA_INTENT).getString(ZoomableFullImageViewActivity.PARAM_IMAGE)));
        ZoomableDraweeView zoomable = viewer.findViewById(id("imgDisplay"));
        // Taps are only sent once the drawee holds an image.
        assertTrue(JobRun.idleUntil(() -> zoomable.getHierarchy().hasImage()));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) { // down, up, down, up at 0, 50, 150, 200 ms
            // The time offset adds i/2*50 so the second pair starts later, giving 0, 50, 150 and
            // 200 ms; even i are downs and odd i are ups, all at (10, 10).
            zoomable.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i + i / 2 * 50, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // zoom is a private field, so reflection reads the PinchZoom; after the double tap its
        // transform starts with a scale of 2.0.
        Field zoom = ZoomableDraweeView.class.getDeclaredField("zoom");
        zoom.setAccessible(true);
        assertTrue(((PinchZoom) zoom.get(zoomable)).getTransform().toShortString().startsWith("[2.0, 0.0"));

        // Position 1 is the video: the VideoView is shown, points at the uploaded bytes and has
        // been started.
        VideoView video = media(home, 1).findViewById(id("videoDisplay"));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertArrayEquals(VIDEO, fetch(shadowOf(video).getVideoURIString()));
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The recording plays with its seek bar following it; close stops it.
        viewer = media(home, 0);
        MediaPlayer player = viewer.mediaPlayer;
        assertTrue(player.isPlaying());
        SeekBar seekBar = viewer.findViewById(id("seekbar"));
        // The seek bar counts whole seconds: a registered length of 4000 ms gives a maximum of 4.
        assertEquals(4, seekBar.getMax());
        // After 2100 ms of looper time, two whole seconds have passed, so the progress reads 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(2, seekBar.getProgress());
        click(viewer, "iv_cancel");
        // Close releases the player, leaving it in END, and finishes the screen.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(viewer.isFinishing());
    }

    /** Opens my complaints from the drawer and taps the picture of the row at this position. */
    private static ZoomableFullImageViewActivity media(NavigationActivity home, int position) throws Exception {
        Activity list = open(home, "nav_list");
        RecyclerView rows = list.findViewById(id("recyclerView"));
        // All three posted complaints must be listed before a position is used.
        assertTrue(JobRun.idleUntil(() -> text(list, "tv_submitted").equals("3")));
        // The complaint at this position gives the upload path; the player's URL is complaints.url
        // followed by that path.
        Complaint complaint = (Complaint) ((ComplaintStatusRecyclerViewAdapter) rows.getAdapter()).items.get(position);
        // The host's player knows a recording's length (4 s) as a real one would after reading it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("complaints.url") + complaint.getComplaintUploadFile()),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Tapping the row's picture starts the viewer, which JobRun.next returns.
        row(rows, position).findViewById(id("iv_complaint")).performClick();
        return JobRun.next(list);
    }

    @Test
    public void achievementsListMyEscalatedAndDisposedComplaintsOrShowTheEmptyView() throws Exception {
        NavigationActivity home = signIn("9000000905");
        int escalated = post("JPEG_1.jpg", PHOTO, "1", "Cash at the temple");
        post("JPEG_2.jpg", PHOTO, "2", "Posters on the bridge");
        int disposed = post("JPEG_3.jpg", PHOTO, "3", "Loudspeaker after ten");

        Activity none = open(home, "nav_achievement");
        assertTrue(JobRun.idleUntil(() -> text(none, "tv_achievement_count").equals("You have reported 0 complaints.")));
        // While none of the three complaints has been acted on, the empty view shows and the list
        // is hidden.
        assertEquals(View.VISIBLE, none.findViewById(id("empty_view")).getVisibility());
        assertEquals(View.GONE, none.findViewById(id("recyclerView")).getVisibility());

        officer(escalated, "Escalated", "Sent to the flying squad");
        officer(disposed, "Disposed", "Speaker seized");
        Activity two = open(home, "nav_achievement");
        // Only the escalated and disposed complaints count; the middle one, never acted on, stays
        // out, giving 2.
        assertTrue(JobRun.idleUntil(() -> text(two, "tv_achievement_count").equals("You have reported 2 complaints.")));
        RecyclerView rows = two.findViewById(id("recyclerView"));
        // Disposed was posted after escalated, so it comes first.
        assertEquals(disposed + "|" + escalated, column(rows, "tv_enetra_id"));
        assertEquals("Speaker seized|Sent to the flying squad", column(rows, "tv_reply"));
    }

    @Test
    public void achievementsShowTheEmptyViewWhenTheRequestFails() throws Exception {
        NavigationActivity home = signIn("9000000907");
        // The old value is restored in finally because the system property outlives this test.
        String reports = System.getProperty("reports.url");
        try {
            // Port 1 on the loopback address is not expected to accept connections, so the reports
            // request fails.
            System.setProperty("reports.url", "http://127.0.0.1:1/reports/api/"); // the reports server can't be reached
            JobRun.newAppProcess(); // the app's clients are built again and read it
            Activity failed = open(home, "nav_achievement");
            // On failure the screen shows this toast and falls back to the empty view.
            assertTrue(JobRun.idleUntil(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(View.VISIBLE, failed.findViewById(id("empty_view")).getVisibility());
            assertEquals(View.GONE, failed.findViewById(id("recyclerView")).getVisibility());
        } finally {
            System.setProperty("reports.url", reports);
        }
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnPictureAndThumbnailsWithoutADotBind() throws Exception {
        // Rows: picture, thumbnail named without a dot, picture, video whose thumbnail is no picture, picture, video upload without thumbnail.
        assertEquals("+-+-+-", pictures(new AchievementsRecyclerViewAdapter(app, rows(), null)));
        ArrayList<Object> cornerstone = rows();
        assertEquals("+-+-+-", pictures(new CornerStoneRecyclerViewAdapter(app, cornerstone, null)));
        // Row 5 has no file_type and an .mp4 upload; binding it in the cornerstone adapter sets
        // its type to 0.
        assertEquals(0, ((Complaint) cornerstone.get(5)).getFileType().intValue()); // typed as the video it is
        ArrayList<Object> mine = rows();
        // Row 0 repeats and shows its picture again, while the local report hides it.
        mine.addAll(Arrays.asList(mine.get(0), ComplaintStatusListTest.failedUpload())); // and a report kept on the device
        assertEquals("+-+-+-+-", pictures(new ComplaintStatusRecyclerViewAdapter(app, mine, null)));

        ComplaintStatusDetailActivity detail = Robolectric.buildActivity(ComplaintStatusDetailActivity.class).setup().get();
        // showComplaint is private, so it is called through reflection with row 1, whose thumbnail
        // has no dot.
        Method show = ComplaintStatusDetailActivity.class.getDeclaredMethod("showComplaint", Complaint.class);
        show.setAccessible(true);
        show.invoke(detail, rows().get(1)); // the stand-in names no thumbnail without a dot, so its answer is handed over as the request's callback does
        assertEquals("Posters on the school wall", text(detail, "tv_description"));
    }

    /** Complaints as the server sends them, of these file types, thumbnails and uploads (see the test above). */
    private static ArrayList<Object> rows() {
        // Every row shares the id, status, text and time; only the file type, thumbnail and upload
        // path differ.
        ArrayList<Object> rows = new ArrayList<>();
        String[][] media = {{"1", "7/JPEG_7.jpg", "7/JPEG_7.jpg"}, {"1", "8/thumb", "8/JPEG_8"}, {"1", "7/JPEG_7.jpg", "7/JPEG_7.jpg"},
                {"0", "9/MP4_9.mp4", "9/MP4_9.mp4"}, {"1", "7/JPEG_7.jpg", "7/JPEG_7.jpg"}, {null, null, "10/MP4_10.mp4"}};
        for (String[] m : media) {
            // file_type is spliced in as it stands, so a null entry becomes JSON null; the
            // thumbnail goes through Gson, which writes either null or a quoted string.
            rows.add(new Gson().fromJson("{\"complaint_id\":4711,\"complaint_status\":\"Open\",\"complaint_feedback\":0,\"complaint_text\":"
                    + "\"Posters on the school wall\",\"complaint_upload_time\":\"2024-03-05 14:30:00\",\"file_type\":" + m[0]
                    + ",\"complaint_file_thumbnail\":" + new Gson().toJson(m[1]) + ",\"complaint_upload_file\":\"" + m[2] + "\"}", Complaint.class));
        }
        return rows;
    }

    /** Binds each row in turn into one holder, as a scrolled list reuses it: "+" where the row's picture shows, "-" where it is hidden. */
    @SuppressWarnings("unchecked")
    private String pictures(RecyclerView.Adapter<?> adapter) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        // Only one holder is created, so anything one bind sets must be undone by the next bind.
        RecyclerView.ViewHolder holder = rows.onCreateViewHolder(new FrameLayout(app), 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getItemCount(); i++) {
            rows.onBindViewHolder(holder, i);
            shown.append(holder.itemView.findViewById(id("iv_complaint")).getVisibility() == View.VISIBLE ? "+" : "-");
        }
        return shown.toString();
    }

    @Test
    public void aRecordingLeftByBackStopsAndOneThePlayerCannotReadOpensWithoutIt() throws Exception {
        // Two recording URLs under complaints.url: one registered with a 4000 ms length, and one
        // whose preparation throws.
        String played = System.getProperty("complaints.url") + "12/3GP_12.mp3", unreadable = System.getProperty("complaints.url") + "13/3GP_13.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource(unreadable), new IOException("Unsupported format"));

        ActivityController<ZoomableFullImageViewActivity> viewer = Robolectric.buildActivity(ZoomableFullImageViewActivity.class, audio(played)).setup();
        MediaPlayer player = viewer.get().mediaPlayer;
        assertTrue(player.isPlaying());
        viewer.get().onBackPressed();
        // Back is pressed, then the remaining lifecycle runs; by destroy the player must be in
        // END.
        viewer.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // An unreadable recording leaves mediaPlayer null, yet close still finishes the screen.
        ZoomableFullImageViewActivity none = Robolectric.buildActivity(ZoomableFullImageViewActivity.class, audio(unreadable)).setup().get();
        assertNull(none.mediaPlayer);
        click(none, "iv_cancel");
        assertTrue(none.isFinishing());
    }

    /** The viewer's Intent for a recording, as a row's tap builds it. */
    private Intent audio(String url) {
        Bundle media = new Bundle();
        // The viewer reads its media from a Bundle stored under EXTRA_INTENT, with the audio URL
        // under PARAM_AUDIO.
        media.putString(ZoomableFullImageViewActivity.PARAM_AUDIO, url);
        return new Intent(app, ZoomableFullImageViewActivity.class).putExtra(Intent.EXTRA_INTENT, media);
    }

    @Test
    public void cornerstoneShowsActedOnComplaintsWithRepliesAndOpensVideosAsVideos() throws Exception {
        NavigationActivity home = signIn("9000000906");
        int photo = post("JPEG_1.jpg", PHOTO, "2", "Posters on the flyover");
        int video = post("MP4_2.mp4", VIDEO, "1", "Cash in the market");
        officer(photo, "Disposed", "Posters removed");
        // Escalated with an empty reply, so its cornerstone row is expected to show "Reply
        // Pending".
        officer(video, "Escalated", "");

        Activity cornerstone = open(home, "nav_cornerstone");
        RecyclerView rows = cornerstone.findViewById(id("recyclerView"));
        // Acted-on complaints from other tests are listed too, so the wait is for at least two
        // rows.
        assertTrue(JobRun.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2));
        assertEquals(View.GONE, cornerstone.findViewById(id("tv_achievement_count")).getVisibility());
        // Newest first; other tests' acted-on complaints (the stand-in lives for the whole run) come after.
        assertEquals("Cash in the market Reply Pending", text(row(rows, 0), "tv_description") + " " + text(row(rows, 0), "tv_ro_decision"));
        assertEquals("Posters on the flyover Posters removed", text(row(rows, 1), "tv_description") + " " + text(row(rows, 1), "tv_ro_decision"));
        // The video row shows a play icon over its picture and opens in the video viewer.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(id("iv_play_icon")).getVisibility());

        row(rows, 0).findViewById(id("iv_complaint")).performClick();
        VideoView player = JobRun.next(cornerstone).findViewById(id("videoDisplay"));
        assertEquals(View.VISIBLE, player.getVisibility());
        assertArrayEquals(VIDEO, fetch(shadowOf(player).getVideoURIString()));
    }

    /** Uploads a complaint as the app's upload does (request encrypted with the app's session, the file beside it); returns its id. */
    private int post(String fileName, byte[] file, String incidentType, String description) throws Exception {
        // The request JSON names the same state and district every time, the ones signIn
        // registers; only the incident type and description vary.
        SignedPayload signed = AppUtils.encryptPayload(app, "{\"state\":\"Northmere\",\"district\":\"Ashford\",\"incidence_type_id\":\""
                + incidentType + "\",\"description\":\"" + description + "\",\"address\":\"Gate 2, Ashford Market\"}");
        MediaType text = MediaType.parse("text/plain");
        // A status other than 200 fails the caller before any id is read.
        assertEquals(200, RetrofitProvider.getCvigilSecureRetrofit(app).create(ComplaintApi.class).storeComplaint("Bearer " + Prefs.getString(app, "token"),
                RequestBody.create(text, signed.data), RequestBody.create(text, signed.signature), MultipartBody.Part.createFormData(
                        "complaint_upload_file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file))).execute().code());
        // The newest stored complaint is taken as this upload's, which holds only while nothing
        // else uploads in between.
        return standIn(0).get("complaint_id").getAsInt();
    }

    /** A camera picture: a plain orange JPEG. */
    private static byte[] photo() {
        // A solid colour is filled in so the JPEG decodes to a real image.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D pen = image.createGraphics();
        pen.setColor(java.awt.Color.ORANGE);
        pen.fillRect(0, 0, 64, 48);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            // A failed write to memory surfaces as an AssertionError, so callers need no checked
            // exception.
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** Signs in through the app's Login and OTP screens (registering the number in Northmere, Ashford). */
    private static NavigationActivity signIn(String mobile) throws Exception {
        // Every sign-in here registers the same state and district that post() writes into its
        // requests.
        return JobRun.signIn(mobile, "Northmere", "Ashford");
    }

    /** Picks a drawer item on the main screen and returns the screen it opens. */
    private static Activity open(NavigationActivity home, String item) throws Exception {
        // Calls the activity's drawer listener with the menu item looked up by name.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(id("nav_view"))).getMenu().findItem(id(item)));
        return JobRun.next(home);
    }

    /** The row at this position, scrolled into view and laid out as the screen draws it. */
    private static View row(RecyclerView rows, int position) {
        // Scrolling plus 100 ms of looper time lays the row out; if it is still not attached, the
        // holder is null and reading itemView throws.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of one view of each row, top to bottom, joined by "|". */
    private static String column(RecyclerView rows, String view) {
        List<String> out = new ArrayList<>();
        // Each position goes through row(), so rows below the screen are scrolled in before they
        // are read.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            out.add(text(row(rows, i), view));
        }
        return String.join("|", out);
    }

    /** Taps a view, then lets the frame pass (ButterKnife takes one tap per frame). */
    private static void click(Activity screen, String view) {
        screen.findViewById(id(view)).performClick();
        // Idling runs what the tap posted, so the frame passes before any next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, String view) {
        // Trimmed, so surrounding spaces in a view's text do not affect comparisons.
        return ((TextView) screen.findViewById(id(view))).getText().toString().trim();
    }

    private static String text(View root, String view) {
        return ((TextView) root.findViewById(id(view))).getText().toString().trim();
    }

    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Ids are looked up by name at run time; an unknown name gives 0, and findViewById then
        // returns null.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The officer's desk: sets a complaint's status and reply at the stand-in. */
    private static void officer(int complaint, String status, String reply) throws Exception {
        // Sent as a form POST through send(); an empty reply is allowed.
        send("admin/status", "complaint_id", "" + complaint, "status", status, "reply", reply);
    }

    /** A complaint as the stand-in stores it (from its officer's list); 0 gives the newest. */
    private static JsonObject standIn(int complaint) throws Exception {
        JsonObject found = null;
        // Each entry of the admin list holds the stored complaint under "complaint".
        for (JsonElement e : JsonParser.parseString(new String(fetch("http://127.0.0.1:" + JobRun.server() + "/admin/complaints"), UTF_8)).getAsJsonArray()) {
            JsonObject stored = e.getAsJsonObject().getAsJsonObject("complaint");
            // found is replaced on each match, so 0 yields the last entry in the list and an id
            // yields its last match; null when nothing matches.
            found = complaint == 0 || stored.get("complaint_id").getAsInt() == complaint ? stored : found;
        }
        return found;
    }

    private static byte[] fetch(String url) throws Exception {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            // Any status other than 200 fails the test before the body is read.
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    /** Posts a form to the stand-in. */
    private static void send(String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // keyValues are read in pairs, key then value; an odd count reads past the end of the
        // array.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        // The response is closed unread, and its status is not checked here.
        HTTP.newCall(new Request.Builder().url("http://127.0.0.1:" + JobRun.server() + "/" + path).post(form.build()).build()).execute().close();
    }
}
