/*
 * Shows the user's gold-coin summary and breakdown. onCreate builds MineGoldActivityPresenter and
 * calls doSubmit through onMCreate. onApiBack receives the row maps and a summary map, fills the
 * header and attaches a CommonBaseAdapter, which calls back into getView for each row. A row whose
 * "开始时间" is set and which is not one of the two total rows opens MineGoldHistoryForMonthActivity.
 * The history button opens MineGoldHistoryActivity.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.MineGoldActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MineGoldActivity extends BaseActivity implements CommonBaseAdapter.GetView,
		View.OnClickListener {

	TextView tv_gold_count;
	ListView list_gold;
	MineGoldActivityPresenter mineGoldActivityPresenter;
	/**
	 * Set only in onApiBack. getView reads rows from it by position, so it must be set before the
	 * adapter is attached.
	 */
	ArrayList<HashMap<String, String>> mapArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_teacher_gold);
		tv_gold_count = (TextView) findViewById(R.id.primary_teacher_gold_count);
		list_gold = (ListView) findViewById(R.id.primary_teacher_gold_list);
		findViewById(R.id.primary_teacher_gold_history).setOnClickListener(this);
		handleCommonTopBar("我的金币");
		mineGoldActivityPresenter = new MineGoldActivityPresenter(this);
		onMCreate();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.primary_teacher_gold_history:
			Intent mIntent = new Intent(this, MineGoldHistoryActivity.class);
			startActivity(mIntent);

			break;
		}
	}

	public void onMCreate() {
		mineGoldActivityPresenter.doSubmit();
	}

	public void onApiBack(ArrayList<HashMap<String, String>> mapArrayList, HashMap<String, String> map) {
		this.mapArrayList = mapArrayList;
		// The summary values are inserted into the HTML as they are; a missing key renders as the
		// text "null".
		tv_gold_count.setText(Html
				.fromHtml("<font color='#666666'>  " +map.get("dateStr")  + "&nbsp&nbsp</font>"
						+ "<font color='#ff6500'>  " + map.get("countStr")  + " </font>"
						+ "<font color='#666666'>枚</font>"));
		// Each callback attaches a new adapter, which replaces the rows shown before.
		list_gold.setAdapter(new CommonBaseAdapter(mapArrayList, 0, this));
	}

	@Override
	public View getView(int position, View convertView, int parent) {
		ViewHolder mViewHolder;
		// A recycled row view already holds its ViewHolder as its tag, so inflation happens only
		// for new views.
		if (convertView == null) {
			convertView = LayoutInflater.from(MineGoldActivity.this).inflate(
					R.layout.activity_primary_teacher_publish_detail_list_item,
					null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		}
		mViewHolder = (ViewHolder) convertView.getTag();
		HashMap<String, String> map = mapArrayList.get(position);
		mViewHolder.tv_date.setText(map.get("dateStr"));
		mViewHolder.tv_count.setText(Html.fromHtml("<font color='#ff6500'>"
				+ map.get("countStr") + "</font>"
				+ "<font color='#666666'> 枚</font>"));
		// "开始时间" holds the start time that the month screen needs. Rows labelled with either total
		// are excluded because they have no single period to open.
		String dateStr = (String) map.get("开始时间");
		if (!TextUtils.isEmpty(dateStr)
				&& !"当年总计".equals(map.get("dateStr"))
				&& !"历年总计".equals(map.get("dateStr"))) {
			mViewHolder.tv_count.setOnClickListener(new CustomOnClickListen(
					dateStr, map.get("dateStr"), map.get("countStr")));
			mViewHolder.tv_count.setOnClickListener(new CustomOnClickListen(
					dateStr, map.get("dateStr"), map.get("countStr")));
		} else {
			// 复用的条目不保留之前的点击事件
			mViewHolder.tv_count.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_date;
		TextView tv_count;

		public ViewHolder(View view) {
			tv_date = (TextView) view
					.findViewById(R.id.primary_teacher_publish_detail_list_item_date);
			tv_count = (TextView) view
					.findViewById(R.id.primary_teacher_publish_detail_list_item_count);
		}
	}

	class CustomOnClickListen implements View.OnClickListener {

		String date, showDate, count;

		public CustomOnClickListen(String date, String showDate, String count) {
			this.date = date;
			this.showDate = showDate;
			this.count = count;
		}

		@Override
		public void onClick(View view) {
			Intent mIntent = new Intent();
			mIntent.setClass(MineGoldActivity.this,
					MineGoldHistoryForMonthActivity.class);
			// dateStr carries the start time, showDate carries the row label and count carries the
			// coin count shown on the row.
			mIntent.putExtra("dateStr", date);
			mIntent.putExtra("showDate", showDate);
			mIntent.putExtra("count", count);
			startActivity(mIntent);
		}
	}
}
