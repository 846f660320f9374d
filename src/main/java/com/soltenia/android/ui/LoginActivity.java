/*
 * Shows a form where the user types a mobile number to use as a consultation login name, then
 * hands that text and the schoolId from the launching Intent to LoginPresenter.doLogin. jump then
 * stores the typed text on the shared LoginBean and opens WebTitleActivity4ZiXun on a URL built
 * from Const.BASE_WEB_URL, the passed url, the schoolId and the typed text. onCreate must run
 * first, because it creates the presenter and reads both extras that checkParm and jump rely on.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.LoginPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.view.CircularImage;
import com.soltenia.android.web.WebTitleActivity4ZiXun;
import com.zzy.zzyutils.utils.RegularExpressionsUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	LoginPresenter mLoginPresenter;

	CircularImage img_head;// 图像
	EditText edit_no;// 班级编码
	/**
	 * 传入的 schoolId
	 */
	private String schoolId;
	/**
	 * 传入的 发送地址
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		handleCommonTopBar("掌上教子");
		mLoginPresenter = new LoginPresenter(this);
		// Both extras are null if the launching Intent omitted them; string concatenation in jump
		// then writes the text "null" into the URL.
		schoolId = getIntent().getStringExtra("schoolId");
		url = getIntent().getStringExtra("url");
		img_head = (CircularImage) findViewById(R.id.login_head_img);
		edit_no = (EditText) findViewById(R.id.login_class_no);

		findViewById(R.id.login_go).setOnClickListener(this);
		findViewById(R.id.login_back_home).setOnClickListener(this);

	}

	/**
	 * Returns true only when the text is non-empty, passes RegularExpressionsUtils.checkMobile and
	 * is at least 7 characters once trimmed; otherwise it shows exactly one toast and returns
	 * false. The mobile check sees the untrimmed text, while the length check sees the trimmed
	 * text.
	 */
	public boolean checkParm() {
		String phone = edit_no.getText().toString();
		if (!TextUtils.isEmpty(phone)
				&& RegularExpressionsUtils.checkMobile(phone)) {
			if (edit_no.getText().toString().trim().length() >= 7) {
				return true;
			} else {
				mLoginPresenter.showToast("请输入你的名字以及五位字符(长度至少为7)");
			}
		} else {
			mLoginPresenter.showToast("请输入正确的手机号码");
		}
		return false;
	}

	public void jump() {
		// The typed text always goes onto the shared bean, but it is saved through changeUserInfo
		// only when a user is already logged in.
		LoginBean mLoginBean = UserInfoHelper.getUserInfoHelper().getLoginBean();
		mLoginBean.setAskLoginName(edit_no.getText().toString());
		if (UserInfoHelper.getUserInfoHelper().isLogin())
			UserInfoHelper.getUserInfoHelper().changeUserInfo(mLoginBean);
		StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
		String name = "我要咨询";
		// Example: url "a.html", schoolId "12" and text "13800000000" append
		// "a.html?id=12&name=13800000000" to BASE_WEB_URL. The name is appended without URL
		// encoding.
		urls.append(url + "?id=" + schoolId + "&name="
				+ edit_no.getText().toString());
		Intent mIntent = new Intent();
		mIntent.setClass(this, WebTitleActivity4ZiXun.class);
		mIntent.putExtra("url", urls.toString());
		mIntent.putExtra("title", name);
		startActivity(mIntent);
		// Finishing removes the form, so Back from the web page does not return here.
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_go:
			// This handler does not call checkParm, so the raw text goes straight to doLogin.
			mLoginPresenter.doLogin(edit_no.getText().toString(), schoolId);
			break;
		case R.id.login_back_home:
			finish();
			break;
		}
	}
}
