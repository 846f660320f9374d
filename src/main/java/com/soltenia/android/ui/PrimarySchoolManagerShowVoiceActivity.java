/*
 * Displays the activity_primary_schoolmanager_show_voice layout under a common top bar titled
 * "看通知", and its onCreate does nothing more.
 */
package com.soltenia.android.ui;

import android.os.Bundle;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimarySchoolManagerShowVoiceActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;

public class PrimarySchoolManagerShowVoiceActivity extends BaseActivity {

	PrimarySchoolManagerShowVoiceActivityPresenter mPrimarySchoolManagerShowVoiceActivityPresenter ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_schoolmanager_show_voice);
		handleCommonTopBar("看通知");
	}
	
}
