package com.soltenia.android.common;

import android.util.Log;

/**
 * Error-level logging that prints only while DEBUG is on (AppHelper.initCrashReport sets it).
 */
public class LogUtil {
    public static boolean DEBUG = false;
    private static final String TAG = "education";

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
