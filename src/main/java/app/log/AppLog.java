/*
 * Offers static logging shortcuts that turn a class or string tag plus an optional String.format
 * pattern into one call on a shared LogSink, the AndroidLogger instance. Each method first asks
 * the sink whether its level is enabled. Only then does it take the tag from the class's simple
 * name and format the message, so a disabled level costs no formatting. Overloads differ by tag
 * source, argument count and whether a Throwable is passed, and those with a Throwable reach the
 * sink's cause variants.
 */
package app.log;

import android.util.Log;

public class AppLog {

    /**
     * Read by every method on each call; the sink's isLoggable is the only filter applied.
     */
    private static LogSink backend = AndroidLogger.getInstance();

    /**
     * Example: error(Foo.class, "code %d", 5) logs tag "Foo" and message "code 5". With no extra
     * arguments Java picks error(Class, String) instead, which logs the text unformatted.
     */
    public static void error(Class<?> cls, String format, Object... argList) {
        if (backend.isLoggable(Log.ERROR)) {
            String tag = simpleTagOf(cls);
            String msg = formatMessage(format, argList);
            backend.error(tag, msg);
        }
    }

    public static void debug(Class<?> cls, String format, Object arg) {
        if (backend.isLoggable(Log.DEBUG)) {
            String tag = simpleTagOf(cls);
            String msg = formatMessage(format, arg);
            backend.debug(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (backend.isLoggable(Log.DEBUG)) {
            backend.debug(tag, msg);
        }
    }

    public static void debugWithCause(String tag, String msg, Throwable throwable) {
        if (backend.isLoggable(Log.DEBUG)) {
            backend.debugWithCause(tag, msg, throwable);
        }
    }

    /**
     * The text is passed through untouched, so a literal % needs no escaping here.
     */
    public static void verbose(Class<?> cls, String msg) {
        if (backend.isLoggable(Log.VERBOSE)) {
            String tag = simpleTagOf(cls);
            backend.verbose(tag, msg);
        }
    }

    public static void verbose(Class<?> cls, String format, Object arg) {
        if (backend.isLoggable(Log.VERBOSE)) {
            String tag = simpleTagOf(cls);
            String msg = formatMessage(format, arg);
            backend.verbose(tag, msg);
        }
    }

    public static void verbose(Class<?> cls, String format, Object arg1, Object arg2) {
        if (backend.isLoggable(Log.VERBOSE)) {
            String tag = simpleTagOf(cls);
            String msg = formatMessage(format, arg1, arg2);
            backend.verbose(tag, msg);
        }
    }

    /**
     * Unlike its siblings, this overload checks via isLoggable and hands the formatted text to
     * verbose(Class, String), which checks the level a second time; the logged tag and message are
     * the same.
     */
    public static void verbose(Class<?> cls, String msg, Object arg1, Object arg2, Object arg3) {
        if (isLoggable(Log.VERBOSE)) {
            verbose(cls, formatMessage(msg, arg1, arg2, arg3));
        }
    }

    public static void verbose(Class<?> cls, String format, Object arg1, Object arg2, Object arg3, Object arg4) {
        if (backend.isLoggable(Log.VERBOSE)) {
            String tag = simpleTagOf(cls);
            String str = formatMessage(format, arg1, arg2, arg3, arg4);
            backend.verbose(tag, str);
        }
    }

    /**
     * Java prefers the fixed-arity overloads above for zero to four arguments, so this form is
     * reached only with five or more, or with an explicit array.
     */
    public static void verbose(Class<?> cls, String format, Object... argList) {
        if (backend.isLoggable(Log.VERBOSE)) {
            String tag = simpleTagOf(cls);
            String msg = formatMessage(format, argList);
            backend.verbose(tag, msg);
        }
    }

    public static void error(Class<?> cls, String msg) {
        if (backend.isLoggable(Log.ERROR)) {
            String tag = simpleTagOf(cls);
            backend.error(tag, msg);
        }
    }

    /**
     * The Class-based errorWithCause calls backend.failure, while failure(Class, ...) calls
     * backend.errorWithCause. AndroidLogger prints both identically, but another LogSink may treat
     * them differently.
     */
    public static void errorWithCause(Class<?> cls, String msg, Throwable throwable) {
        if (backend.isLoggable(Log.ERROR)) {
            String tag = simpleTagOf(cls);
            backend.failure(tag, msg, throwable);
        }
    }

    public static void warn(Class<?> cls, String msg) {
        if (backend.isLoggable(Log.WARN)) {
            String tag = simpleTagOf(cls);
            backend.warn(tag, msg);
        }
    }

    public static void warnWithCause(Class<?> cls, String msg, Throwable throwable) {
        if (backend.isLoggable(Log.WARN)) {
            String tag = simpleTagOf(cls);
            backend.warnWithCause(tag, msg, throwable);
        }
    }

    public static void warn(Class<?> cls, String format, Object... argList) {
        if (backend.isLoggable(Log.WARN)) {
            String tag = simpleTagOf(cls);
            String msg = formatMessage(format, argList);
            backend.warn(tag, msg);
        }
    }

    /**
     * The Throwable comes before the pattern so the format arguments can stay last as varargs;
     * like the three-argument form, it reaches the sink's failure method.
     */
    public static void errorWithCause(Class<?> cls, Throwable throwable, String format, Object... argList) {
        if (backend.isLoggable(Log.ERROR)) {
            String tag = simpleTagOf(cls);
            String msg = formatMessage(format, argList);
            backend.failure(tag, msg, throwable);
        }
    }

    /**
     * Formats first, then calls warnWithCause(Class, String, Throwable), which repeats the WARN
     * check before the sink is called.
     */
    public static void warnWithCause(Class<?> cls, Throwable throwable, String format, Object... argList) {
        if (isLoggable(Log.WARN)) {
            warnWithCause(cls, formatMessage(format, argList), throwable);
        }
    }

    public static void error(String tag, String msg) {
        if (backend.isLoggable(Log.ERROR)) {
            backend.error(tag, msg);
        }
    }

    /**
     * With nothing after the tag and text, error(String, String) is chosen and the text is logged
     * unformatted.
     */
    public static void error(String tag, String format, Object... argList) {
        if (backend.isLoggable(Log.ERROR)) {
            String msg = formatMessage(format, argList);
            backend.error(tag, msg);
        }
    }

    public static void errorWithCause(String tag, String msg, Throwable throwable) {
        if (backend.isLoggable(Log.ERROR)) {
            backend.failure(tag, msg, throwable);
        }
    }

    public static void warn(String tag, String format, Object... argList) {
        if (backend.isLoggable(Log.WARN)) {
            String msg = formatMessage(format, argList);
            backend.warn(tag, msg);
        }
    }

    public static void verbose(String tag, String format, Object... argList) {
        if (backend.isLoggable(Log.VERBOSE)) {
            String msg = formatMessage(format, argList);
            backend.verbose(tag, msg);
        }
    }

    /**
     * Gated on ERROR, the same priority AndroidLogger uses to print report.
     */
    public static void report(String tag, String format, Object... argList) {
        if (backend.isLoggable(Log.ERROR)) {
            backend.report(tag, formatMessage(format, argList));
        }
    }

    public static void failure(Class<?> cls, String msg, Throwable throwable) {
        if (backend.isLoggable(Log.ERROR)) {
            backend.errorWithCause(simpleTagOf(cls), msg, throwable);
        }
    }

    /**
     * A nested class Outer.Inner yields the tag "Inner". A null class throws NullPointerException,
     * but only once the level is enabled.
     */
    private static String simpleTagOf(Class<?> cls) {
        return cls.getSimpleName();
    }

    /**
     * A null Locale makes String.format apply no localization. A pattern needing more arguments
     * than given throws an IllegalFormatException to the caller.
     */
    private static String formatMessage(String format, Object ... argList) {
        return String.format(null, format, argList);
    }

    /**
     * Lets callers skip building costly arguments when the level is off.
     */
    public static boolean isLoggable(int level) {
        return backend.isLoggable(level);
    }
}
