/*
 * Logcat wrappers; the one-argument e uses the shared tag "store".
 */
package com.galdenor.store.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "store";

    public static void i(String tag, String msg) {
        // String.valueOf turns a null msg into "null" before it reaches Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
