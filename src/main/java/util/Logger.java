/*
 * Static wrappers over android.util.Log at the debug, info, warning and error levels, with longer
 * names (info, warn, log, logError) that forward to the short method of the same level; the class
 * keeps no state, so calls need no order.
 */
package util;

import android.util.Log;

/**
 * Writes the app's log lines to the Android log, each under the tag its caller names.
 */
public final class Logger {

    /**
     * Private, so the class is never instantiated and every member is used statically.
     */
    private Logger() {
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text "null"; every method here does this
        // before calling Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(String tag, String message, Throwable error) {
        Log.w(tag, String.valueOf(message), error);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        w(tag, message, error);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message, Throwable error) {
        // There is no d overload that takes a throwable, so this one calls Log.d directly.
        Log.d(tag, String.valueOf(message), error);
    }

    public static void logError(String tag, String message, Throwable error) {
        error(tag, message, error);
    }
}
