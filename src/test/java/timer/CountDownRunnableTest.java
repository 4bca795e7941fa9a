/*
 * Drives CountDownRunnable on Robolectric's paused main looper. The test advances virtual time to
 * check the text of each tick and that the finish callback fires exactly once with no further
 * ticks. With 61,500 ms left and a first post at 100 ms, ticks fall at 100, 1,100 … 61,100 ms.
 * That is 62 ticks, reading 01:02 down to 00:01, with the 61.5 s shown rounded up to 62.
 */
package timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import callback.ComplaintSubmitView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountDownRunnableTest {

    @Test
    public void ticksEachSecondThenFinishesOnce() {
        List<String> ticks = new ArrayList<>();
        // A counter rather than a flag, so a second onTimerFinished call would fail the check for
        // 1.
        int[] finished = {0};
        Handler handler = new Handler(Looper.getMainLooper());
        CountDownRunnable timer = new CountDownRunnable(handler, null, 1000 * 100, RuntimeEnvironment.getApplication());
        timer.setListener(new ComplaintSubmitView() {
            @Override
            public void updateTimerText(String time) {
                ticks.add(time);
            }

            @Override
            public void onTimerFinished() {
                finished[0]++;
            }
        });
        // As the fragments do: the time left is set through the field before the first tick.
        timer.remainingMillis = 61_500;
        handler.postDelayed(timer, 100);

        // idleFor moves the looper clock forward and runs every post that falls due within that
        // span, including the timer's own reposts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61_500));
        assertEquals(62, ticks.size());
        assertEquals("01:02", ticks.get(0));
        assertEquals("01:00", ticks.get(2));
        assertEquals("00:01", ticks.get(61));
        assertEquals(0, finished[0]);

        // The extra 30 s gives the timer room to finish. The tick count must stay at 62, so
        // reaching zero must not add another tick text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, finished[0]);
        assertEquals(62, ticks.size());
    }
}
