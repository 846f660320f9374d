/*
 * Logs a student in by class code and student name through LoginPrimaryPresenter, and also lets
 * the user switch between accounts that are already logged in. When someone is logged in, the
 * back-home button opens a dialog of logged-in names. Picking a name loads that account into
 * UserInfoHelper and stores its type in shared preferences. It then finishes any open home screens
 * of the six listed home activity types and calls jumpActivity. When no one is logged in, the
 * button and the hardware Back key share one path: finish or jumpActivity, depending on
 * presenter.isFirst, and then changeAppState.
 */
package com.soltenia.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.LoginPrimaryPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;
import com.soltenia.android.util.Jni;
import com.zzy.zzyutils.utils.StringUtils;

import java.util.Stack;

import org.nutz.lang.Strings;

public class LoginPrimaryActivity extends BaseActivity implements
		View.OnClickListener {

	LoginPrimaryPresenter mLoginPresenter;

	ImageView img_head;
	EditText edit_no, edit_name;
	Button login_home, login_go;
	/**
	 * Read from the launching Intent; a non-empty value only relabels the back button.
	 */
	private String addMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_login);
		addMore = getIntent().getStringExtra("addMore");
		edit_no = (EditText) findViewById(R.id.login_class_no);
		edit_name = (EditText) findViewById(R.id.login_name);
		img_head = (ImageView) findViewById(R.id.login_head_img);
		login_home = (Button) findViewById(R.id.login_back_home);
		login_go = (Button) findViewById(R.id.login_go);
		findViewById(R.id.login_go).setOnClickListener(this);
		findViewById(R.id.login_back_home).setOnClickListener(this);
		findViewById(R.id.login_reg).setOnClickListener(this);
		findViewById(R.id.login_reg0).setOnClickListener(this);
		mLoginPresenter = new LoginPrimaryPresenter(this);
		// addMore 不为空时 返回按钮改为选择客户端
		if (!TextUtils.isEmpty(addMore)) {
			login_home.setText("选择客户端");
		}
	}

	/**
	 * StringUtils.checkNull is used here as a "has content" test, so a false result triggers the
	 * matching "please enter" toast. Both fields must be filled. The method also rejects the input
	 * when a logged-in user's class code and user name both equal the typed values, since that
	 * account is already logged in.
	 */
	public boolean checkParm() {
		if (!StringUtils.checkNull(edit_no.getText().toString())) {
			mLoginPresenter.showToast("请输入班级编号");
			return false;
		} else if (!StringUtils.checkNull(edit_name.getText().toString())) {
			mLoginPresenter.showToast("请输入学生姓名");
			return false;
		} else {
			if (UserInfoHelper.getUserInfoHelper().isLogin()) {
				if (Strings.equals(UserInfoHelper.getUserInfoHelper()
						.getLoginBean().getClassCode(),
						edit_no.getText().toString())
						&& Strings.equals(UserInfoHelper.getUserInfoHelper()
								.getLoginBean().getUserName(), edit_name
								.getText().toString())) {
					mLoginPresenter.showToast("该用户已登陆");
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_go:

			// onClick passes both fields to doLogin without calling checkParm first.
			mLoginPresenter.doLogin(edit_no.getText().toString(), edit_name
					.getText().toString());
			break;
		case R.id.login_back_home:

			if (UserInfoHelper.getUserInfoHelper().isLogin()) {
				// The dialog shows the names from getLoginedNameList and also receives
				// getLoginedBeanList. on1Click gets a selected name and on2Click gets a LoginBean.
				DialogUtils.singleChoiceListDialog("请选择", mLoginPresenter
						.getLoginedNameList(), this,
						new DialogButtonClickCallBack() {

							@Override
							public void on2Click(Object... mObject) {
								super.on2Click(mObject);
								// Only the first element is used, and it is cast to LoginBean. An
								// empty or null argument array is ignored.
								if (mObject != null && mObject.length > 0) {
									LoginBean bean = (LoginBean) mObject[0];
									new Jni().j(bean.getUuid());
								}
							}

							@Override
							public void on1Click(Object... mObject) {
								super.on1Click(mObject);
								// This handler reads mObject[0] without a length check, then loads
								// the account saved under that name together with
								// Const.UUID_CATCH.
								String name = mObject[0].toString();
								LoginBean mLoginBean = UserInfoHelper
										.getUserInfoHelper().getLoginBean(name,
												Const.UUID_CATCH);
								UserInfoHelper.getUserInfoHelper()
										.changeUserInfo(mLoginBean);
								// 用来针对切换的登陆做自动登陆判断使用
								App.getSharedPreferences().edit()
										.putString("type",
												mLoginBean.getType()).commit();
								// 切换登 陆这里需要finish activity
								Stack<Activity> stach = App
										.getActivitiesStack();
								// Each open home screen is finished, so that jumpActivity opens a
								// fresh home for the switched account instead of leaving the old
								// account's screens underneath.
								if (stach != null && stach.size() > 0) {
									for (int i = 0; i < stach.size(); i++) {
										Activity activity = stach.get(i);
										if (activity != null
												&& (activity instanceof PrimaryHomeActivity
														|| activity instanceof PrimaryTeacherHomeActivity
														|| activity instanceof PrimarySchoolManageHomeActivity
														|| activity instanceof PreTeacherHomeActivity
														|| activity instanceof PreHomeMainActivity || activity instanceof PreSchoolManagerHomeActivity))
											activity.finish();
									}
								}

								mLoginPresenter.jumpActivity();
							}
						}, mLoginPresenter.getLoginedBeanList());
			} else {
				// The path for a user who is not logged in matches onKeyDown exactly.
				// changeAppState runs after either branch.
				if (!mLoginPresenter.isFirst()) {
					finish();
				} else {
					mLoginPresenter.jumpActivity();
				}
				mLoginPresenter.changeAppState();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the default finish does not run in addition to this
		// logic. Any other key returns false and is not passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mLoginPresenter.isFirst()) {
				finish();
			} else {
				mLoginPresenter.jumpActivity();
			}
			mLoginPresenter.changeAppState();
			return true;
		}
		return false;
	}
}
