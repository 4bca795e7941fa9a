/*
 * Receives Firebase data messages and turns each into a system notification whose tap opens a
 * screen chosen from the saved login state and the message type. onMessageReceived passes
 * non-empty payloads to handleMessageData, which builds the target Intent. showNotification then
 * wraps that Intent in a one-shot PendingIntent, optionally downloads an image, creates the
 * channel, posts the notification and broadcasts a badge update. onNewToken saves each refreshed
 * registration token in Prefs. Both message paths catch every exception and only print it, so a
 * failure drops the notification silently.
 */
package com.dravevik.enetra.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.dravevik.enetra.app.AppController;
import com.dravevik.enetra.features.SplashActivity;
import com.dravevik.enetra.features.complaintStatus.ComplaintStatusDetailActivity;
import com.dravevik.enetra.features.notification.NotificationListActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.nic.eci.cvigil.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.pref.Prefs;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Extra key under which handleMessageData puts the complaint id.
     */
    public static String complaintIdKey = "param_complaint_id";

    private void showNotification(Intent intent, Map<String, String> d) {
        try {

            // The cast keeps only the low 32 bits of the millisecond clock, so the value may be
            // negative. It serves as both request code and notification id, so notifications
            // posted in different milliseconds get distinct PendingIntents and do not replace each
            // other.
            int notificationId = (int) (System.currentTimeMillis());
            PendingIntent pendingIntent;

            // From Android 12 a PendingIntent must state its mutability explicitly. FLAG_ONE_SHOT
            // lets it be sent only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)  //Android 12
            {
                pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // Notification sound, addressed by its resource id
            Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sound);
            // Alternating durations in milliseconds: wait 500, vibrate 500, wait 500, and so on.
            long[] pattern = {500, 500, 500, 500, 500};
            String message = d.get("message");
            Bitmap bitmap = null;
            // The "image" value is appended to the base URL from the "images.url" system property,
            // or to the default when the property is unset. The download runs on the calling
            // thread, and a failed download leaves bitmap null.
            if (d.containsKey("image")) {
                bitmap = downloadBitmap(System.getProperty("images.url", "https://images.example/") + d.get("image"));
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;

            Notification.Style bigStyler;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // A downloaded image selects the picture style; otherwise the message text is
                // shown expanded.
                bigStyler = bitmap != null ? new Notification.BigPictureStyle()
                        .bigPicture(bitmap)
                        :

                        new Notification.BigTextStyle()
                                .bigText(message);

                // This channel id must match the channel created below, or the notification is not
                // shown on Android 8 and later.
                builder = new Notification.Builder(this, "my_channel_01");
                builder.setContentTitle("" + d.get("title"));
                builder.setContentText("" + d.get("message"));
                builder.setSmallIcon(R.mipmap.icon_notification);
                builder.setLargeIcon(largeIcon);
                builder.setAutoCancel(true);
                builder.setVibrate(pattern);
                builder.setSound(defaultSoundUri);
                builder.setLights(Color.BLUE, 1, 1);
                builder.setContentIntent(pendingIntent);
                builder.setChannelId("my_channel_01");
            } else {

                bigStyler = bitmap != null ? new Notification.BigPictureStyle()
                        .bigPicture(bitmap)
                        :

                        new Notification.BigTextStyle()
                                .bigText(message);

                builder = new Notification.Builder(this);
                builder.setContentTitle("" + d.get("title"));
                builder.setContentText("" + d.get("message"));
                builder.setSmallIcon(R.mipmap.icon_notification);
                builder.setLargeIcon(largeIcon);
                builder.setAutoCancel(true);
                builder.setVibrate(pattern);
                builder.setSound(defaultSoundUri);
                builder.setLights(Color.BLUE, 1, 1);
                builder.setContentIntent(pendingIntent);
            }

            builder.setStyle(bigStyler);

            // The channel is registered before notify. Once a channel with this id exists,
            // recreating it does not change its sound or vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getString(R.string.app_name);
                NotificationChannel chan = new NotificationChannel("my_channel_01", channelName, NotificationManager.IMPORTANCE_HIGH);
                // The channel carries the builder's sound and vibration, which it overrides.
                chan.setSound(defaultSoundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                chan.setVibrationPattern(pattern);
                notificationManager.createNotificationChannel(chan);
            }

            // Sets "is_notifications_read" to true in Prefs before posting.
            Prefs.putBoolean(AppController.getAppContext(), "is_notifications_read", true);

            notificationManager.notify(notificationId, builder.build());

            // Sends a broadcast with this action so that any receiver registered for it can
            // refresh the badge.
            Intent badgeIntent = new Intent("in.nic.eci.cvigil.NOTIFICATION_BADGE_UPDATE_FILTER");
            AppController.getAppContext().sendBroadcast(badgeIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMessageData(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        try {
            Intent intent;

            // A message without "type" opens the splash like any other type. Logged-in users take
            // precedence over guests.
            if (Prefs.getBoolean(this, "is_login") && "complaint".equalsIgnoreCase(data.get("type"))) {
                intent = new Intent(MyFirebaseMessagingService.this, ComplaintStatusDetailActivity.class);
                intent.putExtra(complaintIdKey, "" + data.get("id"));
            } else if (Prefs.getBoolean(this, "is_guest") && "complaint".equalsIgnoreCase(data.get("type"))) {
                intent = new Intent(MyFirebaseMessagingService.this, NotificationListActivity.class);
            } else {
                intent = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
            }

            // CLEAR_TOP reuses a running instance of the target and closes the activities above
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Log.e("Notification Result", "" + data.toString());
            showNotification(intent, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages without a data payload are ignored here.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            handleMessageData(remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("MyFirebaseMsgService", "Refreshed token received");
        // Overwrites any token saved earlier under "fcm_token_id".
        Prefs.putString(this, "fcm_token_id", token);
    }


    /**
     * Returns null when any step throws. BitmapFactory.decodeStream also returns null for data
     * that is not an image.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection)
                    imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
