/*
 * Holds FindParentsActivity and the app-wide ApiService taken from App, and passes the activity to
 * BasePresenter.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.FindParentsActivity;

public class FindParentsFPresenter extends BasePresenter {
    private FindParentsActivity mFindParentsActivity;
    private ApiService mApiService;

    public FindParentsFPresenter(FindParentsActivity mFindParentsActivity){
        super(mFindParentsActivity);
        this.mFindParentsActivity = mFindParentsActivity;
        mApiService = App.getmApiService();
    }
}
