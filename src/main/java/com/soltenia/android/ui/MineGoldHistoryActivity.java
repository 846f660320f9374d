/*
 * Lists the gold-coin history with an overall total. onCreate creates
 * MineGoldHistoryActivityPresenter, then onMCreate binds the views and only after that calls
 * doSubmit. This order matters because onApiBack writes to tv_gold_count and list_gold. onApiBack
 * fills the total from countStr, sets an item listener and attaches a CommonBaseAdapter that
 * renders each row through getView.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.MineGoldHistoryActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MineGoldHistoryActivity extends BaseActivity implements CommonBaseAdapter.GetView {

	/**
	 * Set in onApiBack before the adapter is attached; getView indexes into it.
	 */
	ArrayList<HashMap<String, String>> mapArrayList;
	MineGoldHistoryActivityPresenter mMineGoldHistoryActivityPresenter;
	TextView tv_gold_count;
	ListView list_gold;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_teacher_gold_history);
		handleCommonTopBar("我的金币");
		mMineGoldHistoryActivityPresenter = new MineGoldHistoryActivityPresenter(
				this);
		onMCreate();
	}

	public void onMCreate() {
		tv_gold_count = (TextView) findViewById(R.id.primary_teacher_gold_history_count);
		list_gold = (ListView) findViewById(R.id.primary_teacher_gold_history_list);
		mMineGoldHistoryActivityPresenter.doSubmit();
	}

	public void onApiBack(ArrayList<HashMap<String, String>> mapArrayList, HashMap<String, String> map) {
		this.mapArrayList = mapArrayList;
		// The header always reads as the total label followed by countStr; the summary's date
		// value is not shown here.
		tv_gold_count.setText(Html
				.fromHtml("<font color='#666666'> 总计</font>"
						+ "<font color='#ff6500'>  " + map.get("countStr")
						+ " </font>" + "<font color='#666666'>枚</font>"));

		// 月度模式已隐藏 点击不做处理
		list_gold
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							AdapterView<?> parent, View view,
							int position, long id) {
						// Each row view carries the ViewHolder that getView stored as its tag, so
						// this cast holds for rows built by this adapter.
						ViewHolder holder = (ViewHolder) view.getTag();
						String dateStr = holder.tv_date.getText().toString();
						if (!TextUtils.isEmpty(dateStr)) {
						}

					}
				});
		list_gold.setAdapter(new CommonBaseAdapter(mapArrayList, 0, this));
	}

	@Override
	public View getView(int position, View convertView, int parent) {
		ViewHolder mViewHolder;
		// Row views are inflated only when none is recycled; reused views keep their holder in the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater
					.from(MineGoldHistoryActivity.this)
					.inflate(
							R.layout.activity_primary_teacher_publish_hsitory_list_item,
							null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		}
		mViewHolder = (ViewHolder) convertView.getTag();
		HashMap<String, String> map = mapArrayList.get(position);
		mViewHolder.tv_date.setText(map.get("dateStr"));
		mViewHolder.tv_count.setText(Html.fromHtml("<font color='#ff6500'> "
				+ map.get("countStr") + "</font>"
				+ "<font color='#666666'> 枚</font>"));
		return convertView;
	}

	/**
	 * Caches the two text views so that getView does not search the row layout on every bind.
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
}
