/*
 * Hosts two PublishVoiceFragment pages in one container and switches between them with a radio
 * group, hiding both pages and then showing the chosen one. init reuses fragments the
 * FragmentManager already holds under the tags "page0" and "page1", and adds new ones only when
 * neither is found. currentIndex records the visible page, so an image-picker result arriving in
 * onActivityResult is passed to that page's fragment.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.soltenia.android.R;
import com.soltenia.android.presenter.FPullRefreshPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PublishVoiceFragment;

import java.util.ArrayList;

public class PublishVoiceActivity extends BaseActivity {
	RadioGroup voiceRadioGroup;
	private Fragment[] mFragment;
	/**
	 * Index into mFragment of the page being shown. It starts at 0 to match the first transaction,
	 * which shows page 0.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);
		voiceRadioGroup = (RadioGroup) findViewById(R.id.voice_radio_group);
		handleCommonTopBar("发布通知");
		init();

	}

	private void init() {
		mFragment = new Fragment[2];
		// Fragments are looked up by tag first, so instances the manager already holds are kept
		// instead of new ones being stacked into pull_contain.
		Fragment restored0 = getSupportFragmentManager().findFragmentByTag("page0");
		Fragment restored1 = getSupportFragmentManager().findFragmentByTag("page1");
		mFragment[0] = restored0 != null ? restored0 : new PublishVoiceFragment();
		mFragment[1] = restored1 != null ? restored1 : new PublishVoiceFragment();

		((PublishVoiceFragment) mFragment[0]).setPageFlag(0);
		((PublishVoiceFragment) mFragment[1]).setPageFlag(1);
		// Both pages are added only when neither tag was found. Page 1 is added hidden, so page 0
		// is the visible one.
		if (restored0 == null && restored1 == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.pull_contain, mFragment[0], "page0")
					.add(R.id.pull_contain, mFragment[1], "page1")
					.hide(mFragment[1])
					.show(mFragment[0])
					.commit();
		}
		voiceRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.voice_radio_tab1:
							currentIndex = 0;
							// Hiding both pages before showing one gives the same result whichever
							// page was visible before.
							getSupportFragmentManager()
									.beginTransaction()
									.hide(mFragment[0])
									.hide(mFragment[1])
									.show(mFragment[0])
									.commit();
							break;
						case R.id.voice_radio_tab2:
							currentIndex = 1;
							getSupportFragmentManager()
									.beginTransaction()
									.hide(mFragment[0])
									.hide(mFragment[1])
									.show(mFragment[1])
									.commit();
							break;
						default:
							break;
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择图片返回，交给当前页面处理
		if (requestCode == FPullRefreshPresenter.REQUEST_IMAGE && resultCode == RESULT_OK) {
			// Only a successful REQUEST_IMAGE result with at least one path reaches a fragment,
			// and it goes to the page chosen by currentIndex. For example, after tab2 is checked
			// it goes to mFragment[1].
			ArrayList<String> mSelectPath = data
					.getStringArrayListExtra("select_result");
			if (mSelectPath != null && mSelectPath.size() > 0) {
				((PublishVoiceFragment) mFragment[currentIndex])
						.onActivityR(mSelectPath);
			}
		}
	}
}
