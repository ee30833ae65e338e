/*
 * Every logging call, whatever alias it uses, ends in one of the short methods v, d, i, w or e.
 * Those turn the message into text and pass it with the caller's tag to android.util.Log at their
 * level.
 */
package com.mivevo.log;

import android.util.Log;

/**
 * The app's one logger: static calls on android.util.Log. It carries every name the code logs
 * through (d/i/w/e, debug/info/warn/error, log, verbose, exception and the log* forms).
 */
public class Logger {

    /**
     * String.valueOf turns a null message into the text "null" and any other object into its
     * toString result, so Log never receives a null message.
     */
    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    public static void v(String tag, Object msg) {
        Log.v(tag, text(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    /**
     * The throwable is passed through, so Log.e records its stack trace after the message.
     */
    public static void e(String tag, Object msg, Throwable tr) {
        Log.e(tag, text(msg), tr);
    }

    /**
     * Each long name below only picks a level and delegates to the matching short form; exception
     * and logException both log at error level with the throwable.
     */
    public static void verbose(String tag, Object msg) {
        v(tag, msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, Object msg) {
        i(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        w(tag, msg);
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void error(String tag, Object msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(String tag, Object msg) {
        e(tag, msg);
    }

    public static void logError(String tag, Object msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void exception(String tag, Object msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logException(String tag, Object msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
