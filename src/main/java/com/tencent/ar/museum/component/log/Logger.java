/*
 * Every method passes its tag and message straight to android.util.Log; each short and long name
 * pair (d and debug, i and info, w and warn, e and error) maps to the same level, and log is one
 * more debug name.
 */
package com.tencent.ar.museum.component.log;

import android.util.Log;

/**
 * The app's log front: every level goes to android.util.Log under the caller's tag.
 */
public final class Logger {

    /**
     * The private constructor leaves the class with static methods only.
     */
    private Logger() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf makes a null message print as the text null instead of reaching Log as
        // null; every method here does the same.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
