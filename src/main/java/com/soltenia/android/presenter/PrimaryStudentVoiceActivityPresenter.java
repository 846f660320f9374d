package com.soltenia.android.presenter;

import android.view.View;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimaryStudentVoiceActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The parent's notices: the school's and the class's, with red counts by message type, as
 * PrimaryTeacherShowVoiceActivityPresenter does for the teacher.
 */
public class PrimaryStudentVoiceActivityPresenter extends BasePresenter {

    private PrimaryStudentVoiceActivity mPrimaryStudentVoiceActivity;
    private ApiService mApiService;

    public PrimaryStudentVoiceActivityPresenter(PrimaryStudentVoiceActivity primaryStudentVoiceActivity) {
        super(primaryStudentVoiceActivity);
        mPrimaryStudentVoiceActivity = primaryStudentVoiceActivity;
        mApiService = App.getmApiService();
    }

    /**
     * 学校通知
     */
    public void messageschoolcode() {
        if (checkNetworkInfo()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            loadList(mApiService.messageschoolcodeToWap(bean.getClassCode(), bean.getUserName(), 1, 100),
                    list -> mPrimaryStudentVoiceActivity.messageschoolcode(list));
        }
    }

    /**
     * 班级通知
     */
    public void messageclasscode() {
        if (checkNetworkInfo()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            loadList(mApiService.messageclasscodeToPar(bean.getClassCode(), bean.getUserName(), 1, 100),
                    list -> mPrimaryStudentVoiceActivity.messageclasscode(list));
        }
    }

    /**
     * Hands the list under "t" of a successful reply on; otherwise shows the server message.
     */
    private void loadList(Observable<Root<Object>> observable, Action1<ArrayList<HashMap<String, String>>> onList) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> objectRoot) {
                        super.onNext(objectRoot);
                        if (objectRoot == null || objectRoot.getState() != 0) {
                            if (objectRoot != null) {
                                showToast(objectRoot.getMessage());
                            }
                            return;
                        }
                        Object object = objectRoot.getResult();
                        if (object instanceof HashMap && ((HashMap) object).get("t") instanceof ArrayList) {
                            onList.call((ArrayList<HashMap<String, String>>) ((HashMap) object).get("t"));
                        }
                    }
                });
    }

    /**
     * 获取红点
     */
    public void getPointCount(final String mestype) {
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            mApiService.getPointCount(bean.getClassCode(), bean.getUserName(), "mes", mestype)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null && objectRoot.getState() == 0 && objectRoot.getResult() instanceof HashMap) {
                                String redCount = ((HashMap<String, String>) objectRoot.getResult()).get("t");
                                mPrimaryStudentVoiceActivity.getPointCount("0".equals(redCount) ? View.GONE : View.VISIBLE, redCount, mestype);
                            }
                        }
                    });
        }
    }

    /**
     * 按消息类型上报已读
     */
    public void sendIsMessage(final String mestype) {
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            mApiService.sendIsMessage(bean.getClassCode(), bean.getUserName(), "mes", mestype)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null && objectRoot.getState() == 0) {
                                mPrimaryStudentVoiceActivity.sendIsMessage(mestype);
                            }
                        }
                    });
        }
    }
}
