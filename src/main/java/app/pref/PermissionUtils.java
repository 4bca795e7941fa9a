/*
 * Checks and requests the write-storage runtime permission through the AndroidX compat helpers.
 */
package app.pref;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission for saving share images. The answer arrives in the activity's
 * onRequestPermissionsResult under request code 101.
 */
public final class PermissionUtils {

    /**
     * Callers compare this code in onRequestPermissionsResult to tell the storage answer apart
     * from other requests.
     */
    public static final int STORAGE_REQUEST_CODE = 101;

    private PermissionUtils() {
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity) {
        // Returns at once; the user's choice arrives later in the activity callback, not as a
        // return value.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
    }
}
