package com.belrenia.bealinks.util;

import android.util.Log;

/**
 * App-wide logging: every message goes to logcat under one tag.
 */
public class AppLogger {

    private static final String TAG = "Bealinks";

    public static void debug(String text) {
        // String.valueOf because logcat refuses a null message.
        Log.d(TAG, String.valueOf(text));
    }

    public static void d(String text) {
        Log.d(TAG, String.valueOf(text));
    }

    public static void log(String text) {
        Log.i(TAG, String.valueOf(text));
    }

    public static void error(String text) {
        Log.e(TAG, String.valueOf(text));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
