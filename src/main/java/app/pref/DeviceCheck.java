/*
 * Reports the device as rooted when any of three checks succeeds, tried cheapest first: the build
 * tags, then file lookups, then a child process.
 */
package app.pref;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Root check that needs no Context: a test-keys build, an su binary in the usual places, or an su
 * that the shell finds.
 */
public final class DeviceCheck {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    private DeviceCheck() {
    }

    public static boolean isRooted() {
        // Because || short-circuits, the shell is started only when both earlier checks return
        // false.
        return hasTestKeys() || hasSuBinary() || shellFindsSu();
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean shellFindsSu() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // One line of output means which found su on its PATH. No output, or any exception
            // such as a missing which binary, counts as not rooted.
            return in.readLine() != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                // destroy ends the child even after readLine has returned, so no process is left
                // running.
                process.destroy();
            }
        }
    }
}
