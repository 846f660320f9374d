// Stand-in for zzyutils (com.zzy.zzyutils): string checks; checkNull is true when the text has content.
package com.zzy.zzyutils.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean checkNull(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** The object's text, or "" for null. */
    public static String getString(Object o) {
        return o == null ? "" : o.toString();
    }
}
