/*
 * Thin wrapper that forwards error logs with their throwable to android.util.Log.
 */
package me.welretor.util;

import android.util.Log;

public class DDLog {
    public static final String DEFAULT_TAG = "Welretor";

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
