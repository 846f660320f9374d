/*
 * Lists purchase orders for the category named in the "modelName" intent extra. onMCreate sets the
 * title and asks the presenter to load the orders with doSubmit. getOrderByMolumn receives the
 * rows and a total, shows the total and installs a CommonBaseAdapter that calls back getView for
 * each row. Each row map supplies "orderStartDate", "orderEndDate" and "orderMoney".
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PurchaseHistoryNextActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PurchaseHistoryNextActivity extends BaseActivity implements
		CommonBaseAdapter.GetView {
	PurchaseHistoryNextActivityPresenter mPurchaseHistoryNextActivityPresenter;
	TextView tv_gold_count;
	ListView list_gold;
	String modelName;
	/**
	 * Holds the rows behind the adapter. getOrderByMolumn must set it before getView runs, because
	 * getView reads it by position.
	 */
	ArrayList<HashMap<String, String>> mapArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_history_next);
		mPurchaseHistoryNextActivityPresenter = new PurchaseHistoryNextActivityPresenter(
				this);
		onMCreate();
	}

	public void onMCreate() {
		tv_gold_count = (TextView) findViewById(R.id.primary_teacher_gold_history_count);
		list_gold = (ListView) findViewById(R.id.primary_teacher_gold_history_list);
		modelName = getIntent().getStringExtra("modelName");
		handleCommonTopBar(modelName);
		mPurchaseHistoryNextActivityPresenter.doSubmit(modelName);
	}

	public void getOrderByMolumn(ArrayList<HashMap<String, String>> mapArrayList,String count) {
		this.mapArrayList = mapArrayList;
		// The total is rendered as HTML so the amount is coloured differently from the label text
		// around it. For example, count "12" shows as the label, then 12, then the currency unit.
		tv_gold_count
				.setText(Html
						.fromHtml("<font color='#666666'> 总计</font><font color='#ff6500'>  "
								+ count + " </font><font color='#666666'>元</font>"));
		list_gold.setAdapter(new CommonBaseAdapter(this.mapArrayList,
				0, this));
	}

	/**
	 * Caches the two text views of a row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_date;
		TextView tv_count;

		public ViewHolder(View view) {
			tv_date = (TextView) view
					.findViewById(R.id.primary_teacher_publish_history_list_item_date);
			tv_count = (TextView) view
					.findViewById(R.id.primary_teacher_publish_history_list_item_count);
		}

	}

	@Override
	public View getView(int position, View convertView, int type) {
		// A new row is inflated and tagged with its holder only when the list has no view to
		// recycle; recycled views already carry a holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.activity_primary_teacher_publish_hsitory_list_item,
					null);
			ViewHolder mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		}
		ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
		HashMap<String, String> modelHashMap = mapArrayList.get(position);
		String orderStartDate = modelHashMap.get("orderStartDate");
		String orderEndDate = modelHashMap.get("orderEndDate");
		// The start and end values are joined with a hyphen; for example, "a" and "b" appear as
		// "a-b", and a missing key shows as "null".
		mViewHolder.tv_date.setText(orderStartDate + "-" + orderEndDate);
		Object orderMoney = modelHashMap.get("orderMoney");
		mViewHolder.tv_count.setText(Html
				.fromHtml("<font color='#ff6500'> "
						+ orderMoney.toString()
						+ "</font><font color='#666666'> 元</font>"));
		return convertView;
	}
}
