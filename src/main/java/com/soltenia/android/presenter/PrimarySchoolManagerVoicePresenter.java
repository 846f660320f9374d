package com.soltenia.android.presenter;

import android.view.View;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimaryShoolManagerVoice;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PrimarySchoolManagerVoicePresenter extends BasePresenter {

    private PrimaryShoolManagerVoice mPrimaryShoolManagerVoice;
    private ApiService mApiService;

    public PrimarySchoolManagerVoicePresenter(PrimaryShoolManagerVoice primaryShoolManagerVoice) {
        super(primaryShoolManagerVoice);
        mPrimaryShoolManagerVoice = primaryShoolManagerVoice;

        mApiService = App.getmApiService();
    }

    /**
     * 获取学校留言消息
     */
    public void messageschoolcode() {
        if (checkNetworkInfo()) {
            String sname = UserInfoHelper.getUserInfoHelper().getLoginBean()
                    .getUserName();
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean()
                    .getClassCode();
            mApiService
                    .messageschoolcode(code, sname, 1, 100)
                    .filter(objectRoot -> {
                        final boolean isSuccess;
                        if (isSuccess = (objectRoot != null && objectRoot
                                .getState() == 0)) {
                        } else {
                            showToast(objectRoot.getMessage());
                        }
                        return isSuccess;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null
                                    && objectRoot.getState() == 0) {
                                Object object = objectRoot.getResult();
                                if (object != null
                                        && object instanceof HashMap) {
                                    Object objectArray = ((HashMap<String, Object>) object)
                                            .get("t");
                                    if (objectArray != null
                                            && objectArray instanceof ArrayList) {
                                        ArrayList<HashMap<String, String>> listCatch = ((ArrayList<HashMap<String, String>>) objectArray);
                                        if (listCatch != null) {
                                            mPrimaryShoolManagerVoice
                                                    .messageschoolcode(listCatch);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取老师留言信息
     */
    public void messageclasscodeToPar(String code) {
        if (checkNetworkInfo()) {
            mApiService
                    .messageclasscodeToIosPar(code)
                    .filter(objectRoot -> {
                        final boolean isSuccess;
                        if (isSuccess = (objectRoot != null && objectRoot
                                .getState() == 0)) {
                        } else {
                            showToast(objectRoot.getMessage());
                        }
                        return isSuccess;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null
                                    && objectRoot.getState() == 0) {
                                Object object = objectRoot.getResult();
                                if (object != null
                                        && object instanceof HashMap) {
                                    Object objectArray = ((HashMap<String, Object>) object)
                                            .get("t");
                                    if (objectArray != null
                                            && objectArray instanceof ArrayList) {
                                        ArrayList<HashMap<String, String>> listCatch = ((ArrayList<HashMap<String, String>>) objectArray);
                                        if (listCatch != null) {
                                            mPrimaryShoolManagerVoice
                                                    .messageclasscodeToIosPar(listCatch);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取老师信息
     */
    public void messageteachercodeToPar() {
        if (checkNetworkInfo()) {
            String sname = UserInfoHelper.getUserInfoHelper().getLoginBean()
                    .getUserName();
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean()
                    .getClassCode();
            mApiService
                    .messageteachercodeToPar(code, sname, 1, 100)
                    .filter(objectRoot -> {
                        final boolean isSuccess;
                        if (isSuccess = (objectRoot != null && objectRoot
                                .getState() == 0)) {
                        } else {
                            showToast(objectRoot.getMessage());
                        }
                        return isSuccess;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null
                                    && objectRoot.getState() == 0) {
                                Object object = objectRoot.getResult();
                                if (object != null
                                        && object instanceof HashMap) {
                                    Object objectArray = ((HashMap<String, Object>) object)
                                            .get("t");
                                    if (objectArray != null
                                            && objectArray instanceof ArrayList) {
                                        ArrayList<HashMap<String, String>> listCatch = ((ArrayList<HashMap<String, String>>) objectArray);
                                        if (listCatch != null) {
                                            mPrimaryShoolManagerVoice
                                                    .messageteachercodeToPar(listCatch);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取班级班主任信息
     */
    public void getschoolclassToIos() {
        if (checkNetworkInfo()) {
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean()
                    .getClassCode();
            mApiService
                    .getschoolclassToIos(code)
                    .filter(objectRoot -> {
                        final boolean isSuccess;
                        if (isSuccess = (objectRoot != null && objectRoot
                                .getState() == 0)) {
                        } else {
                            showToast(objectRoot.getMessage());
                        }
                        return isSuccess;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null
                                    && objectRoot.getState() == 0) {
                                Object object = objectRoot.getResult();
                                if (object != null
                                        && object instanceof HashMap) {
                                    Object objectArray = ((HashMap<String, Object>) object)
                                            .get("t");
                                    if (objectArray != null
                                            && objectArray instanceof ArrayList) {
                                        ArrayList<HashMap<String, String>> listCatch = ((ArrayList<HashMap<String, String>>) objectArray);
                                        if (listCatch != null) {
                                            mPrimaryShoolManagerVoice
                                                    .getschoolclassToIos(listCatch);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取红点
     */
    public void getPointCount(final String mestype) {
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            LoginBean loginBean = UserInfoHelper.getUserInfoHelper()
                    .getLoginBean();
            String scode = loginBean.getClassCode();
            String sname = loginBean.getUserName();
            mApiService
                    .getPointCount(scode, sname, "mes", mestype)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null
                                    && objectRoot.getState() == 0) {
                                Object object = objectRoot.getResult();
                                if (object != null
                                        && object instanceof HashMap) {
                                    HashMap<String, String> objecHashMap = (HashMap<String, String>) object;
                                    if (objecHashMap != null) {
                                        String redCount = objecHashMap
                                                .get("t");
                                        mPrimaryShoolManagerVoice
                                                .getPointCount(
                                                        "0".equals(redCount) ? View.GONE
                                                                : View.VISIBLE,
                                                        redCount, mestype);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 按消息类型上报
     */
    public void sendIsMessage(final String mestype) {
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {

            LoginBean loginBean = UserInfoHelper.getUserInfoHelper()
                    .getLoginBean();
            String scode = loginBean.getClassCode();
            String sname = loginBean.getUserName();
            mApiService
                    .sendIsMessage(scode, sname, "mes", mestype)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null
                                    && objectRoot.getState() == 0) {
                                mPrimaryShoolManagerVoice
                                        .sendIsMessage(mestype);
                            }
                        }
                    });
        }
    }
}
