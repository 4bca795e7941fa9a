/*
 * Runs under Robolectric. One test checks that SplashActivity finishes itself during creation when
 * the build tags read test-keys. The other checks that SecurityChecker reports the default
 * Robolectric device as not compromised, and as compromised once a package with a root-manager
 * name is installed.
 */
package security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dravevik.enetra.features.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class IntegrityCheckTest {

    @Test
    public void theAppClosesAtStartOnATestKeysBuild() {
        ShadowBuild.setTags("test-keys");

        // Only create() is driven, so the decision to finish must be made in onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        assertTrue(splash.isFinishing());
    }

    @Test
    public void anInstalledRootManagerMarksTheDeviceCompromised() {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh checker is built for each check, so the second result reflects the package
        // installed below.
        assertFalse(new SecurityChecker(app).isCompromised());

        PackageInfo rootManager = new PackageInfo();
        rootManager.packageName = "com.topjohnwu.magisk";
        rootManager.applicationInfo = new ApplicationInfo();
        rootManager.applicationInfo.packageName = rootManager.packageName;
        // Installing through the shadow makes the package visible to the app's PackageManager
        // queries.
        shadowOf(app.getPackageManager()).installPackage(rootManager);

        assertTrue(new SecurityChecker(app).isCompromised());
    }
}
