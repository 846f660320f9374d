/*
 * App ID for IM login and MiPush credentials that Login passes along.
 */
package com.norbefen.chatting.conf;

public class Const {
    /**
     * 应用ID
     */
    public static final int SdkAppId = 0;
    public static final String MIPUSH_APPID="YOUR_MIPUSH_APP_ID";
    public static final String MIPUSH_APPKEY="YOUR_MIPUSH_APP_KEY";
}
