/*
 * Runs whole user journeys through Robolectric: the main screen's drawer and badge, the home page,
 * evidence capture, audio recording and preview, and complaint submission. A local server answers
 * the app's API and lists what it received at /admin/complaints. Each test resets the app process;
 * login() opens the login screen, and guest() or signIn() reach NavigationActivity, kept in the
 * nav field that many helpers act on. proceed() sets a GPS fix and a camera app and returns the
 * capture intent, and shoot() writes a JPEG with an EXIF time to that intent's file and returns
 * RESULT_OK. settle() moves the paused main looper's clock, so timers, cooldowns and delayed posts
 * run at once, while Mic and Places shadow the recorder and the geocoder.
 */
package com.dravevik.enetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import app.network.RetrofitProvider;
import app.pref.Prefs;
import app.storage.ComplaintDao;

import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.features.login.LoginActivity;
import com.dravevik.enetra.features.submitComplaint.AudioRecordingActivity;
import com.dravevik.enetra.features.submitComplaint.FullImageViewActivity;
import com.dravevik.enetra.fcm.MyFirebaseMessagingService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.nic.eci.cvigil.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Main screen, home, capturing evidence and submitting complaints, each run from its start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeAndComplaintJobsTest.Places.class, HomeAndComplaintJobsTest.Mic.class})
public class HomeAndComplaintJobsTest {

    // A clock-seeded counter shared by all instances; JUnit builds one instance per test, so each
    // test takes a new value.
    private static int serial = (int) (System.nanoTime() % 90000);
    private final Application app = RuntimeEnvironment.getApplication();
    // The serial is padded to five digits after "98760", e.g. serial 417 gives 9876000417, so each
    // test signs in with its own number.
    private final String mobile = "98760" + String.format(Locale.ROOT, "%05d", serial++);
    // The current test's main screen: set by guest or signIn, and rebuilt after a simulated
    // process death.
    private NavigationActivity nav;

