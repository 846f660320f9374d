/*
 * Runs a tabbed home screen with two layout fragments; the other two tabs launch activities, one
 * of them only when logged in. It also manages two guide overlays over the first fragment:
 * guideLayout for logged-out users and guideLayout_new for logged-in ones. onResume chooses which
 * overlay to show from SharedPreferences flags, and onClick clears those flags. While either
 * overlay shows, the first fragment's pager container is hidden. init() must run before onResume,
 * because onResume uses the views and fragments it resolves.
 */
package com.soltenia.android.ui.primary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.AdviceActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.UserCenterActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.primary.PrimaryHomeHomePageTabFragmentNew;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;

public class PrimaryHomeActivity extends BaseActivity implements
		View.OnClickListener {
	android.widget.RadioGroup mGroup;
	private int currentTab = 0;
	private Fragment[] mFragments;
	/**
	 * Overlay used when no user is logged in. Its visibility follows the SHOW_GUIDE preference.
	 */
	View guideLayout;
	/**
	 * Overlay used when a user is logged in. Its visibility follows the FIRST_LOGIN preference.
	 */
	View guideLayout_new;
	public ProgressBar pro_bar;

	/**
	 * Both preference keys default to true when absent, so each overlay appears until a click
	 * stores false.
	 */
	public static String SHOW_GUIDE = "guide";
	public static String FIRST_LOGIN = "firstlogin";
	/**
	 * Copy of the SHOW_GUIDE preference. It is refreshed only in onResume's logged-out branch, and
	 * onClick reads it to decide whether to dismiss the logged-out overlay.
	 */
	private boolean guide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_home);

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When isExit is set the activity finishes, but execution goes on, so the overlay logic
		// below still runs for this resume.
		boolean isExit = App.getSharedPreferences().getBoolean("isExit", false);
		if (isExit)
			finish();
		// 某用用户登录后只显示一次，第一次也在这里显示
		boolean isFLogin = App.getSharedPreferences().getBoolean(FIRST_LOGIN,
				true);
		// Login state picks which overlay and flag apply. Each branch also sets the first
		// fragment's pager to the opposite visibility of the overlay.
		if (UserInfoHelper.getUserInfoHelper().isLogin()) {

			if (isFLogin) {
				guideLayout_new.setVisibility(View.VISIBLE);
				((PrimaryHomeHomePageTabFragmentNew) mFragments[0])
						.hidePagerContain();
			} else {
				guideLayout_new.setVisibility(View.GONE);
				((PrimaryHomeHomePageTabFragmentNew) mFragments[0])
						.showPagerContain();
			}
		} else {
			// Only this branch updates the guide field, so after a logged-in resume it keeps its
			// older value.
			guide = App.getSharedPreferences().getBoolean(SHOW_GUIDE, true);
			if (guide) {
				guideLayout.setVisibility(View.VISIBLE);
				((PrimaryHomeHomePageTabFragmentNew) mFragments[0])
						.hidePagerContain();
			} else {
				guideLayout.setVisibility(View.GONE);
				((PrimaryHomeHomePageTabFragmentNew) mFragments[0])
						.showPagerContain();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_share_index:
		case R.id.guide_listen_index:
		case R.id.guide_kousuan_index:
		case R.id.guide_no_login_login:
			// These four views dismiss only the logged-out overlay, and only while guide is true;
			// otherwise the click does nothing.
			if (guide) {
				guideLayout.setVisibility(View.GONE);
				guide = false;
				App.getSharedPreferences().edit()
						.putBoolean(SHOW_GUIDE, false).commit();
				((PrimaryHomeHomePageTabFragmentNew) mFragments[0])
						.showPagerContain();
			}
			
			break;
		// Every other registered view, such as img_jiantou or relate_share, clears FIRST_LOGIN and
		// hides the logged-in overlay, even if that overlay is already gone.
		default:
		{
			// commit() writes synchronously, so the next onResume reads false and keeps the
			// overlay hidden.
			App.getSharedPreferences().edit()
			.putBoolean(FIRST_LOGIN, false).commit();
			guideLayout_new.setVisibility(View.GONE);
			((PrimaryHomeHomePageTabFragmentNew) mFragments[0])
					.showPagerContain();
		}
		
			break;
		}

	}

	@Override
	public void changeTo1() {
		super.changeTo1();
		mGroup.check(R.id.main_tab1);
	}

	private void init() {
		pro_bar = (ProgressBar) this.findViewById(R.id.primary_progressbar);
		mGroup = (android.widget.RadioGroup) findViewById(R.id.main_tab_group);
		guideLayout_new = findViewById(R.id.guide_layout_new);
		guideLayout = findViewById(R.id.guide_layout);
		findViewById(R.id.guide_share_index).setOnClickListener(this);
		findViewById(R.id.guide_listen_index).setOnClickListener(this);
		findViewById(R.id.guide_kousuan_index).setOnClickListener(this);
		findViewById(R.id.img_jiantou).setOnClickListener(this);
		findViewById(R.id.guide_no_login_login).setOnClickListener(this);
		findViewById(R.id.pri_home_share_txt).setOnClickListener(this);
		findViewById(R.id.relate_share).setOnClickListener(this);
		findViewById(R.id.relate_tinxie).setOnClickListener(this);
		findViewById(R.id.img_kousuan).setOnClickListener(this);
		findViewById(R.id.pri_home_guide_kousuan_txt).setOnClickListener(this);
		findViewById(R.id.guide_no_login_login_ligined).setOnClickListener(this);
		// Index 0 is main_f1 and index 1 is main_f3, matching the show calls for main_tab1 and
		// main_tab4.
		mFragments = new Fragment[2];
		mFragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.main_f1);
		mFragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.main_f3);
		getSupportFragmentManager().beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).show(mFragments[0]).commit();
		// Fragment cases hide both fragments and then show one, so only one is ever visible.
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
				// Re-checking main_tab1 re-enters this listener, which restores the first fragment
				// and sets currentTab to 0.
				mGroup.check(R.id.main_tab1);
				break;
			case R.id.main_tab3:
				if (UserInfoHelper.getUserInfoHelper().isLogin()) {
					Intent mIntent = new Intent(this, UserCenterActivity.class);
					// The extra index 0 tells UserCenterActivity which view to open; the
					// management screen passes 2 instead.
					mIntent.putExtra("index", 0);
					startActivity(mIntent);
					mGroup.check(R.id.main_tab1);
				} else {
					DialogUtils.twoChoiceDialog("你好,请登录", "确定", "取消", this,
							new DialogButtonClickCallBack() {
								@Override
								public void on1Click(Object... mObject) {
									super.on1Click(mObject);
									PrimaryHomeActivity.this.startActivity(new Intent(
											PrimaryHomeActivity.this,
											LoginPrimaryActivity.class));
								}
							});
					// Re-selects the first tab while the login dialog is up, so the gated tab does
					// not stay checked.
					findViewById(R.id.main_tab1).performClick();
				}
				break;
			case R.id.main_tab4:
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.show(mFragments[1]).commit();
				// Any non-zero value sends Back to the first tab, so only the difference from 0
				// matters here.
				currentTab = 3;
				break;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Example: after main_tab4, currentTab is 3, so Back checks main_tab1; the listener
			// then sets 0, and the next Back opens the exit dialog.
			if (currentTab != 0) {
				mGroup.check(R.id.main_tab1);
			} else {
				DialogUtils.twoChoiceDialog("您确定要离开吗?", "再看看", "离开", this,
						new DialogButtonClickCallBack() {
							@Override
							public void on2Click(Object... mObject) {
								super.on2Click(mObject);
								App.killALLActivity(PrimaryHomeActivity.this);
							}
						});
			}

			// Consumes Back so the activity is not finished by default handling.
			return true;
		}else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Delegates to the first fragment's doNet(), so it must not be called before init() has filled
	 * mFragments.
	 */
	public void refreshModel() {
		((PrimaryHomeHomePageTabFragmentNew) mFragments[0]).doNet();
	}
}
