package com.soltenia.android.common;

import com.soltenia.android.util.DialogButtonClickCallBack;

/**
 * The button callback of DialogProxy's dialogs: the same callback as util.DialogButtonClickCallBack
 * (no-op on1Click/on2Click/on3Click(Object...) and onCheckClick), under the name that DialogProxy
 * and the presenters use.
 */
public abstract class DialogProxyButtonClickCallBack extends DialogButtonClickCallBack {
}
