package app.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void whatOneScreenStoresOthersReadUntilLogoutClearsIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The OTP screen stores the session through its own context; the network layer and the
        // fragments read it through the application context.
        Activity otpScreen = Robolectric.buildActivity(Activity.class).get();
        Prefs.putString(otpScreen, "token", "t-1");
        Prefs.putBoolean(otpScreen, "is_login", true);
        assertEquals("t-1", Prefs.getString(app, "token"));
        assertTrue(Prefs.getBoolean(app, "is_login"));

        Prefs.clear(app);

        // Callers compare and trim the strings without a null check.
        assertEquals("", Prefs.getString(otpScreen, "token"));
        assertFalse(Prefs.getBoolean(otpScreen, "is_login"));
    }
}
