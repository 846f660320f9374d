/*
 * Switches between two fragments declared in the layout by means of a radio group. init binds the
 * annotated handler through ViewUtils.inject, fetches both fragments by id and shows the first.
 * onCheckedChanged hides both fragments and shows the chosen one, so one tab is visible after each
 * commit.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.soltenia.android.R;
import com.soltenia.android.presenter.FindParentsFPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

public class FindParentsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_find_parents);
		this.init();
	}

	/**
	 * 初始化相关数据
	 */
	FindParentsFPresenter mFindParentsFPresenter;

	private void init() {
		// The radio-group annotation on onCheckedChanged takes effect through this call, so it
		// must run before the tabs can switch.
		ViewUtils.inject(this);
		this.mFindParentsFPresenter = new FindParentsFPresenter(this);
		this.mFragmentArray = new Fragment[2];

		this.mFragmentArray[0] = this.getSupportFragmentManager().findFragmentById(R.id.find_tab1);
		this.mFragmentArray[1] = this.getSupportFragmentManager().findFragmentById(R.id.find_tab2);

		// Both fragments are hidden before one is shown, so the result does not depend on which
		// was visible before; both tab cases use the same pattern.
		this.getSupportFragmentManager().beginTransaction().hide(this.mFragmentArray[0]).hide(this.mFragmentArray[1])
				.show(this.mFragmentArray[0]).commit();
		this.handleCommonTopBar("找家长");
	}

	private Fragment[] mFragmentArray;

	@OnRadioGroupCheckedChange(R.id.find_parents_radio_group)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two tabs change nothing.
		switch (checkedId) {
		case R.id.find_parents_tab1: {
			this.getSupportFragmentManager().beginTransaction().hide(this.mFragmentArray[0]).hide(this.mFragmentArray[1])
					.show(this.mFragmentArray[0]).commit();
		}
			break;
		case R.id.find_parents_tab2:
			this.getSupportFragmentManager().beginTransaction().hide(this.mFragmentArray[0]).hide(this.mFragmentArray[1])
					.show(this.mFragmentArray[1]).commit();
			break;
		}
	}
}
