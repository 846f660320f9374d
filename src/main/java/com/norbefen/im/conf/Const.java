/*
 * Holds process-wide mutable settings for the SDK app id and the MiPush app id and key, starting
 * as "0" and empty until their setters run.
 */
package com.norbefen.im.conf;

public class Const {
    public static String SdkAppId = "0";
    public static String MIPUSH_APPID = "";
    public static String MIPUSH_APPKEY = "";

    public static void setSdkAppId(String sdkAppId) {
        SdkAppId = sdkAppId;
    }

    public static void setMipushAppid(String mipushAppid) {
        MIPUSH_APPID = mipushAppid;
    }

    public static void setMipushAppkey(String mipushAppkey) {
        MIPUSH_APPKEY = mipushAppkey;
    }
}
