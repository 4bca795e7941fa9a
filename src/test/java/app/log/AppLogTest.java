/*
 * Checks that AppLog.error formats its arguments and logs under the class name prefixed with
 * "unknown:", while the debug call adds nothing under that tag.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    @Test
    public void errorsAreFormattedAndPrefixedWhileDebugIsHeldBack() {
        AppLog.error(AppLogTest.class, "sent %d of %d", 3, 10);
        AppLog.debug("AppLogTest", "hidden");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("unknown:AppLogTest");
        // Only the formatted error is expected under the prefixed tag.
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("sent 3 of 10", logs.get(0).msg);
    }
}
