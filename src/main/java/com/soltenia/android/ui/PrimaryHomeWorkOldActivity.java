/*
 * Shows one past homework item. onMCreate sets the title bar and puts the subject name from the
 * Intent into the header. It then asks the presenter to load the item by the classworkId extra,
 * and getContentById fills the header views from the returned map.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryHomeWorkOldPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;

import java.util.HashMap;

public class PrimaryHomeWorkOldActivity extends BaseActivity {

	PrimaryHomeWorkOldPresenter mPrimaryHomeWorkOldPresenter;

	String subjectName;

	TextView tv_class_name;

	TextView tv_title;

	TextView tv_content;

	ImageView img_pic;

	String classworkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_home_work_old);
		onMCreate();
	}

	public void onMCreate() {

		handleCommonTopBar("往期作业");

		tv_class_name = (TextView) findViewById(R.id.hot_participation_list_headview_class_name);
		tv_title = (TextView) findViewById(R.id.hot_participation_list_headview_title);
		tv_content = (TextView) findViewById(R.id.hot_participation_list_headview_content);
		img_pic = (ImageView) findViewById(R.id.hot_participation_list_headview_img);

		mPrimaryHomeWorkOldPresenter = new PrimaryHomeWorkOldPresenter(this);

		classworkId = getIntent().getStringExtra("classworkId");
		subjectName = getIntent().getStringExtra("subjectName");

		tv_class_name.setText(subjectName);

		mPrimaryHomeWorkOldPresenter.getContentById(classworkId);

	}

	/**
	 * Each field is written only when its value is non-empty, so missing keys keep the layout's
	 * defaults. The picture view becomes visible only when the "userId" entry holds a value, which
	 * is then loaded as an image URL.
	 */
	public void getContentById(HashMap<String, String> mListMap) {
		String title = mListMap.get("classworkTitle");
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}
		String content = mListMap.get("classworkContent");
		if (!TextUtils.isEmpty(content)) {
			tv_content.setText(content);
		}
		String imgUrl = mListMap.get("userId");
		if (!TextUtils.isEmpty(imgUrl)) {
			img_pic.setVisibility(View.VISIBLE);
			ImageLoaderUtil.showImage(imgUrl, img_pic);
		}
	}

}
