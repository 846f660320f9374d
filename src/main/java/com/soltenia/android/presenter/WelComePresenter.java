/*
 * Drives the welcome screen by logging the current user into the chat library and choosing which
 * screen opens next. getQQSin asks the API for a chat signature using the stored class code, the
 * user name and a device code built from build-property lengths, then hands the signature to Entry
 * on the UI thread. jumpActivity reads the saved school type and the login state, starts one home
 * activity or the type chooser, and finishes the welcome activity. isFirst reads the first-run
 * flag from shared preferences.
 */
package com.soltenia.android.presenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.ChooseUserTypeActivity;
import com.soltenia.android.ui.WelComeActivity;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.norbefen.im.tools.Entry;

import org.nutz.lang.Strings;

import java.util.HashMap;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelComePresenter extends BasePresenter {
    /**
     * App-wide preferences, read for the saved school type under "type" and the first-run flag
     * under STATE_KEY.
     */
    private SharedPreferences mSharedPreferences;
    public static final String STATE_KEY = "isFirst";
    private ApiService mApiService;
    /**
     * Activity used to start the next screen, finish itself, run code on its UI thread and act as
     * the context passed to Entry.
     */
    WelComeActivity mWelComeActivity;
    public WelComePresenter(WelComeActivity mActivity) {
        super(mActivity);
        this.mWelComeActivity = mActivity;
        mSharedPreferences = App.getSharedPreferences();
        mApiService = App.getmApiService();
    }

    //获取IM签名并登录聊天
    public void getQQSin() {
        // Both values come from the stored login bean, so a login must already be stored before
        // this call; they are final so the callbacks below can use them.
        final String classId = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        final String getUserName = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        // Device code is "35" followed by thirteen digits, each the last digit of one Build
        // field's length, so it is always 15 characters long. Example: MODEL "Pixel 5" has length
        // 7 and adds the digit 7, and a 12-character HOST adds 2.
        String cid = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);
        // The request runs on an IO thread and its result is delivered on the main thread, where
        // onNext below reads the chat signature from the payload.
        mApiService.getUserBysigByAndroid(classId, getUserName, cid).
                observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> userSigHasMapRoot) {
                        // Base handling runs first. After it, a null result or payload skips chat login.
                        super.onNext(userSigHasMapRoot);
                        if (userSigHasMapRoot != null && userSigHasMapRoot.getT() != null) {
                            // Unchecked cast: the payload must be a HashMap whose "qqsig" and
                            // "uid" values are strings, or a ClassCastException is thrown here or
                            // on the reads below.
                            HashMap<String, String> userSigRoot = (HashMap<String, String>) userSigHasMapRoot.getT();
                            final String sing = userSigRoot.get("qqsig");
                            final String identifier = userSigRoot.get("uid");
                            String manufacturer = Build.MANUFACTURER;
                            // Manufacturer matching ignores case. For xiaomi or huawei devices the
                            // chat login id is classId_userName, so class "C01" and user "tom"
                            // give "C01_tom"; every other device uses the server's uid.
                            if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi") ||
                                    manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")) {
                                // onNext is already on the main thread, so runOnUiThread runs this
                                // Runnable at once rather than queueing it.
                                mWelComeActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        (new Entry()).entryDo(classId + "_" + getUserName,
                                                sing, mWelComeActivity);
                                    }
                                });
                            } else {
                                mWelComeActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        (new Entry()).entryDo(identifier, sing, mWelComeActivity);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Routing: when not logged in, the saved type "Primary" or "Pre" opens that type's general
     * home, and any other type opens nothing. When logged in with a saved type, web type "0" opens
     * the manager home, "2" the teacher home and "1" the general home of that type; other web
     * types open nothing. When logged in with no saved type, ChooseUserTypeActivity opens. The
     * welcome activity is finished in every case, even when nothing was started.
     */
    public void jumpActivity() {
        // Empty when no school type has been saved, which sends a logged-in user to the type
        // chooser.
        String type = mSharedPreferences.getString("type", "");
        if (!UserInfoHelper.getUserInfoHelper().isLogin()) {
            if (Strings.equals("Primary", type)) {
                mWelComeActivity.startActivity(new Intent(mWelComeActivity, PrimaryHomeActivity.class));
            } else if (Strings.equals("Pre", type)) {
                mWelComeActivity.startActivity(new Intent(mWelComeActivity,
                        PreHomeMainActivity.class));
            }
        } else if (!TextUtils.isEmpty(type)) {
            String userType = "";
            boolean mIsLogIn = UserInfoHelper.getUserInfoHelper().isLogin();
            if (mIsLogIn) {
                // Web type is read only when logged in and stays empty otherwise.
                userType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
            }
            if (Strings.equals("Primary", type)) {
                if (mIsLogIn && !Strings.equals("1", userType)) {
                    if (mIsLogIn) {
                        if (Strings.equals("0", userType)) {//管理者
                            // The flag is set only on the primary manager and teacher routes; the
                            // Pre routes leave it unchanged.
                            Const.SMOKED_EGGS="true";
                            mWelComeActivity.startActivity(new Intent(mWelComeActivity,
                                    PrimarySchoolManageHomeActivity.class));
                        } else if (Strings.equals("2", userType)) {//老师
                            Const.SMOKED_EGGS="true";
                            mWelComeActivity.startActivity(new Intent(mWelComeActivity,
                                    PrimaryTeacherHomeActivity.class));
                        }
                    }
                } else {
                    mWelComeActivity.startActivity(new Intent(mWelComeActivity, PrimaryHomeActivity.class));
                }
            } else if (Strings.equals("Pre", type)) {
                if (mIsLogIn && !Strings.equals("1", userType)) {
                    if (mIsLogIn) {
                        if (Strings.equals("0", userType)) {//管理者
                            mWelComeActivity.startActivity(new Intent(mWelComeActivity, PreSchoolManagerHomeActivity.class));
                        } else if (Strings.equals("2", userType)) {//老师
                            mWelComeActivity.startActivity(new Intent(mWelComeActivity, PreTeacherHomeActivity.class));
                        }
                    }
                } else {
                    mWelComeActivity.startActivity(new Intent(mWelComeActivity, PreHomeMainActivity.class));
                }
            }
        } else {
            mWelComeActivity.startActivity(new Intent(mWelComeActivity,
                    ChooseUserTypeActivity.class));
        }
        mWelComeActivity.finish();
    }

    public boolean isFirst() {
        // Defaults to true when the flag has never been written, so a fresh install counts as a
        // first run.
        return mSharedPreferences.getBoolean(STATE_KEY, true);
    }
}
