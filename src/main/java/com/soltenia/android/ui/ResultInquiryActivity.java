/*
 * Shows the user's score records as a stack of inflated rows. onCreate asks the presenter for the
 * data, and the presenter delivers it to getchengjiToWapUserInfo. That method builds one row per
 * map and appends it to list_contain.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.ResultInquiryActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultInquiryActivity extends BaseActivity {
	ResultInquiryActivityPresenter mResultInquiryActivityPresenter;
	LinearLayout list_contain;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_result_inquiry);
		handleCommonTopBar("成绩查询");
		list_contain = (LinearLayout) findViewById(R.id.list_contain);
		mResultInquiryActivityPresenter = new ResultInquiryActivityPresenter(this);
		// The response is handled by getchengjiToWapUserInfo below.
		mResultInquiryActivityPresenter.getchengjiToWapUserInfo();

	}

	/**
	 * Each call appends rows and does not remove the existing children of list_contain. A second
	 * call with two maps therefore leaves four rows if two were already shown.
	 */
	public void getchengjiToWapUserInfo(ArrayList<HashMap<String, String>> mapArrayList) {
		for (int i = 0; i < mapArrayList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.activity_result_inquiry_list_item, null);
			TextView tv_chinese = (TextView) view.findViewById(R.id.activity_result_inquiry_list_item_yuwen);
			TextView tv_math = (TextView) view.findViewById(R.id.activity_result_inquiry_list_item_shuxue);
			TextView tv_english = (TextView) view.findViewById(R.id.activity_result_inquiry_list_item_waiyu);
			TextView tv_date = (TextView) view.findViewById(R.id.activity_result_inquiry_list_item_class_date);
			TextView tv_name = (TextView) view.findViewById(R.id.activity_result_inquiry_list_item_class_name);
			// A missing or empty value leaves that cell with the layout's own text rather than
			// clearing it.
			String messagetitle = mapArrayList.get(i).get("messagetitle");
			if (!TextUtils.isEmpty(messagetitle)) {
				tv_name.setText(messagetitle);
			}
			// The date cell is filled from the userid key of the map.
			String date = mapArrayList.get(i).get("userid");
			if (!TextUtils.isEmpty(date)) {
				tv_date.setText(date);
			}
			String yuwenchengji = mapArrayList.get(i).get("yuwenchengji");
			if (!TextUtils.isEmpty(yuwenchengji)) {
				tv_chinese.setText(yuwenchengji);
			}
			String sxchengji = mapArrayList.get(i).get("sxchengji");
			if (!TextUtils.isEmpty(sxchengji)) {
				tv_math.setText(sxchengji);
			}
			String yyuchengji = mapArrayList.get(i).get("yyuchengji");
			if (!TextUtils.isEmpty(yyuchengji)) {
				tv_english.setText(yyuchengji);
			}
			list_contain.addView(view);
		}
	}

}
