/*
 * Presenter for the voice display activity that, as shown, only stores its activity and the
 * app-wide ApiService and makes no requests.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimarySchoolManagerShowVoiceActivity;

public class PrimarySchoolManagerShowVoiceActivityPresenter extends BasePresenter {
    private PrimarySchoolManagerShowVoiceActivity mPrimarySchoolManagerShowVoiceActivity;
    private ApiService mApiService;

    /**
     * Hands the activity to BasePresenter before keeping its own reference.
     */
    public PrimarySchoolManagerShowVoiceActivityPresenter(PrimarySchoolManagerShowVoiceActivity primarySchoolManagerShowVoiceActivity) {
        super(primarySchoolManagerShowVoiceActivity);
        mPrimarySchoolManagerShowVoiceActivity = primarySchoolManagerShowVoiceActivity;

        mApiService = App.getmApiService();
    }
}
