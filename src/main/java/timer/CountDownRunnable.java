package timer;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.util.Locale;

import callback.ComplaintSubmitView;

/**
 * A countdown posted on the caller's Handler. Each run shows the time left as "mm:ss" (whole
 * seconds rounded up) through the listener, or in textView when there is none, and posts itself
 * again a second later. Once nothing is left, the listener's onTimerFinished runs and the
 * countdown stops. Callers stop it early with handler.removeCallbacks.
 */
public class CountDownRunnable implements Runnable {

    private static final long TICK_MILLIS = 1000L;

    private final Handler handler;
    private ComplaintSubmitView listener;
    public TextView textView;
    public long remainingMillis;

    public CountDownRunnable(Handler handler, TextView textView, long millis, Context context) {
        this.handler = handler;
        this.textView = textView;
        this.remainingMillis = millis;
    }

    public void setListener(ComplaintSubmitView listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (remainingMillis <= 0) {
            if (listener != null) {
                listener.onTimerFinished();
            }
            return;
        }
        long seconds = (remainingMillis + TICK_MILLIS - 1) / TICK_MILLIS;
        String text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        if (listener != null) {
            listener.updateTimerText(text);
        } else if (textView != null) {
            textView.setText(text);
        }
        remainingMillis -= TICK_MILLIS;
        handler.postDelayed(this, TICK_MILLIS);
    }
}
