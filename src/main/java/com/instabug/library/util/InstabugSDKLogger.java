/*
 * Writes the SDK's messages to the Android log at each level, each tag carrying the same prefix.
 * Every method builds its tag through tagOf and passes the message through String.valueOf, so a
 * null message is logged as the text "null" instead of failing.
 */
package com.instabug.library.util;

import android.util.Log;

/**
 * The SDK's log. The tag is a string, a class, or the object that logs (its class name is used).
 */
public class InstabugSDKLogger {

    private static final String PREFIX = "INSTABUG - ";

    public static void d(Object tag, String message) {
        Log.d(PREFIX + tagOf(tag), String.valueOf(message));
    }

    public static void i(Object tag, String message) {
        Log.i(PREFIX + tagOf(tag), String.valueOf(message));
    }

    public static void v(Object tag, String message) {
        Log.v(PREFIX + tagOf(tag), String.valueOf(message));
    }

    public static void w(Object tag, String message) {
        Log.w(PREFIX + tagOf(tag), String.valueOf(message));
    }

    public static void e(Object tag, String message) {
        Log.e(PREFIX + tagOf(tag), String.valueOf(message));
    }

    public static void e(Object tag, String message, Throwable throwable) {
        Log.e(PREFIX + tagOf(tag), String.valueOf(message), throwable);
    }

    /**
     * A String tag is used as it is, a Class gives its simple name, any other object gives its
     * class's simple name, and null gives an empty tag, which leaves only the prefix.
     */
    private static String tagOf(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag == null ? "" : tag.getClass().getSimpleName();
    }
}
