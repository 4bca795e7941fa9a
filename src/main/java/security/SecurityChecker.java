package security;

import android.content.Context;
import android.content.pm.PackageManager;

import app.pref.DeviceCheck;

/**
 * Device integrity check: the root checks of {@link DeviceCheck}, plus an installed root-manager
 * app. It reads the file system and the package list, so callers run it off the main thread.
 */
public class SecurityChecker {

    private static final String[] ROOT_APPS = {
            "com.topjohnwu.magisk",
            "eu.chainfire.supersu",
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.kingroot.kinguser",
            "com.kingo.root"
    };

    private final Context context;

    public SecurityChecker(Context context) {
        this.context = context;
    }

    public boolean isCompromised() {
        return DeviceCheck.isRooted() || hasRootApp();
    }

    private boolean hasRootApp() {
        PackageManager pm = context.getPackageManager();
        for (String name : ROOT_APPS) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
