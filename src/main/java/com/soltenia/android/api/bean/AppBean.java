package com.soltenia.android.api.bean;

/**
 * The update check's payload: the address of the current APK.
 */
public class AppBean {
    private String appurl;

    public String getAppurl() {
        return appurl;
    }
}
