/*
 * Shows a menu of purchase-history categories. Tapping one of three entries opens
 * PurchaseHistoryNextActivity with the category name in the "modelName" extra, which that screen
 * uses as its title and passes to its presenter.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PurchaseHistoryActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;

public class PurchaseHistoryActivity extends BaseActivity implements
		View.OnClickListener {
	PurchaseHistoryActivityPresenter mPurchaseHistoryActivityPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_history_problem);

		findViewById(R.id.user_center_ywtx).setOnClickListener(this);
		findViewById(R.id.user_center_scdd).setOnClickListener(this);
		findViewById(R.id.user_center_ksdr).setOnClickListener(this);
		findViewById(R.id.user_center_yytd).setOnClickListener(this);
		findViewById(R.id.user_center_yytd).setOnClickListener(this);
		handleCommonTopBar("购买记录");
		mPurchaseHistoryActivityPresenter = new PurchaseHistoryActivityPresenter(
				this);
	}

	@Override
	public void onClick(View view) {
		Intent mIntent;
		// name stays empty for any clicked view without a case here, so no screen is started for
		// it.
		String name = "";
		switch (view.getId()) {
		case R.id.user_center_ywtx:
			name = "语文听写";
			break;
		case R.id.user_center_ksdr:
			name = "数学口算";
			break;
		case R.id.user_center_yytd:
			name = "英语听读";
			break;
		}
		if (!TextUtils.isEmpty(name)) {
			mIntent = new Intent(this, PurchaseHistoryNextActivity.class);
			mIntent.putExtra("modelName", name);
			startActivity(mIntent);
		}
	}
}
