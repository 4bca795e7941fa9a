/*
 * Builds and posts one high-priority notification whose tap opens either the navigation screen or
 * the splash screen. showNotification picks the target activity from the stored login flag and the
 * loginStatus argument and wraps it in a one-shot PendingIntent. It then builds the notification
 * with the launcher bitmap, a bundled raw sound and a vibration pattern. On Android O and later it
 * uses a fixed channel id and creates that channel before posting; earlier versions use the
 * builder without a channel. The constructor ignores its context, and every call uses the
 * application context instead.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.dravevik.enetra.app.AppController;
import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.features.SplashActivity;

import in.nic.eci.cvigil.R;

import app.pref.Prefs;

public class NotificationHelper  {

    public NotificationHelper(Context context) {

    }

    public void showNotification(String title,String  message,String loginStatus) {
        Intent i = null;

        // Only a logged-in user whose status is "Failed", in any letter case, goes to
        // NavigationActivity; every other combination goes to the splash screen. Because &&
        // short-circuits, loginStatus is only dereferenced when the stored flag is true, and a
        // null status then throws.
        if (Prefs.getBoolean(AppController.getAppContext(), "is_login") && loginStatus.equalsIgnoreCase("Failed")) {
            i = new Intent(AppController.getAppContext(), NavigationActivity.class);
            // setFlags here and addFlags below leave the same single flag, because each Intent is
            // new.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            i = new Intent(AppController.getAppContext(), SplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Each notification gets its own request code from the clock, so FLAG_ONE_SHOT spends only
        // the intent of the one tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(AppController.getAppContext(), (int) System.currentTimeMillis(), i,
                PendingIntent.FLAG_ONE_SHOT);
        Bitmap bm = BitmapFactory.decodeResource(AppController.getAppContext().getResources(), R.mipmap.ic_launcher);
        Uri sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + AppController.getAppContext().getPackageName() + "/" + R.raw.notification_sound);
                // Android reads this as alternating off and on times in milliseconds: wait 500,
                // vibrate 500, wait 500, vibrate 500, wait 500.
                long[] pattern = {500, 500, 500, 500, 500};
        // Each call gets a fresh clock-based id, so it adds a new entry instead of replacing the
        // last one; the int cast keeps only the low 32 bits and can be negative.
        int notificationId = (int) System.currentTimeMillis();
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The "" + prefix shows a null title or message as the text "null" instead of passing
            // null.
            notification = new Notification.Builder(AppController.getAppContext(), "cVigil_channel")
                    .setContentTitle("" + title)
                    .setContentText("" + message)
                    .setSmallIcon(R.mipmap.icon_notification)
                    .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setVibrate(pattern)
                    .setSound(sound)
                    .setLights(Color.BLUE, 1, 1)
                    .setContentIntent(pendingIntent)
                    .setStyle(new Notification.BigTextStyle().bigText(
                            message))
                    .setChannelId("cVigil_channel")
                    .build();
        } else {
            notification = new Notification.Builder(AppController.getAppContext())
                    .setContentTitle("" + title)
                    .setContentText("" + message)
                    .setSmallIcon(R.mipmap.icon_notification)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setVibrate(pattern)
                    .setSound(sound)
                    .setLights(Color.BLUE, 1, 1)
                    .setContentIntent(pendingIntent)
                    .setStyle(new Notification.BigTextStyle().bigText(
                            message))
                    .build();
        }

        NotificationManager notificationManager = (NotificationManager) AppController.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created on every call, but for an existing id Android only updates the
        // name and description, so a changed sound or vibration reaches an installed app only
        // after its channel is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name =AppController.getAppContext().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("cVigil_channel", name, importance);
            // From O the channel's sound and vibration are the ones used, not the builder's.
            mChannel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            mChannel.setVibrationPattern(pattern);
            notificationManager.createNotificationChannel(mChannel);
        }

        notificationManager.notify(notificationId, notification);
    }

}
