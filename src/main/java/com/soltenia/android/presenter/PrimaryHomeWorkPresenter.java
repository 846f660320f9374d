package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the homework screen: the unread homework count of a subject (mestype) and
 * marking a subject's homework as read, which hides its red point.
 */
public class PrimaryHomeWorkPresenter extends BasePresenter {
    private static final String PORT_TYPE = "work";
    private ApiService mApiService;
    private PrimaryHomeWorkActivity mPrimaryHomeWorkActivity;

    public PrimaryHomeWorkPresenter(PrimaryHomeWorkActivity primaryHomeWorkActivity) {
        super(primaryHomeWorkActivity);
        mPrimaryHomeWorkActivity = primaryHomeWorkActivity;
        mApiService = App.getmApiService();
    }

    public void getPointCount(final String mestype) {
        if (!UserInfoHelper.getUserInfoHelper().isLogin()) {
            return;
        }
        LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
        mApiService.getPointCount(bean.getClassCode(), bean.getUserName(), PORT_TYPE, mestype)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(objectRoot -> objectRoot != null && objectRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        Object obj = o.getResult();
                        if (obj instanceof HashMap && !isDestory()) {
                            mPrimaryHomeWorkActivity.getPointCount((String) ((HashMap) obj).get("t"), mestype);
                        }
                    }
                });
    }

    public void sendIsMessage(final String mestype) {
        if (!UserInfoHelper.getUserInfoHelper().isLogin()) {
            return;
        }
        LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
        mApiService.sendIsMessage(bean.getClassCode(), bean.getUserName(), PORT_TYPE, mestype)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(objectRoot -> objectRoot != null && objectRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (!isDestory()) {
                            mPrimaryHomeWorkActivity.hideRedPoint(mestype);
                        }
                    }
                });
    }
}
