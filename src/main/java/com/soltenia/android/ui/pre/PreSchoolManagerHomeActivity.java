/*
 * Runs the school-manager home screen with the same tab scheme as the other pre home activity.
 * Three layout-declared fragments are switched by hiding all and showing one. The second radio
 * button opens AdviceActivity and snaps back to the first tab. The back key returns to the first
 * tab or asks before closing every activity. refreshModel forwards to the first fragment's
 * refreshModel.
 */
package com.soltenia.android.ui.pre;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.ui.AdviceActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.pre.PreSchoolManageHomePageTabFragment;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;

public class PreSchoolManagerHomeActivity extends BaseActivity {
	private Fragment[] mFragments;
	RadioGroup mGroup;
	public ProgressBar pro_bar;
	/**
	 * Holds 0 for the first tab and 2 or 3 for the others; only compared with 0 in onKeyDown.
	 */
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_school_manage_main);
		init();
	}

    public void refreshModel() {
        // mFragments is null until init has run, so an early call does nothing. The first fragment
        // must be a PreSchoolManageHomePageTabFragment, or the cast throws.
        if (mFragments != null && mFragments.length > 0) {
            ((PreSchoolManageHomePageTabFragment)mFragments[0]).refreshModel();
        }
    }

	private void init() {
		mGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		pro_bar = (ProgressBar) findViewById(R.id.primary_progressbar);
		mFragments = new Fragment[3];
		mFragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.main_f1);
		mFragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.main_f2);
		mFragments[2] = getSupportFragmentManager().findFragmentById(
				R.id.main_f3);

		// Leaves exactly one fragment visible at start.
		getSupportFragmentManager().beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).hide(mFragments[2]).show(mFragments[0])
				.commit();

		mGroup.setOnCheckedChangeListener((group, checkedId) -> {
			switch (checkedId) {
			case R.id.main_tab1:
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).show(mFragments[0]).commit();
				currentTab = 0;
				break;
			case R.id.main_tab2:
				 startActivity(new Intent(PreSchoolManagerHomeActivity.this,
				 AdviceActivity.class));
				 // Re-enters this listener with main_tab1, showing the first fragment and
				 // resetting currentTab.
				 mGroup.check(R.id.main_tab1);
				 break;
			case R.id.main_tab3:
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).show(mFragments[1]).commit();
				currentTab = 2;
				break;
			case R.id.main_tab4:
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).show(mFragments[2]).commit();
				currentTab = 3;
				break;
			default:
				break;
			}
		});
	}
	
    @Override
    public void changeTo1() {
    	super.changeTo1();
        // Checking main_tab1 goes through the checked-change listener set in init.
        mGroup.check(R.id.main_tab1);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentTab != 0) {
				mGroup.check(R.id.main_tab1);
			} else {
				DialogUtils.twoChoiceDialog("您确定要离开吗?", "再看看", "离开",
						this, new DialogButtonClickCallBack() {
							@Override
							public void on2Click(Object... mObject) {
								super.on2Click(mObject);
								App.killALLActivity(PreSchoolManagerHomeActivity.this);
							}
						});
			}
			// Consumes back so default handling does not finish the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
