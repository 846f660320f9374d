/*
 * Sends debug and error lines to Android's log under the caller's tag; a null message is logged as
 * the text "null".
 */
package com.norbefen.im.tools;

import android.util.Log;

/**
 * The IM module's logging.
 */
public class LogManager {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
