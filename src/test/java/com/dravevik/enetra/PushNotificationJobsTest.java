/*
 * Drives the app's Firebase messaging service with hand-built RemoteMessages, then checks three
 * things: what the NotificationManager holds, where each notification's tap leads, and what the
 * notification list screen shows. Each test starts from a fresh app process through JobRun, either
 * signed in or as a guest after choosing a language. It files complaints with the complain helper
 * from StatisticsLeaderboardJobsTest and reads their data back from the stub server's admin
 * endpoint to build pushes. One service instance per test receives the messages in order, and
 * notifications pile up in the shadow manager, so counts and order follow that sequence.
 */
package com.dravevik.enetra;

import static com.dravevik.enetra.StatisticsLeaderboardJobsTest.complain;
import static com.dravevik.enetra.StatisticsLeaderboardJobsTest.officer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.pref.Prefs;

import com.dravevik.enetra.fcm.MyFirebaseMessagingService;
import com.dravevik.enetra.features.ChooseLanguage;
import com.dravevik.enetra.features.SplashActivity;
import com.dravevik.enetra.features.complaintStatus.ComplaintStatusDetailActivity;
import com.dravevik.enetra.features.notification.NotificationListActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.nic.eci.cvigil.R;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Push messages delivered as Firebase would, and the notification list, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobsTest {

    @Test
    public void twoComplaintPushesEachOpenTheirOwnComplaint() throws Exception {
        // signIn resets the app process and returns the main screen; both complaints are filed
        // from it so that push can find them on the server.
        Activity main = JobRun.signIn("9811000202", "Northmere", "Ashford");
        int first = complain(main, "Northmere", "Ashford"), second = complain(main, "Northmere", "Ashford");
        // Built through Robolectric so onCreate runs with the test application as its context;
        // onMessageReceived is then called directly, as Firebase would on delivery.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push(first));
        service.onMessageReceived(push(second));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must already exist after the pushes; its id is the one every notification
        // below is checked against.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("my_channel_01").getImportance());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Two pushes must give two notifications; had both used one notification id, the second
        // would have replaced the first and the count would be one.
        assertEquals(2, shown.size());
        // From Android O the channel, not the notification, makes the sound and the vibration.
        NotificationChannel channel = manager.getNotificationChannel("my_channel_01");
        // Sound and vibration are compared as text, so a null on either side becomes "null" and is
        // compared rather than throwing.
        assertEquals(shown.get(0).sound + " " + Arrays.toString(shown.get(0).vibrate),
                channel.getSound() + " " + Arrays.toString(channel.getVibrationPattern()));
        for (Notification n : shown) {
            assertEquals("my_channel_01", n.getChannelId());
            // The sound Uri must end in a numeric resource id, which is turned back into its entry
            // name so the check does not depend on the id the build assigns.
            assertEquals("notification_sound", main.getResources().getResourceEntryName(Integer.parseInt(n.sound.getLastPathSegment())));
            assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
            // getSavedIntent gives the Intent wrapped in the PendingIntent, that is, what a tap on
            // the notification would start.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(ComplaintStatusDetailActivity.class.getName(), tap.getComponent().getClassName());
            // The id carried by the tap Intent must be the one named in the text, tying each
            // notification to its own complaint.
            String id = tap.getStringExtra(MyFirebaseMessagingService.complaintIdKey);
            assertEquals("Your complaint " + id + " has been received.", n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertTrue(Prefs.getBoolean(main, "is_notifications_read"));
        // Polled, because the badge changes only after main-looper work runs.
        assertTrue(JobRun.idleUntil(() -> main.findViewById(R.id.badge).getVisibility() == View.VISIBLE));

        // Opens the second notification's target from its saved Intent, as a tap would.
        Activity details = Robolectric.buildActivity(ComplaintStatusDetailActivity.class,
                shadowOf(shown.get(1).contentIntent).getSavedIntent()).setup().get();
        // Removes every non-digit from "Your complaint N has been received.", leaving N; for
        // complaint 42 this yields "42", which the details screen must show.
        String other = shown.get(1).extras.getString(Notification.EXTRA_TEXT).replaceAll("\\D", "");
        assertTrue(JobRun.idleUntil(() -> JobRun.texts(details.getWindow().getDecorView()).contains(other)));

        service.onNewToken("token-of-this-phone");
        // onNewToken must store the token under fcm_token_id.
        assertEquals("token-of-this-phone", Prefs.getString(main, "fcm_token_id"));
    }

    @Test
    public void theBellListsTheUsersNotificationsAndClearAllEmptiesThem() throws Exception {
        Activity main = JobRun.signIn("9811000303", "Northmere", "Ashford");
        int id = complain(main, "Northmere", "Ashford");
        // Changes the complaint's status on the server; the list must then carry a row for that
        // change above the received notice.
        officer(id, "Disposed");
        main.findViewById(R.id.iv_notification).performClick();
        Activity list = JobRun.next(main);
        View rows = list.findViewById(R.id.recyclerView);
        // (?s) lets . cross line breaks: the status update must come first and the received notice
        // after it, each title followed by its message, with anything allowed between and after.
        assertTrue(JobRun.idleUntil(() -> JobRun.texts(rows).matches("(?s)Complaint status updated\nComplaint " + id
                + " is now Disposed: Seen\n.*Complaint received\nYour complaint " + id + " has been received.\n.*")));

        // clickMenuItem runs the options-menu handler as a tap would; the confirmation is
        // Robolectric's latest AlertDialog.
        shadowOf(list).clickMenuItem(R.id.action_clear_all);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.notification_clear_message), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the empty view must show and the list must be hidden.
        assertTrue(JobRun.idleUntil(() -> list.findViewById(R.id.empty_view).isShown() && !rows.isShown()));

        main.findViewById(R.id.iv_notification).performClick();
        Activity again = JobRun.next(main);
        // A new list screen must also be empty, so the clearing outlasts the screen that did it.
        assertTrue(JobRun.idleUntil(() -> again.findViewById(R.id.empty_view).isShown()));
    }

    @Test
    public void aGuestsComplaintPushOpensTheListFoundByPushTokenInTheChosenLanguage() throws Exception {
        // No signIn here, so the process is reset by hand before walking the first-run path:
        // language, Login, then guest.
        JobRun.newAppProcess();
        Activity language = Robolectric.buildActivity(ChooseLanguage.class).setup().get();
        // Hindi is chosen before Update, so the list opened at the end shows Hindi texts.
        language.findViewById(R.id.rb_hindi).performClick();
        language = JobRun.next(language);
        language.findViewById(R.id.tv_update).performClick();
        Activity login = JobRun.next(language);
        login.findViewById(R.id.tv_anonymous).performClick();
        Activity main = JobRun.next(login);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The token is stored before the complaint is filed, so it is in place for the rest of the
        // guest's flow.
        service.onNewToken("guest-phone-token");
        int id = complain(main, "Northmere", "Ashford");

        Bundle other = new Bundle();
        other.putString("type", "news");
        other.putString("title", "Polling day");
        service.onMessageReceived(push(id));
        // A second push of another type, with only a type and a title, so the two kinds of tap
        // target can be told apart.
        service.onMessageReceived(new RemoteMessage(other));
        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Intent news = null, tap = null;
        for (Notification n : shown) {
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            // The news notification is recognised by its title; every other one is taken as the
            // complaint's.
            if ("Polling day".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) news = target; else tap = target;
        }
        assertEquals(SplashActivity.class.getName(), news.getComponent().getClassName());
        // A news push opens the splash screen; the guest's complaint push opens the notification
        // list rather than the complaint's details as in the signed-in test.
        assertEquals(NotificationListActivity.class.getName(), tap.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(NotificationListActivity.class, tap).setup().get();
        // The first row must be the received notice in Hindi carrying the complaint's id.
        assertTrue(JobRun.idleUntil(() -> JobRun.texts(list.findViewById(R.id.recyclerView))
                .startsWith("शिकायत प्राप्त हुई\nआपकी शिकायत " + id + " प्राप्त हो गई है।\n")));
    }

    /** The push the stand-in printed for a complaint ("Push to ...: {type, id, title, message, image}"), as Firebase hands it over. */
    private static RemoteMessage push(int complaint) throws Exception {
        String all;
        try (Scanner in = new Scanner(new URL("http://127.0.0.1:" + JobRun.server() + "/admin/complaints").openStream(), "UTF-8")) {
            // \A matches only at the start of input, so next() returns the whole response in one
            // token.
            all = in.useDelimiter("\\A").next();
        }
        Bundle data = new Bundle();
        for (JsonElement e : JsonParser.parseString(all).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject().getAsJsonObject("complaint");
            // Only the entry whose complaint_id matches fills the Bundle; if none matches, an
            // empty RemoteMessage is returned.
            if (c.get("complaint_id").getAsInt() != complaint) continue;
            data.putString("type", "complaint");
            data.putString("id", String.valueOf(complaint));
            data.putString("title", "Complaint received");
            data.putString("message", "Your complaint " + complaint + " has been received.");
            // The complaint's thumbnail becomes the push's image, which the first test expects as
            // the notification's big picture.
            data.putString("image", c.get("complaint_file_thumbnail").getAsString());
        }
        return new RemoteMessage(data);
    }
}
