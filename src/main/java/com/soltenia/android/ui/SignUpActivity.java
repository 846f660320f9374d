/*
 * Collects a school sign-up form and hands the values to SignUpPresenter. onCreate binds the eight
 * text fields and reads schoolId from the Intent. commite reads every field and passes them on,
 * and checkParm reports whether the two required fields are filled.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soltenia.android.R;
import com.soltenia.android.presenter.SignUpPresenter;
import com.soltenia.android.ui.base.BaseActivity;

public class SignUpActivity extends BaseActivity {
	EditText sign_up_bybe_name;
	EditText sign_up_sex;
	EditText sign_up_age;
	EditText sign_up_name;
	EditText sign_up_phone;
	EditText sign_up_addr;
	EditText sign_up_class;
	EditText sign_up_content;
	SignUpPresenter mSignUpPresenter;
	private String schoolId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_sign_up);
		sign_up_bybe_name = (EditText) findViewById(R.id.sign_up_bybe_name);
		sign_up_sex = (EditText) findViewById(R.id.sign_up_sex);
		sign_up_age = (EditText) findViewById(R.id.sign_up_age);
		sign_up_addr = (EditText) findViewById(R.id.sign_up_addr);
		sign_up_phone = (EditText) findViewById(R.id.sign_up_phone);
		sign_up_name = (EditText) findViewById(R.id.sign_up_name);
		sign_up_class = (EditText) findViewById(R.id.sign_up_class);
		sign_up_content = (EditText) findViewById(R.id.sign_up_content);
		// schoolId stays null if the launching Intent has no such extra.
		schoolId = getIntent().getStringExtra("schoolId");
		handleCommonTopBar("报名");
		mSignUpPresenter = new SignUpPresenter(this);
	}

	/**
	 * Sends the raw field text, which may be empty, and does not call checkParm itself. The
	 * child's name field fills the name slot and the parent's name field fills parentName.
	 */
	public void commite(View v) {
		String sex = sign_up_sex.getText().toString();
		String name = sign_up_bybe_name.getText().toString();
		String age = sign_up_age.getText().toString();
		String parentName = sign_up_name.getText().toString();
		String tell = sign_up_phone.getText().toString();
		String addr = sign_up_addr.getText().toString();
		String className = sign_up_class.getText().toString();
		String cotent = sign_up_content.getText().toString();
		mSignUpPresenter.doCommite(schoolId, name, sex, age, parentName, tell, addr, className, cotent);
	}

	/**
	 * Returns true only when both the child's name and the phone are non-empty. The child's name
	 * is checked first, so with both empty only its toast appears.
	 */
	public boolean checkParm() {
		if (TextUtils.isEmpty(sign_up_bybe_name.getText().toString())) {
			mSignUpPresenter.showToast("请输入宝宝姓名");
		} else if (!TextUtils.isEmpty(sign_up_phone.getText().toString())) {
			return true;
		} else {
			mSignUpPresenter.showToast("请输入联系方式");
		}
		return false;
	}
}
