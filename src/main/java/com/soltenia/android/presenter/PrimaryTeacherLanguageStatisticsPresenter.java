/*
 * Checks with the server whether the logged-in user can open a statistics column and then routes
 * them. It sends the user's class code, user name, the column name and a device id built from
 * Build field lengths. Depending on the returned state, it opens a web page, a dictation
 * statistics screen or the pay screen.
 */
package com.soltenia.android.presenter;

import android.content.Intent;
import android.os.Build;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PayActivity;
import com.soltenia.android.ui.PrimaryTeacherDictationStatisticsActivity;
import com.soltenia.android.ui.PrimaryTeacherLanguageStatisticsActivity;
import com.soltenia.android.web.WebTitleActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrimaryTeacherLanguageStatisticsPresenter extends BasePresenter {
    private PrimaryTeacherLanguageStatisticsActivity mPrimaryTeacherLanguageStatisticsActivity;
    private ApiService mApiService;

    public PrimaryTeacherLanguageStatisticsPresenter(PrimaryTeacherLanguageStatisticsActivity mPrimaryTeacherLanguageStatisticsActivity) {
        super(mPrimaryTeacherLanguageStatisticsActivity);
        this.mPrimaryTeacherLanguageStatisticsActivity = mPrimaryTeacherLanguageStatisticsActivity;
        mApiService = App.getmApiService();
    }


    /**
     * columnName is sent to the server and picks the web-page branch; colunNameShow is only passed
     * on as the title of the next screen.
     */
    public void checkedColum(final String columnName, final String colunNameShow) {
        // These stay empty strings when no user is logged in, and the request is still sent with
        // them.
        String scode = "";
        String sname = "";
        // Uses the same id formula as the home presenter: "35" followed by one length-mod-10 digit
        // for each of 13 Build fields, so a BOARD of length 8 adds "8".
        String cid = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            scode = bean.getClassCode();
            sname = bean.getUserName();
        }
        mApiService.checkedColum(scode, sname, columnName, cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())  // 在后台线程执行
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null) {
                            // State 0 means the column may be opened. State 1 sends the user to
                            // the pay screen, and any other state or a null response does nothing.
                            if (o.getState() == 0) {
                                // Only this fixed column label opens the web page, with its own
                                // fixed title; every other column opens the dictation statistics
                                // screen titled with colunNameShow.
                                if ("数学口算".equals(columnName)) {
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(mPrimaryTeacherLanguageStatisticsActivity, WebTitleActivity.class);
                                    mIntent.putExtra("url", "http://www.school-portal.example/yshumulu.html");
                                    mIntent.putExtra("title", "口算达人");
                                    mPrimaryTeacherLanguageStatisticsActivity.startActivity(mIntent);
                                } else {
                                    Intent mIntentC = new Intent(mPrimaryTeacherLanguageStatisticsActivity, PrimaryTeacherDictationStatisticsActivity.class);
                                    mIntentC.putExtra("title", colunNameShow);
                                    mPrimaryTeacherLanguageStatisticsActivity.startActivity(mIntentC);
                                }
                            } else if (o.getState() == 1) {
                                // The pay screen gets the display title of the column that was
                                // refused.
                                Intent mIntentD = new Intent(mPrimaryTeacherLanguageStatisticsActivity, PayActivity.class);
                                mIntentD.putExtra("title", colunNameShow);
                                mPrimaryTeacherLanguageStatisticsActivity.startActivity(mIntentD);
                            }
                        }
                    }
                });
    }
}
