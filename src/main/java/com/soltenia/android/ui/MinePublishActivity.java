/*
 * Menu of publish categories; the "model" extra decides which section stays visible. Tapping one
 * of the mapped items opens MinePublishDetailActivity with a category name and the same model.
 * onCreate registers this activity as the click listener for all six items before onMCreate hides
 * the section that does not match the model.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soltenia.android.R;
import com.soltenia.android.presenter.MinePublishActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;

public class MinePublishActivity extends BaseActivity implements View.OnClickListener {

	MinePublishActivityPresenter minePublishActivityPresenter;
	String model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_teacher_publish);

		findViewById(R.id.user_center_kjzh).setOnClickListener(this);
		findViewById(R.id.user_center_jtzy).setOnClickListener(this);
		findViewById(R.id.user_center_txgg).setOnClickListener(this);
		
		findViewById(R.id.user_center_school_manager_txgg).setOnClickListener(this);
		findViewById(R.id.user_center_school_manager_xytt).setOnClickListener(this);
		findViewById(R.id.user_center_school_manager_xyxw).setOnClickListener(this);

		handleCommonTopBar("我的发布");
		minePublishActivityPresenter = new MinePublishActivityPresenter(this);

		onMCreate();
	}

	public void onMCreate() {
		model = getIntent().getStringExtra("model");
		// "teacher" hides the school manager section and "schoolmanager" hides the other one. Any
		// other value, including a missing extra, leaves both shown.
		if ("teacher".equals(model)) {
			findViewById(R.id.user_center_school_manager_contain).setVisibility(View.GONE);
		}else if ("schoolmanager".equals(model)) {
			findViewById(R.id.user_center_school__contain).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns null until onMCreate has run, or when the intent has no "model" extra.
	 */
	public String getModel() {
		return model;
	}

	@Override
	public void onClick(View arg0) {

		String modelName = "";
		Intent mIntent;
		// Two ids map to the same name, "通知公告". Ids without a case leave modelName empty.
		switch (arg0.getId()) {
		case R.id.user_center_txgg:
			modelName = "通知公告";
			break;
		case R.id.user_center_jtzy:
			modelName = "家庭作业";
			break;
			
		case R.id.user_center_school_manager_txgg:
			modelName = "通知公告";
			break;
		case R.id.user_center_school_manager_xytt:
			modelName = "校园头条";
			break;
		case R.id.user_center_school_manager_xyxw:
			modelName = "校园新闻";
			break;

		default:
			break;
		}
		// Only a matched id gets past this check and starts the detail screen, which receives the
		// model unchanged.
		if (!TextUtils.isEmpty(modelName)) {
			mIntent = new Intent(this, MinePublishDetailActivity.class);
			mIntent.putExtra("modelName", modelName);
			mIntent.putExtra("model", model);
			startActivity(mIntent);
		}
	}
}
