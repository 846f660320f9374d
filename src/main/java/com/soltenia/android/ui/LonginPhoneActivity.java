/*
 * Handles the phone-verification step that follows a class login. The LoginBean arrives as the
 * serialized "mLoginBean" extra. Tapping get-code validates the number, starts a 60-second
 * countdown on the button and asks LoginPhonePresenter to send a code for that number, class code
 * and user name. Tapping login compares the typed code with the public code field before calling
 * doPhoneLogin with the same three values. The countdown is created in onCreate and cancelled by
 * resetgetCode, by its own finish and by onDestroy. saveUserInfo marks the bean as logged in and
 * persists it.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.LogUtil;
import com.soltenia.android.presenter.LoginPhonePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.utils.RegularExpressionsUtils;

public class LonginPhoneActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "LonginPhoneActivity";
	EditText loginPhoneno, loginPhoneCode;
	Button loginPhoneGetcode, loginGo;
	public LoginBean mLoginBean;
	LoginPhonePresenter mLoginPhonePresenter;
	/**
	 * Compared with the typed code using equals. While it is null, no input matches, so login
	 * shows the wrong-code toast.
	 */
	public String code;

	public TimeCount timeCount;

	/**
	 * Restores the resend label and background and cancels the countdown, so that onTick stops
	 * overwriting the label.
	 */
	public void resetgetCode() {
		loginPhoneGetcode.setText("重新发送");
		loginPhoneGetcode.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.get_code_conor_shape));
		timeCount.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_phone);
		// Null if the extra is missing. saveUserInfo checks for null, but both onClick branches
		// call its getters once the phone number passes validation.
		mLoginBean = (LoginBean) getIntent().getSerializableExtra("mLoginBean");
		loginPhoneno = (EditText) findViewById(R.id.login_phoneno);
		loginPhoneGetcode = (Button) findViewById(R.id.login_phone_getcode);
		loginGo = (Button) findViewById(R.id.login_phone_go);
		loginPhoneCode = (EditText) findViewById(R.id.login_phone_code);
		findViewById(R.id.login_phone_go).setOnClickListener(this);
		findViewById(R.id.login_phone_getcode).setOnClickListener(this);
		handleCommonTopBar("掌上教子");
		mLoginPhonePresenter = new LoginPhonePresenter(this);
		// 60,000 ms in total with 1,000 ms ticks, so the button label counts down in whole
		// seconds.
		timeCount = new TimeCount(1000 * 60, 1000);
		loginPhoneCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the background changes: a non-empty code shows getCurrentButtonBG and an
				// empty one shows the gray shape. The button stays clickable either way.
				if (!TextUtils.isEmpty(s.toString())) {
					loginGo.setBackgroundDrawable(getResources().getDrawable(
							getCurrentButtonBG()));
				} else {
					loginGo.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.gray_conor_shape_qin));
				}
			}
		});
	}

	/**
	 * 保存用户信息
	 */
	public void saveUserInfo() {
		LogUtil.e(TAG, "saveUserInfo .....");
		if (mLoginBean != null) {
			UserInfoHelper mUserInfoHelper = UserInfoHelper
					.getUserInfoHelper();
			// Sets the login flag and the verified phone number before saving, so the stored bean
			// carries both.
			mLoginBean.setLogin(true);
			mLoginBean.setUserPhoneCall(loginPhoneno.getText().toString());
			mUserInfoHelper.changeUserInfo(mLoginBean);
			mLoginBean.getWebType();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_phone_go:
			if (!TextUtils.isEmpty(loginPhoneno.getText())
					&& RegularExpressionsUtils.checkMobile(loginPhoneno
							.getText().toString())) {
				if (!TextUtils.isEmpty(loginPhoneCode.getText())
						&& loginPhoneCode.getText().toString().equals(code)) {
					mLoginPhonePresenter.doPhoneLogin(loginPhoneno.getText()
							.toString(), mLoginBean.getClassCode(), mLoginBean
							.getUserName());
				} else {
					mLoginPhonePresenter.showToast("请输入正确的验证码");
				}
			} else {
				mLoginPhonePresenter.showToast("请输入正确的手机号码");
			}
			break;
		case R.id.login_phone_getcode:
			// 倒计时中不重复发送
			if (!loginPhoneGetcode.getText().toString().endsWith("重新获取")) {
				if (!TextUtils.isEmpty(loginPhoneno.getText())
						&& RegularExpressionsUtils.checkMobile(loginPhoneno
								.getText().toString())) {
					// The countdown starts before the request is sent, so it runs whatever the
					// request returns until resetgetCode cancels it.
					if (timeCount != null)
						timeCount.start();
					mLoginPhonePresenter.getPhoneCode(loginPhoneno.getText()
							.toString(), mLoginBean.getClassCode(), mLoginBean
							.getUserName());
				} else {
					mLoginPhonePresenter.showToast("请输入正确的手机号码");
				}
			}
			break;
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			loginPhoneGetcode.setText("重新发送");
			loginPhoneGetcode.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.get_code_conor_shape));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder: for example, 42,300 ms remaining shows 42.
			loginPhoneGetcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
			loginPhoneGetcode.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gray_conor_shape));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating the button after the activity is destroyed.
		if (timeCount != null)
			timeCount.cancel();
	}

}
