/*
 * Contract for the log backend AppLog calls: isLoggable answers for an android.util.Log level, and
 * each output method takes a tag and message, some also a Throwable.
 */
package app.log;

public interface LogSink {
    boolean isLoggable(int level);
    void debug(String tag, String msg);
    void debugWithCause(String tag, String msg, Throwable throwable);
    void verbose(String tag, String msg);
    void warn(String tag, String msg);
    void warnWithCause(String tag, String msg, Throwable throwable);
    void error(String tag, String msg);
    void errorWithCause(String tag, String msg, Throwable throwable);
    void report(String tag, String msg);
    void failure(String tag, String msg, Throwable throwable);
}
