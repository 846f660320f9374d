/*
 * Runs phone-number login for LonginPhoneActivity. First a verification code is requested and
 * stored on the activity. Then the phone login call is made; on state 0 it saves the user info,
 * starts a sign-in through Entry, opens the matching home screen and finishes the login-flow
 * activities. The home screen depends on a "type" string in shared preferences and the login
 * bean's web type. Every network call runs on an IO thread and reports on the main thread through
 * Subscriber2.
 */
package com.soltenia.android.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.ui.ChooseUserTypeActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.LonginPhoneActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.soltenia.android.presenter.base.BasePresenter;
import com.norbefen.im.tools.Entry;

import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

import org.nutz.lang.Strings;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPhonePresenter extends BasePresenter{
    private ApiService mApiService = App.getmApiService();
    /**
     * Shared with the callbacks below, which both write its code field and call back into it.
     */
    LonginPhoneActivity mLonginPhoneActivity ;
    public LoginPhonePresenter(BaseActivity context) {

        super(context);
        // The cast makes this presenter usable only with a LonginPhoneActivity; any other
        // BaseActivity throws ClassCastException here.
        mLonginPhoneActivity = (LonginPhoneActivity)context;
    }
    
    public void getPhoneCode(String phone, String classCode, String userName){
        mApiService.getPhoneCode(phone, classCode, userName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> classesBeanRoot != null && classesBeanRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        String code = o.getMessage();
                        if(code != null){
                            // Only state-0 responses get this far. A six-character message is
                            // taken as the code and stored on the activity. Any other length is
                            // treated as error text: the get-code control is reset and the text is
                            // shown. A null message does nothing.
                            if(code.length() == 6 ){
                                mLonginPhoneActivity.code = code;
                            }else{
                                mLonginPhoneActivity.resetgetCode();
                                showToast(code);
                            }
                        }
                    }
                });
    }
    
    /**
     * There is no filter on this chain, so onNext itself ignores null and non-zero responses.
     */
    public void doPhoneLogin(String phone, String classCodes, String userName){
        mApiService.doPnoneLogin(phone, classCodes, userName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if(o == null || o.getState() != 0){
                            return;
                        }
                        // Runs before initJpush, which reads the login bean from UserInfoHelper
                        // for the web type and again inside getQQSin.
                        mLonginPhoneActivity.saveUserInfo();
                        initJpush();
                        // Finishes every login-flow screen on the app stack, including this one,
                        // after initJpush has started the home screen, so going back does not land
                        // on a login page.
                        Stack<Activity> stach = App.getActivitiesStack();
                        if(stach != null && stach.size()>0){
                            for (int i = 0; i <stach.size() ; i++) {
                                Activity activity = stach.get(i);
                                if(activity != null && (activity instanceof LoginPrimaryActivity
                                        || activity instanceof LonginPhoneActivity || activity instanceof ChooseUserTypeActivity)){
                                    activity.finish();
                                }
                            }
                        }
                    }
                });
    }
    public void getQQSin(){
        // getLoginBean must already be non-null here, because both values are read right away and
        // captured by the lambdas below.
        final String classId=UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        final String getUserName=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        // "35" followed by one digit per device build property
        String cid = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);

        // cid is always 15 characters: "35" followed by 13 digits, each the length of a Build
        // field mod 10. For example, a MODEL of length 12 contributes 2.
        mApiService.getUserBysigByAndroid(classId,getUserName,cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        // The map is expected to carry "qqsig" and "uid". A missing key passes
                        // null on to Entry.
                        if(o!=null && o.getT()!=null) {
                            HashMap<String, String> rootMap = (HashMap<String, String>) o.getT();
                            final String sing = rootMap.get("qqsig");
                            final String identifier = rootMap.get("uid");
                            String vendor = android.os.Build.MANUFACTURER;
                            // The manufacturer is lower-cased with Locale.ENGLISH, so "HUAWEI" or
                            // "Xiaomi" still match. Those devices sign in with the class code and
                            // user name joined by an underscore, for example "C01_amy". Other
                            // devices use the uid from the server.
                            if(vendor.toLowerCase(Locale.ENGLISH).contains("xiaomi") || vendor.toLowerCase(Locale.ENGLISH).contains("huawei") ){
                                mLonginPhoneActivity.runOnUiThread(() -> new Entry().entryDo(classId+"_"+getUserName, sing, mLonginPhoneActivity));
                            }else{
                                mLonginPhoneActivity.runOnUiThread(() -> new Entry().entryDo(identifier, sing, mLonginPhoneActivity));
                            }
                        }
                    }
                });
    }
    public void initJpush(){
        // getQQSin only starts an asynchronous request, so jump runs without waiting for the
        // sign-in.
        getQQSin();
        String webType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
        String type = App.getSharedPreferences().getString("type", "");
        jump(type, webType);
    }
    /**
     * Crosses type "Primary" or "Pre" with webType "1", "0" or "2" to pick one of six home
     * activities. Any other combination starts nothing, yet doPhoneLogin still finishes the login
     * screens.
     */
    private void jump(String type, String webType) {
        if(Strings.equals("Primary", type)){
            if(Strings.equals("1", webType)){
                mLonginPhoneActivity.startActivity(new Intent(mLonginPhoneActivity, PrimaryHomeActivity.class));
            }else if(Strings.equals("0", webType)){
                mLonginPhoneActivity.startActivity(new Intent(mLonginPhoneActivity, PrimarySchoolManageHomeActivity.class));
            }else if(Strings.equals("2", webType)){
                mLonginPhoneActivity.startActivity(new Intent(mLonginPhoneActivity, PrimaryTeacherHomeActivity.class));
            }
        }else if(Strings.equals("Pre", type)){
            if(Strings.equals("1", webType)){
                mLonginPhoneActivity.startActivity(new Intent(mLonginPhoneActivity, PreHomeMainActivity.class));
            }else if(Strings.equals("0", webType)){
                mLonginPhoneActivity.startActivity(new Intent(mLonginPhoneActivity, PreSchoolManagerHomeActivity.class));
            }else if(Strings.equals("2", webType)){
                mLonginPhoneActivity.startActivity(new Intent(mLonginPhoneActivity, PreTeacherHomeActivity.class));
            }
        }
    }
}
