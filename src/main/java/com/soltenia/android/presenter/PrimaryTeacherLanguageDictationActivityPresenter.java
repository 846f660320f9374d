/*
 * Binds a dictation activity to a presenter that keeps the activity and the shared ApiService; it
 * has no request methods of its own.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimaryTeacherLanguageDictationActivity;

public class PrimaryTeacherLanguageDictationActivityPresenter extends BasePresenter {
    private PrimaryTeacherLanguageDictationActivity mPrimaryTeacherLanguageDictationActivity;
    private ApiService mApiService;

    /**
     * Passes the activity to BasePresenter and takes the ApiService from App, the same source the
     * other presenters use.
     */
    public PrimaryTeacherLanguageDictationActivityPresenter(PrimaryTeacherLanguageDictationActivity mPrimaryTeacherLanguageDictationActivity) {
        super(mPrimaryTeacherLanguageDictationActivity);
        this.mPrimaryTeacherLanguageDictationActivity = mPrimaryTeacherLanguageDictationActivity;
        mApiService = App.getmApiService();
    }
}
