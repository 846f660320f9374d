/*
 * Sends a mail request carrying an image value and an address. On a state-0 response it shows a
 * toast and closes HomeWorkEMailActivity. doSubmit does nothing unless checkNetworkInfo() is true
 * and isLoading() is false.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.HomeWorkEMailActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EMailPresenter extends BasePresenter {
    private HomeWorkEMailActivity mHomeWorkEMailActivity;
    private ApiService mApiService;

    public EMailPresenter(HomeWorkEMailActivity mHomeWorkEMailActivity){
        super(mHomeWorkEMailActivity);
        this.mHomeWorkEMailActivity = mHomeWorkEMailActivity;
        mApiService = App.getmApiService();
    }

    public void doSubmit(String img ,String email){
        if (checkNetworkInfo()) {
            if (!isLoading()) {
                // observeOn moves onNext to the main thread, where showToast and finish are
                // called. The filter drops null or non-zero-state roots, so in that case this code
                // neither shows the toast nor closes the activity.
                mApiService.sendMail(img, email).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .filter(classesBeanRoot -> (classesBeanRoot != null && classesBeanRoot.getState() == 0))
                        .subscribe(new Subscriber2<Root<Object>>(this) {
                            @Override
                            public void onNext(Root<Object> root) {
                                super.onNext(root);
                                if (root != null && root.getState() == 0) {
                                    showToast("邮件发送成功");
                                    mHomeWorkEMailActivity.finish();
                                }
                            }
                        });
            }
        }
    }

}
