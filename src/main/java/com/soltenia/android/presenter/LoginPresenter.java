/*
 * Logs in with a code and school id for LoginActivity. It first checks the form, the network and
 * whether a call is already loading. It then calls ApiService off the main thread and moves the
 * activity on only when the server reports state 0.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.LoginActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {
    private LoginActivity mLoginActivity;
    private ApiService mApiService;

    public LoginPresenter(LoginActivity mLoginActivity) {
        super(mLoginActivity);
        this.mLoginActivity = mLoginActivity;
        mApiService = App.getmApiService();
    }

    public void doLogin(String code, String schoolId) {
        // Each failed guard returns silently. isLoading blocks a second login while one is still
        // in flight.
        if (!mLoginActivity.checkParm() || !checkNetworkInfo() || isLoading()) {
            return;
        }
        mApiService.login(code, schoolId)
                .filter(loginBeanRoot -> loginBeanRoot != null)
                .filter(loginBeanRoot -> {
                    boolean  isOk = loginBeanRoot.getState() == 0;
                    if (!isOk)
                        showToast(loginBeanRoot.getMessage());
                    return isOk;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(loginBeanRoot -> {
                    showToast(loginBeanRoot.getMessage());
                    mLoginActivity.jump();
                }, throwable -> showToast(String.valueOf(throwable.getMessage())));
    }
}
