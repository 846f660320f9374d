/*
 * Runs a two-fragment tabbed home screen whose remaining tabs launch activities. It also listens
 * for "DIALOG_ACTION" broadcasts, which open or close a progress dialog through a BasePresenter.
 * The receiver is registered in onCreate and unregistered in onDestroy. An overlay helper is
 * created only when showSmokedLayout is called, and the money methods below do nothing until it
 * exists. Back returns to the first tab, or on that tab asks before closing every activity and
 * resetting Const.SMOKED_EGGS.
 */
package com.soltenia.android.ui.primary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.common.SmokedEggsLayoutHelper;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.AdviceActivity;
import com.soltenia.android.ui.UserCenterActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.primary.PrimarySchoolManageHomePageTabFragmentNew;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;

import org.nutz.lang.Strings;

public class PrimarySchoolManageHomeActivity extends BaseActivity {
	android.widget.RadioGroup mGroup;
	private int currentTab = 0;
	private Fragment[] mFragments;
	/**
	 * Stays null until showSmokedLayout runs. Every money method below checks it first.
	 */
	SmokedEggsLayoutHelper mSmokedEggsLayoutHelper;

	public ProgressBar pro_bar;

	ShowDialogReCiver mShowDialogReCiver;
	/**
	 * Created in onCreate before the receiver can fire, because onReceive uses it to show and
	 * dismiss the dialog.
	 */
	BasePresenter mBasePresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_school_manage_home);
		mShowDialogReCiver = new ShowDialogReCiver();
		mBasePresenter = new BasePresenter(this);
		IntentFilter mIntent = new IntentFilter("DIALOG_ACTION");
		// Registered before init() and paired with unregisterReceiver in onDestroy, so the
		// receiver lives only as long as the activity.
		registerReceiver(mShowDialogReCiver, mIntent);
		init();

	}

	@Override
	public void onDestroy() {
		// The null check covers an onCreate that failed before the receiver was assigned.
		if (mShowDialogReCiver != null)
			unregisterReceiver(mShowDialogReCiver);
		super.onDestroy();
	}

	@Override
	public void changeTo1() {
		super.changeTo1();
		mGroup.check(R.id.main_tab1);
	}

	private void init() {
		mGroup = (android.widget.RadioGroup) findViewById(R.id.main_tab_group);
		pro_bar = (ProgressBar) this.findViewById(R.id.primary_progressbar);
		mFragments = new Fragment[2];
		mFragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.main_f1);
		mFragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.main_f3);
		getSupportFragmentManager().beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).show(mFragments[0]).commit();
		mGroup.setOnCheckedChangeListener((group, checkedId) -> {
			switch (checkedId) {
			case R.id.main_tab1:
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.show(mFragments[0]).commit();

				currentTab = 0;
				break;
			case R.id.main_tab2:
				startActivity(new Intent(this, AdviceActivity.class));
				mGroup.check(R.id.main_tab1);
				break;
			case R.id.main_tab3:
				Intent mIntent = new Intent(this, UserCenterActivity.class);
				// Index 2 selects a different UserCenterActivity view than the primary home
				// screen's index 0. The tab then snaps back to main_tab1.
				mIntent.putExtra("index", 2);
				startActivity(mIntent);
				mGroup.check(R.id.main_tab1);
				break;
			case R.id.main_tab4:
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.show(mFragments[1]).commit();
				// Any non-zero currentTab makes Back return to the first tab.
				currentTab = 3;
				break;
			}
		});
	}

	public class ShowDialogReCiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on the exact "DIALOG_ACTION" action. A "type" extra of "open" shows the
			// dialog, "close" dismisses it, and a missing or other type is ignored.
			if (intent != null && Strings.equals(intent.getAction(), "DIALOG_ACTION")) {
				String type = intent.getStringExtra("type");
				if ("open".equals(type))
					mBasePresenter.progressDialogNoProgressBar(null, "正在发布",
							true);
				else if ("close".equals(type))
					mBasePresenter.dismissDialog();
			}
		}

	}

	/**
	 * Shows the overlay container and binds a new helper to it. A second call replaces the helper,
	 * and any state the old one held is dropped.
	 */
	public void showSmokedLayout() {
		View view = findViewById(R.id.smoked_layout_contain);
		view.setVisibility(View.VISIBLE);
		mSmokedEggsLayoutHelper = new SmokedEggsLayoutHelper(this, view);
	}

	public void addMoneyToMyPackage() {
		if (mSmokedEggsLayoutHelper != null)
			mSmokedEggsLayoutHelper.addMoneyToMyPackage();
	}

	public void getMyInfoMoneyToNewDay(String momeyCount) {
		if (mSmokedEggsLayoutHelper != null)
			mSmokedEggsLayoutHelper.getMyInfoMoneyToNewDay(momeyCount);
	}

	/* 转交给首页碎片处理 */
	public void addMoneyToMyPackageC() {
		// Runs only once the helper exists, yet it calls the fragment's getMyInfoMoneyToNewDay(),
		// not the helper.
		if (mSmokedEggsLayoutHelper != null)
			((PrimarySchoolManageHomePageTabFragmentNew) mFragments[0])
					.getMyInfoMoneyToNewDay();
	}

	/* 转交给首页碎片处理 */
	public void getMyInfoMoneyToNewDayC(String momeyCount) {
		// Also gated on the helper, but it passes momeyCount on to the fragment's
		// addMoneyToMyPackage.
		if (mSmokedEggsLayoutHelper != null)
			((PrimarySchoolManageHomePageTabFragmentNew) mFragments[0])
					.addMoneyToMyPackage(momeyCount);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (currentTab != 0) {
				mGroup.check(R.id.main_tab1);
			} else {
				DialogUtils.twoChoiceDialog("您确定要离开吗?", "再看看", "离开", this,
						new DialogButtonClickCallBack() {
							@Override
							public void on2Click(Object... mObject) {
								super.on2Click(mObject);
								App.killALLActivity(PrimarySchoolManageHomeActivity.this);
								// Runs after killALLActivity, which resets the static flag for the
								// next launch.
								Const.SMOKED_EGGS = "false";
							}
						});
			}

			return true;
		}else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Delegates to the first fragment's doNet(); it needs init() to have filled mFragments.
	 */
	public void refreshModel() {
		((PrimarySchoolManageHomePageTabFragmentNew) mFragments[0]).doNet();
	}

	@Override
	protected void onResume() {
		// The isExit flag is checked before super.onResume, and finish() only marks the activity
		// to close, so the super call still runs.
		boolean isExit = App.getSharedPreferences().getBoolean("isExit", false);
		if (isExit)
			finish();
		super.onResume();

	}
}
