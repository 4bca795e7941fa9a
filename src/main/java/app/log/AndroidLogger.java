/*
 * Sends log calls to Android's Log.println through one shared instance, prefixing every tag and,
 * for the cause variants, appending the throwable's stack trace after a newline. The private
 * constructor sets the prefix to "unknown" and the threshold to Log.WARN, and nothing in this
 * class changes them. The print methods do not check the threshold themselves. isLoggable only
 * reports it, so filtering happens where callers ask first, as AppLog does.
 */
package app.log;

import android.util.Log;

public class AndroidLogger implements LogSink {

    private String tagPrefix;
    private int minLevel;

    public static final AndroidLogger instance = new AndroidLogger();

    private AndroidLogger() {
        tagPrefix = "unknown";
        minLevel = Log.WARN;
    }

    public static AndroidLogger getInstance() {
        return instance;
    }

    /**
     * With a null throwable, stackTraceOf gives an empty string, so "boom" becomes "boom" followed
     * by a bare newline.
     */
    private static String appendStackTrace(String message, Throwable throwable) {
        return message + "\n" + stackTraceOf(throwable);
    }

    private static String stackTraceOf(Throwable throwable) {
        if (throwable == null) return "";
        return Log.getStackTraceString(throwable);
    }

    /**
     * With prefix "unknown" and tag "Main", the logged tag is "unknown:Main".
     */
    private String prefixTag(String tag) {
        if (tagPrefix != null) {
            return tagPrefix + ":" + tag;
        } else {
            return tag;
        }
    }

    private void printLine(int priority, String tag, String msg) {
        Log.println(priority, prefixTag(tag), msg);
    }

    private void printWithStack(int priority, String tag, String msg, Throwable throwable) {
        Log.println(priority, prefixTag(tag), appendStackTrace(msg, throwable));
    }

    @Override
    public void errorWithCause(String tag, String msg, Throwable throwable) {
        printWithStack(Log.ERROR, tag, msg, throwable);
    }

    @Override
    public void warn(String tag, String msg) {
        printLine(Log.WARN, tag, msg);
    }

    @Override
    public void warnWithCause(String tag, String msg, Throwable throwable) {
        printWithStack(Log.WARN, tag, msg, throwable);
    }

    @Override
    public void error(String tag, String msg) {
        printLine(Log.ERROR, tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        printLine(Log.VERBOSE, tag, msg);
    }

    @Override
    public void report(String tag, String msg) {
        printLine(Log.ERROR, tag, msg);
    }

    @Override
    public void failure(String tag, String msg, Throwable throwable) {
        printWithStack(Log.ERROR, tag, msg, throwable);
    }

    @Override
    public void debug(String tag, String msg) {
        printLine(Log.DEBUG, tag, msg);
    }

    @Override
    public void debugWithCause(String tag, String msg, Throwable throwable) {
        printWithStack(Log.DEBUG, tag, msg, throwable);
    }

    /**
     * Android levels rise from VERBOSE through DEBUG, INFO and WARN to ERROR, so with minLevel
     * WARN only WARN and ERROR return true.
     */
    @Override
    public boolean isLoggable(int level) {
        return minLevel <= level;
    }
}
