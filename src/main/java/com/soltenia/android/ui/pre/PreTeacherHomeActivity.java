/*
 * Hosts a tabbed home screen in which a bottom RadioGroup switches among four fragments declared
 * in the layout. One tab opens a separate activity, and one is gated on login. init() looks up the
 * fragments and the group, so it must run after setContentView. The radio listener records
 * currentTab, and onKeyDown reads it to choose what Back does: return to the first tab, hand the
 * key to the last fragment, or ask before closing every activity.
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
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.AdviceActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.MinePageTabFragment;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;

public class PreTeacherHomeActivity extends BaseActivity {
	android.widget.RadioGroup mGroup;
	/**
	 * Written only by the radio listener, with the values 0, 2, 3 and 4. These are not mFragments
	 * indexes: main_tab3 shows mFragments[1] but stores 2.
	 */
	private int currentTab = 0;
	/**
	 * Holds the four layout fragments main_f1 to main_f4 at indexes 0 to 3, so each show/hide
	 * below depends on this order.
	 */
	private Fragment[] mFragments;

	/**
	 * Public so that code outside this activity can reach the progress bar.
	 */
	public ProgressBar pro_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pre_teacher_main);
		mGroup = (android.widget.RadioGroup) findViewById(R.id.main_tab_group);
		pro_bar = (ProgressBar) this
				.findViewById(R.id.primary_progressbar);
		// Must follow setContentView, because init() resolves fragments and views from the
		// inflated layout.
		init();
	}

	private void init() {
		mFragments = new Fragment[4];
		mFragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.main_f1);
		mFragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.main_f2);
		mFragments[2] = getSupportFragmentManager().findFragmentById(
				R.id.main_f3);
		mFragments[3] = getSupportFragmentManager().findFragmentById(
				R.id.main_f4);
		// Hiding all four before showing index 0 leaves exactly one fragment visible at start,
		// whatever state the layout left them in.
		getSupportFragmentManager().beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
				.show(mFragments[0]).commit();
		// Each fragment case hides all four and then shows one, so the result never depends on
		// which fragment was visible before.
		mGroup.setOnCheckedChangeListener((group, checkedId) -> {
			switch (checkedId) {
				case R.id.main_tab1:
					getSupportFragmentManager().beginTransaction()
							.hide(mFragments[0]).hide(mFragments[1])
							.hide(mFragments[2]).hide(mFragments[3])
							.show(mFragments[0]).commit();
					currentTab = 0;
					break;
				case R.id.main_tab2:
					// Re-checking main_tab1 fires this listener again, which shows mFragments[0]
					// and resets currentTab to 0. The home tab therefore stays selected after the
					// other activity opens.
					startActivity(new Intent(this, AdviceActivity.class));
					mGroup.check(R.id.main_tab1);
					break;
				case R.id.main_tab3:
					getSupportFragmentManager().beginTransaction()
							.hide(mFragments[0]).hide(mFragments[1])
							.hide(mFragments[2]).hide(mFragments[3])
							.show(mFragments[1]).commit();
					currentTab = 2;
					break;
				case R.id.main_tab4:
					getSupportFragmentManager().beginTransaction()
							.hide(mFragments[0]).hide(mFragments[1])
							.hide(mFragments[2]).hide(mFragments[3])
							.show(mFragments[2]).commit();
					currentTab = 3;
					break;
				case R.id.main_tab5:
					// When the user is logged out, the dialog's first button opens the login
					// screen, and the first tab is re-selected at once so the gated tab does not
					// stay checked.
					if (UserInfoHelper.getUserInfoHelper().isLogin()) {
						getSupportFragmentManager().beginTransaction()
								.hide(mFragments[0]).hide(mFragments[1])
								.hide(mFragments[2]).hide(mFragments[3])
								.show(mFragments[3]).commit();
						currentTab = 4;
					} else {
						DialogUtils.twoChoiceDialog("你好,请登录", "确定", "取消", this,
								new DialogButtonClickCallBack() {
									@Override
									public void on1Click(Object... mObject) {
										super.on1Click(mObject);
										PreTeacherHomeActivity.this.startActivity(new Intent(
												PreTeacherHomeActivity.this,
												LoginPrimaryActivity.class));
									}
								});
						// performClick on the first radio button checks it, which routes back
						// through this listener as main_tab1.
						findViewById(R.id.main_tab1).performClick();
					}
					break;
			}
		});
	}

	@Override
	public void changeTo1() {
		super.changeTo1();
		// Checking the first radio button triggers the listener, which shows mFragments[0] and
		// sets currentTab to 0.
		mGroup.check(R.id.main_tab1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Example: on main_tab4, currentTab is 3, so Back calls changeTo1 and lands on tab 0.
			// At 4, the key is passed to the fragment's onClick with a null view. At 0, the exit
			// dialog is shown.
			if (currentTab != 0 && currentTab != 4) {
				changeTo1();
			} else if (currentTab == 4) {
				((MinePageTabFragment) mFragments[3]).onClick(null);
			} else {
				// Only the second-button callback is overridden, and it closes all activities
				// through App.killALLActivity.
				DialogUtils.twoChoiceDialog("您确定要离开吗?", "再看看", "离开", this,
						new DialogButtonClickCallBack() {
							@Override
							public void on2Click(Object... mObject) {
								super.on2Click(mObject);
								App.killALLActivity(PreTeacherHomeActivity.this);
							}
						});
			}

			// Returning true consumes Back, so the default handler never finishes the activity by
			// itself.
			return true;
		}else
			return super.onKeyDown(keyCode, event);
	}
}
