/*
 * getAskList sends one request keyed by the logged-in user's school id. The answer is checked on
 * the main thread, and a usable list is handed to the activity. Answers that are null, have a
 * nonzero state or carry no list are dropped without a message. Network failures go to
 * Subscriber2.onError, which closes the dialog and shows a toast.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.AskLIstBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.AskListActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the consultations of the logged-in user's school into AskListActivity.
 */
public class AskListActivityPresenter extends BasePresenter {
    private ApiService mApiService;
    private AskListActivity mAskListActivity;

    public AskListActivityPresenter(AskListActivity askListActivity) {
        super(askListActivity);
        mAskListActivity = askListActivity;
        mApiService = App.getmApiService();
    }

    public void getAskList() {
        if (checkNetworkInfo()) {
            String schoolId = UserInfoHelper.getUserInfoHelper().getLoginBean().getSchoolId();
            mApiService.getAskList(schoolId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .filter(listRoot -> listRoot != null && listRoot.getT() != null && listRoot.getState() == 0)
                    .subscribe(new Subscriber2<Root<List<AskLIstBean>>>(this) {
                        @Override
                        public void onNext(Root<List<AskLIstBean>> o) {
                            // Closes the loading dialog before the list is shown.
                            super.onNext(o);
                            // The screen is not filled once isDestory() reports true, because the
                            // answer may arrive after the screen was closed.
                            if (!isDestory()) {
                                mAskListActivity.fullList(o.getT());
                            }
                        }
                    });
        }
    }
}
