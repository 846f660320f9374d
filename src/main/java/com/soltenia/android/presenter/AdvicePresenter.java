/*
 * doSubmit sends the form only when the screen's checks pass, the network is up and no request is
 * already loading. The answer is checked on the io thread before it reaches the main thread. Only
 * a success reaches onNext, which thanks the user and finishes the activity.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.AdviceActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the feedback screen: sends the subject and message, then closes the screen.
 */
public class AdvicePresenter extends BasePresenter {
    private ApiService mApiService;
    private AdviceActivity mAdviceActivity;

    public AdvicePresenter(AdviceActivity adviceActivity) {
        super(adviceActivity);
        mAdviceActivity = adviceActivity;
        mApiService = App.getmApiService();
    }

    public void doSubmit(String email, String content) {
        if (mAdviceActivity.checkParm() && checkNetworkInfo() && !isLoading()) {
            mApiService.advice(email, content)
                    .filter(objectRoot -> {
                        // A null answer or a nonzero state counts as failure; the filter drops it,
                        // so the screen stays open.
                        boolean flag = objectRoot != null && objectRoot.getState() == 0;
                        if (!flag && objectRoot != null) {
                            // The server's own text explains the rejection; a null answer shows
                            // nothing here.
                            showToast(objectRoot.getMessage());
                        }
                        return flag;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> o) {
                            // The superclass closes the loading dialog first.
                            super.onNext(o);
                            showToast("提交成功");
                            // Finishing only after success keeps the typed text when a send fails.
                            mAdviceActivity.finish();
                        }
                    });
        }
    }
}