    @Test
    public void mainScreenDrawerFollowsTheUserBellBadgeVersionAndBack() throws Exception {
        nav = guest(login());
        NavigationView drawer = find(nav, R.id.nav_view);
        assertEquals("Guest", text(drawer.getHeaderView(0), R.id.nav_title));
        assertEquals("1.0", ((TextView) drawer.getMenu().findItem(R.id.nav_app_version).getActionView()).getText().toString());
        // The message a guest gets for each member-only item, in the same order as the ids in the
        // loop; the complaint list and achievements share one message.
        int[] refusals = {R.string.status_anonymous, R.string.status_anonymous, R.string.stats_anonymous, R.string.leaderboard_anonymous};
        for (int i = 0; i < 4; i++) {
            // For a guest each of these items starts nothing, so pick returns null, and the item's
            // refusal appears on screen instead.
            assertNull(pick(new int[]{R.id.nav_list, R.id.nav_achievement, R.id.nav_stats, R.id.nav_cornerstone}[i]));
            assertTrue(texts(nav).contains(nav.getString(refusals[i])));
            settle(3000); // the snackbar goes
        }
        // A guest's "Log in" item wipes the guest's keys and opens the sign-in.
        assertEquals("Log in", drawer.getMenu().findItem(R.id.nav_logout).getTitle().toString());
        nav.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_logout));
        // signIn works on the login screen that the Log in item started.
        nav = signIn(JobRun.next(nav));
        drawer = find(nav, R.id.nav_view);
        assertEquals("Asha Rao " + mobile, text(drawer.getHeaderView(0), R.id.nav_title) + " " + text(drawer.getHeaderView(0), R.id.nav_subtitle));
        StringBuilder opened = new StringBuilder();
        // Each of the seven items opens a screen; pick returns simple class names, which are
        // joined with spaces.
        for (int item : new int[]{R.id.nav_list, R.id.nav_achievement, R.id.nav_stats, R.id.nav_cornerstone, R.id.nav_faq, R.id.nav_contact, R.id.nav_policy}) {
            opened.append(pick(item)).append(' ');
        }
        assertEquals("ComplaintStatusActivity AchievementsActivity AnalyticalStatisticsActivity CornerStoneActivity FaqActivity "
                + "WebViewActivity WebViewActivity ", opened.toString());
        // Permissions and Home start no activity; they swap the fragment in frame_layout instead.
        assertNull(pick(R.id.nav_permission));
        assertEquals("PermissionFragment", shown());
        assertNull(pick(R.id.nav_home));
        assertEquals("AttachmentFragment", shown());

        // A push marks notifications unread and the bell gets its badge; the list marks them read.
        assertEquals(View.GONE, find(nav, R.id.badge).getVisibility());
        // A data-only message built in the form the messaging service receives; the service is
        // created by Robolectric and called directly.
        Bundle push = new Bundle();
        push.putString("type", "complaint");
        push.putString("title", "Complaint status updated");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // A short settle lets the posted work update the badge.
        settle(10);
        assertEquals(View.VISIBLE, find(nav, R.id.badge).getVisibility());
        tap(nav, R.id.iv_notification);
        assertEquals("NotificationListActivity", JobRun.next(nav).getClass().getSimpleName());
        // Pausing and resuming the main screen, as returning from the list does, makes it re-check
        // and hide the badge.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(nav);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(nav);
        assertEquals(View.GONE, find(nav, R.id.badge).getVisibility());

        // The toolbar's toggle opens the drawer; Back closes it and leaves the main screen up.
        DrawerLayout layout = find(nav, R.id.drawer_layout);
        ((android.view.ViewGroup) find(nav, R.id.toolbar)).getChildAt(1).performClick();
        // Lets the drawer's slide finish before isDrawerOpen is checked.
        frames(1000);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes only the drawer; the activity does not finish.
        nav.onBackPressed();
        frames(1000);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(nav.isFinishing());
    }

    @Test
    public void homeGreetsCountsMyComplaintsAndRunsTheCooldown() throws Exception {
        nav = signIn(login());
        // Gives the home fragment's first posted work time to run before its text is read.
        settle(200);
        assertEquals("Welcome Asha Rao", text(nav, R.id.tv_user_name));
        // The slider moves on every two seconds; its dots follow.
        ImageView dot = find(nav, R.id.ivSplash2);
        // getCreatedFromResId gives the drawable resource a dot shows: the second dot is filled at
        // first and bordered after one two-second step.
        assertEquals(R.drawable.draw_circle_blue, shadowOf(dot.getDrawable()).getCreatedFromResId());
        settle(2000);
        assertEquals(R.drawable.draw_circle_border, shadowOf(dot.getDrawable()).getCreatedFromResId());
        tap(nav, R.id.fl_ribbonCount);
        assertEquals("AchievementsActivity", JobRun.next(nav).getClass().getSimpleName());

        // Captures a fresh photo and lands on the submit screen.
        photo();
        Dialog result = submit(1, "Cash handed out at the gate", null);
        assertTrue(JobRun.idleUntil(() -> complaints("owner", mobile).size() == 1)); // the upload has reached the stand-in
        tap(result, R.id.tv_button);
        // Closing the result dialog goes home, where the complaint count is polled until it reads
        // 1.
        assertTrue(JobRun.idleUntil(() -> "1".equals(text(nav, R.id.tv_complaintCount))));
        assertEquals("0 0", text(nav, R.id.tv_like_count) + " " + text(nav, R.id.tv_dislike_count));
        settle(1000);
        String timer = text(nav, R.id.tv_timer);
        // The cooldown is three minutes from submission; the pattern allows 02:xx or 03:xx because
        // the time already spent depends on how long the upload took, and the double space is part
        // of the app's text.
        assertTrue(timer, timer.matches("You can report again in  0[23]:\\d\\d mins\\."));
        tap(nav, R.id.iv_photo);
        // While the cooldown runs, a capture tap shows a wait message instead of starting a
        // capture.
        assertTrue(texts(nav).contains(" mins. Please wait before taking a new report."));
        // 181000 ms, three minutes and a second, runs past the end of the cooldown.
        settle(181000);
        assertEquals(View.GONE, find(nav, R.id.tv_timer).getVisibility());
        // When the cooldown ends, the stored complaint_time is reset to "0".
        assertEquals("0", Prefs.getString(app, "complaint_time"));
    }

    @Test
    public void captureAsksForGpsChecksTheAreaRefusesAStalePhotoAndSendsAFreshVideo() throws Exception {
        nav = guest(login());
        settle(200);
        // With GPS off, a capture tap sends the user to location settings instead of checking the
        // area.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(nav, R.id.iv_photo);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(nav).getNextStartedActivity().getAction());

        gpsFix(13.08, 80.27); // a district with no poll
        tap(nav, R.id.iv_photo);
        // dialog() waits for the dialog holding tv_loc; the location line is built from the Places
        // shadow's sub-locality, locality and admin area.
        Dialog noElection = dialog(R.id.tv_loc);
        assertEquals("There is no election in progress at your location.", text(noElection, R.id.tv_message));
        assertEquals("Your location:  Ward 5 , Market Town , Northmere", text(noElection, R.id.tv_loc));
        tap(noElection, R.id.tv_button);

        // A photo whose EXIF time is 300 seconds old is refused, and the screen stays on
        // attachments.
        shoot(proceed(R.id.iv_photo, MediaStore.ACTION_IMAGE_CAPTURE), 300);
        assertEquals("You can only use Native Camera to take the picture.", ShadowToast.getTextOfLatestToast());
        assertEquals("AttachmentFragment", shown());

        // proceed registers a camera for the video action and returns the intent that names the
        // output file.
        Intent capture = proceed(R.id.iv_video, MediaStore.ACTION_VIDEO_CAPTURE);
        File video = file(capture);
        Files.write(video.toPath(), new byte[2048]);
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS'Z'", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The recording date is given to the metadata shadow as METADATA_KEY_DATE, in compact UTC
        // form and set to now.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DATE, utc.format(new Date()));
        // The result intent is empty: the app reads the file it named in EXTRA_OUTPUT, not data
        // returned in the intent.
        shadowOf(nav).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals("SubmitComplaintFragment", shown());
        Bundle handed = nav.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getArguments();
        // The fragment's arguments carry the file path, filetype code 1 for this video, and the
        // geocoder's first address line.
        assertEquals(video.getPath() + " 1 12 Market Road, Market Town", handed.getString("ImagePath") + " " + handed.getInt("filetype") + " " + handed.getString("Address"));
        // A guest's complaint goes to anonymouscomplaintNew under the guest's unique id.
        tap(submit(3, "", null), R.id.tv_button);
        // A guest's complaint is looked up by unique_id, matched against the UQID the app stored
        // in Prefs.
        assertTrue(JobRun.idleUntil(() -> complaints("unique_id", Prefs.getString(app, "UQID")).size() == 1));
        JsonObject sent = complaints("unique_id", Prefs.getString(app, "UQID")).get(0);
        // A guest's complaint is sent with the user name Anonymous.
        assertEquals("Anonymous", sent.getAsJsonObject("request").get("user_name").getAsString());
        assertEquals(0, sent.getAsJsonObject("complaint").get("file_type").getAsInt());
        // Once the result dialog is closed, the screen goes back to attachments.
        assertEquals("AttachmentFragment", shown());
    }

    @Test
    public void recordAudioCancelReturnsNothingSubmitReturnsThePlayableFile() throws Exception {
        nav = guest(login());
        settle(200);
        // With no camera action no capture app is registered; the returned intent is meant for the
        // app's recorder screen, which the test builds itself.
        Intent start = proceed(R.id.iv_audio, null);
        Activity recorder = Robolectric.buildActivity(AudioRecordingActivity.class, start).setup().get();
        tap(recorder, R.id.cancel);
        assertTrue(recorder.isFinishing());
        // The recorder's result is passed back to the main screen as the system would pass it;
        // after Cancel the main screen stays on attachments.
        shadowOf(nav).receiveResult(start, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        assertEquals("AttachmentFragment", shown());

        start = proceed(R.id.iv_audio, null);
        // The main screen chooses the target path and passes it to the recorder under audiopath.
        String path = start.getBundleExtra(Intent.EXTRA_INTENT).getString("audiopath");
        // Declares a 4000 ms clip at that path so that a player shadow can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
        recorder = Robolectric.buildActivity(AudioRecordingActivity.class, start).setup().get();
        tap(recorder, R.id.record);
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        // 3.5 s of clock shows as 00:00:03, because the stopwatch shows whole seconds.
        settle(3500);
        tap(recorder, R.id.record);
        assertEquals("Recording stopped", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00:03", text(recorder, R.id.tv_stopwatch));
        // A second take records to the same file.
        tap(recorder, R.id.record);
        // The recorder is read through reflection so its output path can be compared with the
        // first take's.
        Field take = AudioRecordingActivity.class.getDeclaredField("recorder");
        take.setAccessible(true);
        assertEquals(path, shadowOf((MediaRecorder) take.get(recorder)).getOutputPath());
        tap(recorder, R.id.record);
        assertEquals("Recording stopped", ShadowToast.getTextOfLatestToast());
        Files.write(new File(path).toPath(), new byte[512]); // what the microphone recorded
        tap(recorder, R.id.play);
        assertEquals("Playing Audio", ShadowToast.getTextOfLatestToast());
        tap(recorder, R.id.Submit);
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        shadowOf(nav).receiveResult(start, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        assertEquals("SubmitComplaintFragment", shown());
        Bundle handed = nav.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getArguments();
        // filetype 2 marks audio.
        assertEquals(path + " 2", handed.getString("ImagePath") + " " + handed.getInt("filetype"));

        // The audio's preview plays it; Reset goes back home.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(path))), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // On the submit screen the photo icon opens the preview of the attachment, which for audio
        // is the player screen.
        tap(nav, R.id.iv_photo);
        Activity player = JobRun.next(nav);
        assertEquals("PlayAudioActivity", player.getClass().getSimpleName());
        settle(1500); // the updater reads the position twice a second
        // 1.5 s into playback the timer reads 0:01.
        assertEquals("0:01", text(player, R.id.tv_timer));
        // Reset drops the attachment and returns to the attachments fragment.
        tap(nav, R.id.tv_reset);
        assertEquals("AttachmentFragment", shown());
    }

    @Test
    public void submitTwoComplaintsTheStandInHoldsBothDecrypted() throws Exception {
        nav = signIn(login());
        settle(200);
        // Left for five minutes, the submit screen times out.
        photo();
        // 310 s passes the submit screen's five-minute limit.
        settle(310000);
        Dialog timeout = dialog(R.id.tv_status);
        assertEquals("Time out", text(timeout, R.id.tv_header));
        tap(timeout, R.id.tv_button);
        assertEquals("AttachmentFragment", shown());
        // Three minutes and a second go by before the next capture, the same gap left after each
        // submission.
        settle(181000);

        File first = photo();
        assertEquals("Northmere", text(nav, R.id.tv_state));
        assertEquals("Ashford", text(nav, R.id.tv_district));
        assertEquals("12 Market Road, Market Town", text(nav, R.id.tv_location));
        assertNotNull(((ImageView) find(nav, R.id.iv_photo)).getDrawable());
        Spinner types = find(nav, R.id.sp_type);
        // The incident types load asynchronously; there are five, and Others is at index 4.
        assertTrue(JobRun.idleUntil(() -> types.getCount() == 5));
        types.setSelection(4);
        assertEquals("Others", types.getSelectedItem().toString());
        // Submitting Others with no description is refused with a prompt.
        tap(nav, R.id.tv_submit);
        assertTrue(texts(nav).contains("Please describe the incident."));
        settle(1000);
        // The submit button counts down the five-minute window; one second in, it reads 04:5x.
        assertTrue(text(nav, R.id.tv_submit).matches("Submit \\( 04:5\\d \\)"));
        Dialog result = submit(4, "Liquor stocked in a van", "Behind the bus stand");
        assertTrue(JobRun.idleUntil(() -> complaints("owner", mobile).size() == 1));
        // Once the upload succeeds, the local complaint row is removed and the database count is
        // back to 0.
        assertTrue(JobRun.idleUntil(() -> new ComplaintDao(app).getComplaintCount() == 0));
        tap(result, R.id.tv_button);
        // complaint_time is stored as a local date with a 12-hour time and an AM/PM marker.
        assertTrue(Prefs.getString(app, "complaint_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals("AttachmentFragment", shown());

        settle(181000);
        photo();
        tap(submit(2, "", null), R.id.tv_button);
        assertTrue(JobRun.idleUntil(() -> complaints("owner", mobile).size() == 2));
        List<JsonObject> sent = complaints("owner", mobile);
        String[] typed = {"incidence_type_id", "incidence_type_name", "description", "manual_location"};
        // fields joins values with "|", so an empty description and an absent manual location
        // leave trailing bars.
        assertEquals("4|Others|Liquor stocked in a van|Behind the bus stand", fields(sent.get(0).getAsJsonObject("request"), typed));
        assertEquals("2|Posters Without Permission||", fields(sent.get(1).getAsJsonObject("request"), typed));
        for (JsonObject c : sent) {
            // Both complaints carry the same profile, the geocoded place, and the fix from
            // gpsFix(28.61, 77.21).
            assertEquals("Asha Rao|Northmere|Ashford|Ashford South|Elmbury|12 Market Road, Market Town|28.61|77.21|0 meters", fields(c.getAsJsonObject("request"),
                    "user_name", "state", "district", "assembly_name", "city", "address", "lat", "long", "distance"));
        }
        // The second path segment of complaint_upload_file must be the captured file's name.
        assertEquals(first.getName(), sent.get(0).getAsJsonObject("complaint").get("complaint_upload_file").getAsString().split("/")[1]);
    }

    @Test
    public void previewShowsTheCapturedPhotoAndDeleteRemovesIt() throws Exception {
        nav = guest(login());
        settle(200);
        File photo = photo();
        // On the submit screen the photo icon opens FullImageViewActivity on the captured file.
        tap(nav, R.id.iv_photo);
        Activity preview = JobRun.next(nav);
        assertEquals("FullImageViewActivity", preview.getClass().getSimpleName());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.image_full).getVisibility());
        assertNotNull(((ImageView) preview.findViewById(R.id.image_full)).getDrawable());
        tap(preview, R.id.iv_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this file?", shadowOf(ask).getMessage().toString());
        // Confirming deletes the file, starts the main screen again and finishes the preview.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(10);
        assertFalse(photo.exists());
        assertEquals(NavigationActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void uploadShowsProgressAndOnRefusalAFailureThatOpensTheMainScreen() throws Exception {
        nav = signIn(login());
        settle(200);
        photo();
        // The user's session ends at the server (signed out elsewhere), so the upload is refused.
        HttpURLConnection out = (HttpURLConnection) new URL("http://127.0.0.1:" + JobRun.server() + "/reports/api/logout").openConnection();
        // The bearer token that the app stored at sign-in tells the server which session to end.
        out.setRequestProperty("Authorization", "Bearer " + Prefs.getString(app, "token"));
        assertEquals(200, out.getResponseCode());
        submit(1, "", null);
        ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
        // Two notifications are expected: progress and failure.
        assertTrue(JobRun.idleUntil(() -> notices.size() == 2));
        // getNotification(1) gives the notification posted with id 1, the progress one, whose text
        // reads Upload complete even though the upload was refused.
        Notification progress = notices.getNotification(1);
        assertEquals("Uploading cVigil Report: Upload complete", progress.extras.getString(Notification.EXTRA_TITLE) + ": "
                + progress.extras.getString(Notification.EXTRA_TEXT));
        // The failure notification is whichever of the two entries is not the progress one.
        Notification failed = notices.getAllNotifications().get(notices.getAllNotifications().get(0) == progress ? 1 : 0);
        assertEquals("FAILED: Money Distribution", failed.extras.getString(Notification.EXTRA_TITLE));
        // From Android O the channel, not the notification, makes the sound and the vibration.
        android.app.NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("cVigil_channel");
        assertEquals(failed.sound + " " + Arrays.toString(failed.vibrate), channel.getSound() + " " + Arrays.toString(channel.getVibrationPattern()));
        // The local record is kept and marked Failed, and the cooldown is reset to "0".
        assertEquals("Failed", new ComplaintDao(app).getAllComplaints().get(0).getStatus());
        assertEquals("0", Prefs.getString(app, "complaint_time"));
        settle(100); // a later failure (shown here through the app's notifier) has its own notification
        new notification.NotificationHelper(app).showNotification("FAILED: Others", "", "Failed");
        Notification later = null;
        // Finds the later notification by its title.
        for (Notification n : notices.getAllNotifications()) if ("FAILED: Others".equals(n.extras.getString(Notification.EXTRA_TITLE))) later = n;
        // Sending the failure notification's PendingIntent starts NavigationActivity; building the
        // screen from that intent shows it opens with the capture icons.
        failed.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), tapped.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(NavigationActivity.class, tapped).setup().get().findViewById(R.id.iv_photo));
        later.contentIntent.send(); // tapping one leaves the other's tap working
        assertEquals(NavigationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoTakenWhileTheAppProcessWasKilledStillReachesTheSubmitScreen() throws Exception {
        nav = guest(login());
        settle(200);
        Intent capture = proceed(R.id.iv_photo, MediaStore.ACTION_IMAGE_CAPTURE);
        // With the camera in front, the system keeps the main screen's state and kills the app's process.
        Bundle state = new Bundle();
        // The state is saved while the camera is in front, as the system saves it before ending
        // the process.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(nav, state);
        JobRun.newAppProcess();
        // The main screen is rebuilt from its original intent and the saved bundle, so it has to
        // carry the pending capture across the restart.
        nav = Robolectric.buildActivity(NavigationActivity.class, nav.getIntent()).setup(state).get();
        // The camera's result goes to the rebuilt screen.
        File photo = shoot(capture, 0);
        assertEquals("SubmitComplaintFragment", shown());
        Bundle handed = nav.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getArguments();
        assertEquals(photo.getPath() + " 12 Market Road, Market Town", handed.getString("ImagePath") + " " + handed.getString("Address"));
    }

    @Test
    public void anUploadThatFailsAfterTheSuccessDialogIsClosedIsStillReported() throws Exception {
        nav = guest(login());
        settle(200);
        photo();
        // Lets the incident types load while the API still answers.
        JobRun.idleUntil(() -> ((Spinner) find(nav, R.id.sp_type)).getCount() > 1);
        // From here the reports API's connections hang, until the network drops them.
        String reports = System.getProperty("reports.url");
        List<Socket> held = Collections.synchronizedList(new ArrayList<>());
        // A loopback listener on a free port: it accepts connections, keeps them, and never
        // answers.
        try (ServerSocket hanging = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The accept loop ends when closing the listener makes accept throw.
            new Thread(() -> {
                try {
                    while (true) {
                        held.add(hanging.accept());
                    }
                } catch (IOException closed) {
                }
            }).start();
            // Points the reports base URL at the hanging port.
            System.setProperty("reports.url", "http://127.0.0.1:" + hanging.getLocalPort() + "/reports/api/");
            // Every static Retrofit field in RetrofitProvider is cleared so that the next request
            // builds a client with the new URL.
            for (Field f : RetrofitProvider.class.getDeclaredFields()) {
                if (f.getType() == retrofit2.Retrofit.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
            Dialog result = submit(1, "", null);
            assertTrue(JobRun.idleUntil(() -> !held.isEmpty())); // the upload is on its way
            // The submit fragment is kept so the test can check later that it was detached.
            Fragment sending = nav.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            tap(result, R.id.tv_button);
            nav.onBackPressed(); // the user closes the dialog and goes Back: the submit screen is gone for good
            settle(10);
            // A null context shows the fragment was detached while its upload was still open.
            assertNull(sending.getContext());
            // Closing the listener and every held socket drops the pending upload's connection, so
            // the upload fails.
            hanging.close();
            // Iterates a copy, because the accept thread may still be adding to the list.
            for (Socket s : new ArrayList<>(held)) {
                s.close();
            }
            ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
            // The failure must still appear as a notification with the failed title and message,
            // although no submit screen is left.
            assertTrue(JobRun.idleUntil(() -> notices.getAllNotifications().stream().anyMatch(n -> ("FAILED: Money Distribution "
                    + app.getString(R.string.notification_failed_message)).equals(n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT)))));
        } finally {
            // Restores the URL even when an assertion fails.
            System.setProperty("reports.url", reports);
        }
    }

    @Test
    public void recorderSubmitsWithoutATakeSaysWhenItCannotRecordAndLetsGoOfTheMicOnCancel() throws Exception {
        // Submit with no take closes the screen.
        ActivityController<AudioRecordingActivity> screen = recorder(new File(app.getExternalFilesDir(null), "take.3gp"));
        tap(screen.get(), R.id.Submit);
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());

        // The storage folder has gone: the recorder can't open its file.
        screen = recorder(new File(app.getExternalFilesDir(null), "gone/take.3gp"));
        tap(screen.get(), R.id.record);
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());
        tap(screen.get(), R.id.Submit);
        assertTrue(screen.get().isFinishing());

        // Another app holds the microphone: start fails in the platform, the screen says so and stays.
        screen = recorder(new File(app.getExternalFilesDir(null), "take.3gp"));
        // held makes the Mic shadow's start throw; finally clears it so later recordings work.
        Mic.held = true;
        try {
            tap(screen.get(), R.id.record);
        } finally {
            Mic.held = false;
        }
        assertEquals("Recording failed", ShadowToast.getTextOfLatestToast());

        // Cancel mid-take lets go of the microphone, and the stopwatch stops.
        tap(screen.get(), R.id.record);
        settle(2000);
        // The recorder is captured before Cancel so that its state can be checked afterwards.
        Field take = AudioRecordingActivity.class.getDeclaredField("recorder");
        take.setAccessible(true);
        MediaRecorder mic = (MediaRecorder) take.get(screen.get());
        tap(screen.get(), R.id.cancel);
        screen.pause().stop().destroy();
        // STATE_RELEASED means the microphone was let go.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(mic).getState());
        // The stopwatch text is read and compared again 3 s later; unchanged text shows that its
        // updates stopped.
        String shown = text(screen.get(), R.id.tv_stopwatch);
        settle(3000);
        assertEquals(shown, text(screen.get(), R.id.tv_stopwatch));
    }

    @Test
    public void audioPreviewOpensOnAFileThatWontPlayAndLetsGoOfThePlayerWhenLeft() throws Exception {
        File take = new File(app.getExternalFilesDir(null), "take.3gp");
        // The file exists with 512 bytes; its playback length, 95400 ms, comes from the media info
        // shadow.
        Files.write(take.toPath(), new byte[512]);
        // Registered under the DataSource of a Uri parsed from the plain path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(take.getPath())), new ShadowMediaPlayer.MediaInfo(95400, 0));
        Bundle args = new Bundle();
        args.putInt("filetype", 2);
        args.putString("ImagePath", take.getPath() + ".missing"); // no player can open it; the screen stays, with Delete
        ActivityController<FullImageViewActivity> preview = Robolectric.buildActivity(FullImageViewActivity.class,
                new Intent(app, FullImageViewActivity.class).putExtra(Intent.EXTRA_INTENT, args)).setup();
        // With no playable file the seek bar's max stays 0, and Delete is still shown.
        assertEquals(0, ((SeekBar) find(preview.get(), R.id.seekbar)).getMax());
        assertTrue(find(preview.get(), R.id.iv_delete).isShown());

        args.putString("ImagePath", take.getPath());
        preview = Robolectric.buildActivity(FullImageViewActivity.class, new Intent(app, FullImageViewActivity.class).putExtra(Intent.EXTRA_INTENT, args)).setup();
        SeekBar bar = find(preview.get(), R.id.seekbar);
        // The max is the duration in whole seconds: 95400 ms gives 95.
        assertEquals(95, bar.getMax());
        settle(2000);
        // After 2 s of clock the progress reads 2.
        assertEquals(2, bar.getProgress());
        Field playing = FullImageViewActivity.class.getDeclaredField("mediaPlayer");
        playing.setAccessible(true);
        MediaPlayer player = (MediaPlayer) playing.get(preview.get());
        tap(preview.get(), R.id.iv_cancel); // leaving stops the audio and the position poller
        preview.pause().stop().destroy();
        // END is the player's state after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        settle(2000);
        // Progress is still 2 two seconds later, so the poller has stopped.
        assertEquals(2, bar.getProgress());
    }

    /**
     * Each test is a fresh install in a new process, as on a phone: the process-wide singletons that an earlier test built
     * with its own Application and folders (RetrofitProvider's clients, DatabaseHelper's database, FileProvider's paths) go.
     */
    @Before
    public void newProcess() throws Exception {
        JobRun.newAppProcess();
    }

    // Shared steps: the app's own sign-in, a GPS fix, a camera that writes the file, the stand-in's desk.

    private Activity login() throws Exception {
        // Calls JobRun.server() first so the local server is up before any screen starts.
        JobRun.server();
        // A phone has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60");
        // On a fresh install the login screen sets the language and opens itself again.
        return JobRun.next(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    // tv_anonymous is the guest choice; JobRun.next returns the main screen that the tap starts.
    private static NavigationActivity guest(Activity login) throws Exception {
        tap(login, R.id.tv_anonymous);
        return JobRun.next(login);
    }

    private NavigationActivity signIn(Activity login) throws Exception {
        // Signs in with this test's mobile number, passing Northmere and Ashford to JobRun.signIn.
        return JobRun.signIn(login, mobile, "Northmere", "Ashford");
    }

    /** Taps a capture icon with a fix in a polling district, waits for the area check, taps Proceed; returns the capture Intent. */
    private Intent proceed(int icon, String cameraAction) {
        // Every capture uses the fix 28.61, 77.21, and submit sets the same fix again for Confirm.
        gpsFix(28.61, 77.21);
        tap(nav, icon);
        // framelayout turning visible marks the end of the area check; if the check never ends,
        // the text assert below fails.
        JobRun.idleUntil(() -> find(nav, R.id.framelayout).getVisibility() == View.VISIBLE);
        assertEquals("You are in Ashford , Northmere", text(nav, R.id.auto_location));
        // Only camera captures need an app registered for the intent; audio uses the app's own
        // recorder screen.
        if (cameraAction != null) { // a camera app on the phone answers it
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.example.camera";
            camera.activityInfo.name = "com.example.camera.Capture";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(cameraAction), camera);
        }
        tap(nav, R.id.proceed);
        // The next started intent is the capture request, which carries EXTRA_OUTPUT for camera
        // actions.
        return shadowOf(nav).getNextStartedActivity();
    }

    /** A fresh photo from the home screen, on to the submit screen. */
    private File photo() throws Exception {
        File file = shoot(proceed(R.id.iv_photo, MediaStore.ACTION_IMAGE_CAPTURE), 0);
        assertEquals("SubmitComplaintFragment", shown());
        return file;
    }

    /** Picks the incident type at this position, types the description and any manual location, submits and confirms; returns the result dialog. */
    private Dialog submit(int type, String description, String manual) {
        Spinner types = find(nav, R.id.sp_type);
        // The types load asynchronously, so this waits until there is an entry at this position.
        JobRun.idleUntil(() -> types.getCount() > type);
        types.setSelection(type);
        ((EditText) find(nav, R.id.et_description)).setText(description);
        if (manual != null) {
            // The edit icon reveals the manual location field.
            tap(nav, R.id.iv_edit_address);
            assertEquals(View.VISIBLE, find(nav, R.id.ll_manual_loc).getVisibility());
            ((EditText) find(nav, R.id.et_manual_loc)).setText(manual);
        }
        tap(nav, R.id.tv_submit);
        Dialog confirm = dialog(R.id.tv_confirm);
        String asked = JobRun.texts(confirm.getWindow().getDecorView());
        // The confirm dialog must repeat the chosen type, and the manual location or "Not
        // provided" when there is none.
        assertTrue(asked, asked.contains(types.getSelectedItem().toString()) && asked.contains(manual != null ? manual : "Not provided"));
        gpsFix(28.61, 77.21); // the phone's GPS still has the place; Confirm asks for a second fix
        tap(confirm, R.id.tv_confirm);
        Dialog result = dialog(R.id.tv_status);
        // The Success header appears while the upload may still be on its way.
        assertEquals("Success", text(result, R.id.tv_header));
        return result;
    }

    /** What the stand-in holds (its officer's desk, /admin/complaints) whose key has this value. */
    private static List<JsonObject> complaints(String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        // The \\A delimiter matches only at the start of input, so next() reads the whole JSON
        // array as one token.
        try (Scanner in = new Scanner(new URL("http://127.0.0.1:" + JobRun.server() + "/admin/complaints").openStream(), "UTF-8")) {
            for (JsonElement c : JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonArray()) {
                // With one key, fields returns that key's value, or "" when the key is absent or
                // JSON null, so a missing key never matches a non-empty value.
                if (value.equals(fields(c.getAsJsonObject(), key))) {
                    found.add(c.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            // Any network or parse failure fails the test as an assertion error.
            throw new AssertionError(e);
        }
        return found;
    }

    private static String fields(JsonObject o, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            // A bar goes before every key except the first, which is found by reference to
            // keys[0], and absent or null values add nothing; for keys a and b with only b = 2,
            // the result is "|2".
            out.append(out.length() > 0 || key != keys[0] ? "|" : "").append(o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "");
        }
        return out.toString();
    }

    /** Chooses a drawer item; returns the screen it opened, if any. */
    private String pick(int item) {
        // The item goes straight to the activity's listener, without opening the drawer.
        nav.onNavigationItemSelected(((NavigationView) find(nav, R.id.nav_view)).getMenu().findItem(item));
        Intent started = shadowOf(nav).getNextStartedActivity();
        // Strips everything up to the last dot, so ".features.FaqActivity" becomes "FaqActivity".
        return started == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** GPS on, with a fresh fix at this place. */
    private void gpsFix(double lat, double lng) {
        // The app reads this as the last known GPS location; no location updates are sent.
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The recorder screen, set up with this target file as AttachmentFragment passes it. */
    private ActivityController<AudioRecordingActivity> recorder(File target) {
        // The path goes under audiopath, inside a Bundle stored as Intent.EXTRA_INTENT.
        Bundle b = new Bundle();
        b.putString("audiopath", target.getPath());
        return Robolectric.buildActivity(AudioRecordingActivity.class, new Intent(app, AudioRecordingActivity.class).putExtra(Intent.EXTRA_INTENT, b)).setup();
    }

    /** The phone's microphone recorder: prepare opens the output file, start fails while the microphone is held, and stop throws unless it is recording. */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            try {
                // Opening the path read-write creates the file, and fails when its folder is
                // missing.
                new RandomAccessFile(getOutputPath(), "rw").close();
            } catch (IOException e) {
                Mic.<RuntimeException>rethrow(e); // as MediaRecorder.prepare's IOException
            }
            super.prepare();
        }

        @SuppressWarnings("unchecked")
        private static <E extends Throwable> void rethrow(Throwable e) throws E {
            throw (E) e;
        }

        /** Set while another app holds the microphone: start then fails in the platform. */
        static boolean held;

        @Implementation
        @Override
        protected void start() {
            if (held) {
                throw new RuntimeException("start failed.");
            }
            super.start();
        }

        @Implementation
        @Override
        protected void stop() {
            // Stopping outside a recording throws IllegalStateException.
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException();
            }
            super.stop();
        }
    }

    /** The phone's reverse geocoder (Robolectric's answers a new Geocoder with no address): every fix is this place. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // One fixed address, whatever the coordinates or max.
            Address place = new Address(Locale.ENGLISH);
            place.setSubLocality("Ward 5");
            place.setLocality("Market Town");
            place.setAdminArea("Northmere");
            place.setAddressLine(0, "12 Market Road, Market Town");
            return Collections.singletonList(place);
        }
    }

    /** The camera writes a JPEG, EXIF DateTime this many seconds old, to the capture Intent's path and returns OK. */
    private File shoot(Intent capture, int ageSeconds) throws Exception {
        File file = file(capture);
        // A 640x480 image with its left half filled.
        BufferedImage picture = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        picture.getGraphics().fillRect(0, 0, 320, 480);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        byte[] body = jpeg.toByteArray();
        // The time EXIF gives for the shot, now minus ageSeconds, in EXIF's colon-separated form;
        // 300 gives five minutes ago.
        String taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis() - ageSeconds * 1000L));
        // APP1 "Exif": a big-endian TIFF header and one IFD entry, DateTime (0x0132, ASCII, 20 bytes) at offset 26.
        ByteBuffer exif = ByteBuffer.allocate(56).putShort((short) 0xFFE1).putShort((short) 54).put("Exif\0\0MM\0*\0\0\0\b\0\1".getBytes("ISO-8859-1"))
                .putShort((short) 0x0132).putShort((short) 2).putInt(20).putInt(26).putInt(0).put((taken + "\0").getBytes("ISO-8859-1"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The APP1 segment goes right after the 2-byte SOI marker, where EXIF readers look for
            // it.
            out.write(body, 0, 2);
            out.write(exif.array());
            out.write(body, 2, body.length - 2);
        }
        // Returns the capture as done, to the intent the main screen started.
        shadowOf(nav).receiveResult(capture, Activity.RESULT_OK, new Intent());
        return file;
    }

    /** The file behind the capture Intent's content Uri (file_paths.xml: "files" is getExternalFilesDir(null)). */
    private File file(Intent capture) {
        // The content Uri's path starts with "/files/", the root that maps to
        // getExternalFilesDir(null), and the rest is the path under that folder.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return new File(app.getExternalFilesDir(null), uri.getPath().substring("/files/".length()));
    }

    private String shown() {
        // Lets pending fragment transactions run before the fragment is read.
        settle(10);
        Fragment fragment = nav.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        return fragment.getClass().getSimpleName();
    }

    /** The view with this id on a screen, dialog or view. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(Object on, int id) {
        // Dispatches on the receiver's type; anything that is neither a screen nor a dialog is
        // cast to View.
        return (T) (on instanceof Activity ? ((Activity) on).findViewById(id) : on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((View) on).findViewById(id));
    }

    private static String text(Object on, int id) {
        return ((TextView) find(on, id)).getText().toString();
    }

    /** What a person reads on the screen, a moment after the last step. */
    private static String texts(Activity screen) {
        settle(10);
        return JobRun.texts(screen.getWindow().getDecorView());
    }

    /** A tap as a person makes it, a moment after the last (ButterKnife drops a second click within one frame). */
    private static void tap(Object on, int id) {
        settle(10);
        // performClick returns false when the view has no click listener, so tapping a view that
        // does nothing fails the test.
        assertTrue(find(on, id).performClick());
        settle(10);
    }

    /** The dialog that holds this view, once the app has shown it. */
    private static Dialog dialog(int viewId) {
        // Waits until the latest dialog holds this view, so an earlier dialog does not match.
        JobRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Frames for this long: the clock moves on and the window draws (the drawer's slide steps in drawing). */
    private void frames(long millis) {
        // A 1x1 bitmap canvas is enough to run the draw pass.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // Steps of 16 ms, about one frame at 60 Hz; 1000 ms gives 63 steps.
        for (long t = 0; t < millis; t += 16) {
            settle(16);
            nav.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Runs the main looper with its clock moving on, as time passes on a phone. */
    private static void settle(long millis) {
        // idleFor moves the looper's clock forward and runs every task due up to the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
