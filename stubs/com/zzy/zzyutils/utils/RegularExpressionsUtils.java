// Stand-in for zzyutils (com.zzy.zzyutils): format checks for a mainland mobile number and an e-mail address.
package com.zzy.zzyutils.utils;

import java.util.regex.Pattern;

public class RegularExpressionsUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean checkMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean checkEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }
}
