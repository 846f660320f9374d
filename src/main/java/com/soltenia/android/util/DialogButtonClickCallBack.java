/*
 * Base for DialogUtils callbacks; each hook is a no-op, so subclasses override only the ones they
 * need.
 */
package com.soltenia.android.util;

public abstract class DialogButtonClickCallBack {

    public void on1Click(Object ...mObject){}
    public void on2Click(Object ...mObject){}
    public void on3Click(Object ...mObject){}
    public void onCheckClick(String text,boolean isCheck){}

}
