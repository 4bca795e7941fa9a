package callback;

/**
 * Receives the ticks and the end of a {@link timer.CountDownRunnable}.
 */
public interface ComplaintSubmitView {

    /**
     * Called each second with the time left as "mm:ss".
     */
    void updateTimerText(String time);

    void onTimerFinished();
}
