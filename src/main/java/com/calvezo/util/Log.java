/*
 * Forwards each level to android.util.Log, passing every message through String.valueOf so that a
 * null message is logged as the text null. The one-argument d uses the fixed default tag, and
 * makeLogTag derives a tag from a class's simple name.
 */
package com.calvezo.util;

/**
 * Thin wrapper over android.util.Log with one default tag.
 */
public final class Log {

    private static final String DEFAULT_TAG = "Calvezo";

    private Log() {
    }

    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void d(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}
