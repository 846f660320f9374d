// Stand-in for xUtils (com.lidroid.xutils): logging helper; e(...) writes an error line to the Android log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void e(String content) {
        Log.e("LogUtils", String.valueOf(content));
    }
}
