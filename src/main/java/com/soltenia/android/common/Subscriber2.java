package com.soltenia.android.common;

import com.soltenia.android.presenter.base.BasePresenter;

import rx.Subscriber;

/**
 * The app's request subscriber. Subclasses override onNext (and sometimes onError) and call super
 * first. An answer closes the presenter's loading dialog; a failure closes it too and tells the
 * user, and is never rethrown. The presenter may be null (background callers): then a failure is
 * only logged.
 */
public class Subscriber2<T> extends Subscriber<T> {
    private static final String TAG = "Subscriber2";
    private final BasePresenter mBasePresenter;

    public Subscriber2(BasePresenter mBasePresenter) {
        this.mBasePresenter = mBasePresenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        if (mBasePresenter != null) {
            mBasePresenter.dismissDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e(TAG, String.valueOf(e));
        if (mBasePresenter != null) {
            mBasePresenter.dismissDialog();
            if (!mBasePresenter.isDestory()) {
                mBasePresenter.showToast("网络异常、请稍后再试");
            }
        }
    }
}
