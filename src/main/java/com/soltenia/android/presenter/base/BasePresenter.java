/*
 * Serves as the base for screen presenters: it binds to one BaseActivity and forwards toast and
 * dialog requests to proxies built for that activity. It also keeps a loading flag that callers
 * set and read, reports whether its activity is missing or finishing, and checks connectivity
 * before network work, showing a toast when neither mobile nor Wi-Fi is up. The dialog returned by
 * the last no-progress-bar dialog call is kept so that dismissDialog can close it.
 */
package com.soltenia.android.presenter.base;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.soltenia.android.App;
import com.soltenia.android.common.DialogProxy;
import com.soltenia.android.common.DialogProxyButtonClickCallBack;
import com.soltenia.android.common.ToastProxy;
import com.soltenia.android.ui.base.BaseActivity;
import com.lidroid.xutils.DbUtils;

public class BasePresenter implements ToastProxy.ToastProxiable, DialogProxy.DialogProxiable {

    /**
     * Database helper taken from App when the presenter is built and shared with subclasses.
     */
    protected DbUtils mDbUtils = App.getDbUtils();
    /**
     * Plain flag with no locking that changes only through freshLoadingState.
     */
    private boolean isLoading = false;
    private ToastProxy mToastProxy;

    private DialogProxy mDialogProxy;
    /**
     * Set only by progressDialogNoProgressBar; a second call replaces the earlier reference.
     */
    private Dialog mDialog;
    private BaseActivity context;

    /**
     * The toast proxy is initialised here before any use, and the activity is kept for isDestory
     * and the network check.
     */
    public BasePresenter(BaseActivity context) {
        mToastProxy = new ToastProxy(context);
        mDialogProxy = new DialogProxy(context);
        mToastProxy.initToast();
        this.context = context;
    }


    public  boolean isLoading(){
        return isLoading;
    }

    public void freshLoadingState(boolean b){
        isLoading = b;
    }

    public boolean isDestory(){
        // Callers can check this before touching the activity's UI from an async callback.
        return context == null || context.isFinishing();
    }
    public boolean checkNetworkInfo() {
        boolean flag = false;
        // Network types 0 and 1 passed below are the platform's mobile and Wi-Fi types; type 0
        // comes back null on devices without mobile data.
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // mobile数据流量
        NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
        NetworkInfo wifiInfo = conMan.getNetworkInfo(1);// wifi
        if (mobileInfo == null) {
            // 判断手机WiFi网络状态
            State wifi = wifiInfo.getState();
            // A CONNECTING state counts as available, the same as CONNECTED.
            if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
                flag = true;
            } else {
                flag = false;
                showToast("网络异常、请稍后再试");
            }
        } else {
            // 判断手机移动网络状态
            State mobile = conMan.getNetworkInfo(0).getState();
            State wifi = conMan.getNetworkInfo(1).getState();

            // Mobile is checked first and Wi-Fi is the fallback, so the toast appears only when
            // both are down.
            if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
                flag = true;
            } else if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
                flag = true;
            } else {
                flag = false;
                showToast("网络异常、请稍后再试");

            }
        }
        return flag;
    }


    @Override
    public void showToast(int resid) {
        mToastProxy.showToast(resid);
    }

    @Override
    public void showToast(String str) {
        mToastProxy.showToast(str);
    }

    /**
     * This and the other dialog and toast methods forward their arguments unchanged to the proxies
     * bound to the activity.
     */
    @Override
    public void twoChoiceDialog(String str, String button1, String button2, DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        mDialogProxy.twoChoiceDialog(str,button1,button2,mDialogButtonClickCallBack);
    }

    @Override
    public void oneChoiceDialog(String str, String button1, DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        mDialogProxy.oneChoiceDialog(str,button1,mDialogButtonClickCallBack);
    }

    @Override
    public void twoThreeDialog(String str, String button1, String button2, String button3, DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        mDialogProxy.twoThreeDialog(str,button1,button2,button3,mDialogButtonClickCallBack);
    }

    @Override
    public void singleChooseDialog(int iconId, String[] items, int checkPostion, String title, String left, String right, DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        mDialogProxy.singleChooseDialog(iconId,items,checkPostion,title,left,right,mDialogButtonClickCallBack);
    }

    @Override
    public void singleChoiceListDialog(String title, String[] strs, DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        mDialogProxy.singleChoiceListDialog(title,strs,mDialogButtonClickCallBack);
    }

    @Override
    public void progressDialog(int iconId, String title, int maxPro, String left, String right, DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        mDialogProxy.progressDialog(iconId,title,maxPro,left,right,mDialogButtonClickCallBack);
    }

    @Override
    public void progressDialogNoProgressBar(String title, String message, boolean cancelable) {
        // The returned dialog is stored so dismissDialog can close it later.
        mDialog = mDialogProxy.progressDialogNoProgressBar(title,message,cancelable);
    }

    @Override
    public void noSingleChooseDialog(int iconId, String[] items, boolean[] checkArray, String title, String left, String right, DialogProxyButtonClickCallBack mDialogButtonClickCallBack) {
        mDialogProxy.noSingleChooseDialog(iconId,items,checkArray,title,left,right,mDialogButtonClickCallBack);
    }

    @Override
    public void dismissDialog() {
        // Closes the dialog from the latest progressDialogNoProgressBar call; before any such call
        // the field is still null.
        mDialogProxy.dismissDialog(mDialog);
    }
}
