package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimaryHomeWorkOldActivity;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one past homework by its id; the reply's "t" map goes to the activity.
 */
public class PrimaryHomeWorkOldPresenter extends BasePresenter {
    private ApiService mApiService;
    private PrimaryHomeWorkOldActivity mPrimaryHomeWorkOldActivity;

    public PrimaryHomeWorkOldPresenter(PrimaryHomeWorkOldActivity primaryHomeWorkOldActivity) {
        super(primaryHomeWorkOldActivity);
        mPrimaryHomeWorkOldActivity = primaryHomeWorkOldActivity;
        mApiService = App.getmApiService();
    }

    public void getContentById(String classworkId) {
        mApiService.getContentById(classworkId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(objectRoot -> objectRoot != null && objectRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                        if (jMap != null && jMap.get("t") instanceof HashMap && !isDestory()) {
                            mPrimaryHomeWorkOldActivity.getContentById((HashMap<String, String>) jMap.get("t"));
                        }
                    }
                });
    }
}
