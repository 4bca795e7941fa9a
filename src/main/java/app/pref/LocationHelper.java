package app.pref;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * One GPS fix through the platform's LocationManager. The callback runs on the main thread with
 * the fix, or with null when the GPS gives none in time, is off, or the permission is missing.
 */
public final class LocationHelper {

    /**
     * A recent fix is answered at once instead of waiting for a new one.
     */
    private static final long MAX_AGE_MILLIS = 30 * 1000L;
    /**
     * The fix screen asks again every second, so it waits one second per request.
     */
    private static final long POLL_TIMEOUT_MILLIS = 1000L;
    private static final long SINGLE_TIMEOUT_MILLIS = 15 * 1000L;

    public static class GpsFix {
        public float latitude;
        public float longitude;

        GpsFix(Location location) {
            latitude = (float) location.getLatitude();
            longitude = (float) location.getLongitude();
        }
    }

    public interface Callback {
        void onLocation(GpsFix fix);
    }

    private LocationHelper() {
    }

    /**
     * For callers that ask again each second until a fix arrives.
     */
    public static void getCurrentLocation(Activity activity, Callback callback) {
        request(activity, callback, POLL_TIMEOUT_MILLIS);
    }

    /**
     * One answer, fix or null.
     */
    public static void getLocation(Context context, Callback callback) {
        request(context, callback, SINGLE_TIMEOUT_MILLIS);
    }

    private static void request(Context context, final Callback callback, long timeoutMillis) {
        final LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null && System.currentTimeMillis() - last.getTime() <= MAX_AGE_MILLIS) {
                handler.post(() -> callback.onLocation(new GpsFix(last)));
                return;
            }
            final boolean[] answered = {false};
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!answered[0]) {
                        answered[0] = true;
                        manager.removeUpdates(this);
                        handler.removeCallbacksAndMessages(null);
                        callback.onLocation(new GpsFix(location));
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (!answered[0]) {
                    answered[0] = true;
                    manager.removeUpdates(listener);
                    callback.onLocation(null);
                }
            }, timeoutMillis);
        } catch (SecurityException | IllegalArgumentException e) {
            handler.post(() -> callback.onLocation(null));
        }
    }
}
