/*
 * Ties PurchaseHistoryActivity to the shared BasePresenter and keeps the activity and the app-wide
 * ApiService in fields. No requests are made yet.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PurchaseHistoryActivity;

public class PurchaseHistoryActivityPresenter extends BasePresenter {

    private PurchaseHistoryActivity mPurchaseHistoryActivity;

    private ApiService mApiService;

    /**
     * The constructor passes the activity to BasePresenter and fetches the shared ApiService from
     * App.
     */
    public PurchaseHistoryActivityPresenter(PurchaseHistoryActivity mPurchaseHistoryActivity) {
        super(mPurchaseHistoryActivity);
        this.mPurchaseHistoryActivity = mPurchaseHistoryActivity;
        mApiService = App.getmApiService();
    }
}
