/*
 * Binds the publish activity to the base presenter and keeps the activity and App's ApiService in
 * fields; the class defines no requests of its own.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.MinePublishActivity;

public class MinePublishActivityPresenter extends BasePresenter {

    private MinePublishActivity mMinePublishActivity;
    private ApiService mApiService;

    public MinePublishActivityPresenter(MinePublishActivity minePublishActivity) {
        super(minePublishActivity);
        mMinePublishActivity=minePublishActivity;
        mApiService=App.getmApiService();
    }
}
