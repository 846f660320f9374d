/*
 * Lists one month's entries three to a row and opens the day screen for a tapped entry. onCreate
 * binds the views and builds the presenter before onMCreate, which shows the header from the
 * intent extras and requests dateStr's month through the presenter. The activity's
 * getMonthMoneyRec regroups the flat list into chunks of three with parseDataPerson and sets a
 * CommonBaseAdapter over the chunks, with this activity as its GetView callback. getView fills up
 * to three slots per row from one chunk and attaches CustomOnClickListen listeners that launch
 * MineGoldHistoryForDayActivity with that entry's values.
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
import com.soltenia.android.presenter.MineGoldHistoryForMonthActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MineGoldHistoryForMonthActivity extends BaseActivity implements
		CommonBaseAdapter.GetView {

	ListView list_gold;
	MineGoldHistoryForMonthActivityPresenter mMineGoldHistoryForMonthActivityPresenter;
	TextView tv_gold_count;
	TextView tv_gold_count1;
	String dateStr;
	String showDate;
	String count;

	/**
	 * Rows for the list: each inner list holds one to three entry maps in input order.
	 * parseDataPerson builds it and getView reads it.
	 */
	ArrayList<ArrayList<HashMap<String, String>>> goalHitsoryListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primary_teacher_gold_history_month);

		tv_gold_count = (TextView) findViewById(R.id.primary_teacher_gold_history_month_count);
		tv_gold_count1 = (TextView) findViewById(R.id.primary_teacher_gold_history_month_count1);
		list_gold = (ListView) findViewById(R.id.primary_teacher_gold_history_month_list);

		handleCommonTopBar("我的金币");
		mMineGoldHistoryForMonthActivityPresenter = new MineGoldHistoryForMonthActivityPresenter(
				this);

		// Must run after the views and presenter are assigned, since onMCreate writes
		// tv_gold_count and calls the presenter.
		onMCreate();
	}

	/**
	 * Groups the input into chunks of three, clearing and reusing the row list on each call. An
	 * entry at index m starts a new group when m % 3 == 0. A group is added once it holds three
	 * entries, or when its last entry is the final input item. For example, with 5 items, m=2 adds
	 * [0,1,2], m=3 starts a new group, and m=4, being len-1, adds [3,4]. A null input leaves the
	 * row list empty.
	 */
	public void parseDataPerson(ArrayList<HashMap<String, String>> goalHistoryList) {
		if (goalHitsoryListAdapter == null) {
			goalHitsoryListAdapter = new ArrayList();
		}
		goalHitsoryListAdapter.clear();
		if (goalHistoryList != null) {
			ArrayList mListItem = null;
			int len = goalHistoryList.size();
			for (int m = 0; m < goalHistoryList.size(); m++) {
				HashMap map = (HashMap) goalHistoryList.get(m);
				if (m % 3 == 0) {
					mListItem = new ArrayList();
					mListItem.add(map);
					if ((m == len - 1) && (mListItem != null)) {
						this.goalHitsoryListAdapter.add(mListItem);
					}
				} else if (m % 3 == 1) {
					mListItem.add(map);
					if ((m == len - 1) && (mListItem != null)) {
						this.goalHitsoryListAdapter.add(mListItem);
					}
				} else if (m % 3 == 2) {
					mListItem.add(map);
					if (mListItem != null) {
						this.goalHitsoryListAdapter.add(mListItem);
					}
				}
			}
		}
	}

	public void onMCreate() {
		dateStr = getIntent().getStringExtra("dateStr");
		showDate = getIntent().getStringExtra("showDate");
		count = getIntent().getStringExtra("count");

		tv_gold_count.setText(Html.fromHtml(showDate + ": <font color='#ff6500'>" + count
				+ "</font><font color='#999999'> 枚</font>"));
		// The header is set from the extras before the request, so it does not depend on the data
		// coming back.
		mMineGoldHistoryForMonthActivityPresenter.getMonthMoneyRec(dateStr);
	}

	/**
	 * Carries one entry's values to the day screen under the extra keys that screen reads:
	 * dateStr, showDate and count.
	 */
	class CustomOnClickListen implements View.OnClickListener {
		String date;
		String showDate;
		String count;

		public CustomOnClickListen(String date, String showDate, String count) {
			this.date = date;
			this.showDate = showDate;
			this.count = count;
		}

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			mIntent.setClass(MineGoldHistoryForMonthActivity.this,
					MineGoldHistoryForDayActivity.class);
			mIntent.putExtra("dateStr", date);
			mIntent.putExtra("showDate", showDate);
			mIntent.putExtra("count", count);
			startActivity(mIntent);
		}
	}

	/**
	 * Row views may be recycled, so the ViewHolder is taken from the tag set when the view was
	 * first inflated.
	 */
	@Override
	public View getView(int position, View convertView, int parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.activity_primary_teacher_gold_history_month_lis_item, null);
			ViewHolder mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		}
		ViewHolder mViewHolder = (ViewHolder) convertView.getTag();

		// Only the first row shows the top line; the else branch resets it on recycled views.
		if (position == 0) {
			mViewHolder.view_top_line.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.view_top_line.setVisibility(View.GONE);
		}

		ArrayList<HashMap<String, String>> goalHistoryList = goalHitsoryListAdapter
				.get(position);

		// 第一组数据
		if (goalHistoryList.size() >= 1) {
			// Slot one has no else branch because every group built by parseDataPerson holds at
			// least one entry.
			HashMap<String, String> map1 = goalHistoryList.get(0);
			String gmRiqi = map1.get("gmRiqi");
			if (!TextUtils.isEmpty(gmRiqi)) {
				mViewHolder.tv_date1.setText(gmRiqi);
			}

			// The amount is shown as two spaces and the value in #ff6500, then " 枚" in #999999.
			// The same value is passed on as the day screen's count.
			Object gmMoney = map1.get("gmMoney");
			if (!TextUtils.isEmpty(gmMoney.toString())) {
				mViewHolder.tv_count1.setText(Html.fromHtml("<font color='#ff6500'>  "
						+ gmMoney + "</font><font color='#999999'> 枚</font>"));
			}

			// The date and count views both open the same day screen for this entry, with gmRiqi
			// as its showDate.
			String date = map1.get("date");
			mViewHolder.tv_date1.setOnClickListener(new CustomOnClickListen(date, gmRiqi,
					gmMoney.toString()));
			mViewHolder.tv_count1.setOnClickListener(new CustomOnClickListen(date, gmRiqi,
					gmMoney.toString()));
		}

		// 第二组数据
		if (goalHistoryList.size() >= 2) {
			HashMap<String, String> map2 = goalHistoryList.get(1);
			String gmRiqi = map2.get("gmRiqi");
			if (!TextUtils.isEmpty(gmRiqi)) {
				mViewHolder.tv_date2.setText(gmRiqi);
			}

			Object gmMoney = map2.get("gmMoney");
			if (!TextUtils.isEmpty(gmMoney.toString())) {
				mViewHolder.tv_count2.setText(Html.fromHtml("<font color='#ff6500'>  "
						+ gmMoney + "</font><font color='#999999'> 枚</font>"));
			}

			String date = map2.get("date");
			mViewHolder.tv_date2.setOnClickListener(new CustomOnClickListen(date, gmRiqi,
					gmMoney.toString()));
			mViewHolder.tv_count2.setOnClickListener(new CustomOnClickListen(date, gmRiqi,
					gmMoney.toString()));
		} else {
			// Clears slot two's text and listener, so a row recycled from a fuller group shows no
			// stale entry and cannot open its day.
			mViewHolder.tv_date2.setText("");
			mViewHolder.tv_count2.setText("");
			mViewHolder.tv_date2.setOnClickListener(null);
			mViewHolder.tv_count2.setOnClickListener(null);
		}
		
		// 第三组数据
		if (goalHistoryList.size() >= 3) {
			HashMap<String, String> map3 = goalHistoryList.get(2);
			String gmRiqi = map3.get("gmRiqi");
			if (!TextUtils.isEmpty(gmRiqi)) {
				mViewHolder.tv_date3.setText(gmRiqi);
			}

			Object gmMoney = map3.get("gmMoney");
			if (!TextUtils.isEmpty(gmMoney.toString())) {
				mViewHolder.tv_count3.setText(Html.fromHtml("<font color='#ff6500'>  "
						+ gmMoney + "</font><font color='#999999'> 枚</font>"));
			}

			String date = map3.get("date");
			mViewHolder.tv_date3.setOnClickListener(new CustomOnClickListen(date, gmRiqi,
					gmMoney.toString()));
			mViewHolder.tv_count3.setOnClickListener(new CustomOnClickListen(date, gmRiqi,
					gmMoney.toString()));
		} else {
			// Same clearing for slot three; for example, the last row of a 7-item month holds only
			// one entry.
			mViewHolder.tv_date3.setText("");
			mViewHolder.tv_count3.setText("");
			mViewHolder.tv_date3.setOnClickListener(null);
			mViewHolder.tv_count3.setOnClickListener(null);
		}

		return convertView;
	}

	public void getMonthMoneyRec(ArrayList<HashMap<String, String>> listCatch) {
		parseDataPerson(listCatch);

		// parseDataPerson must run first so that the adapter is built on the regrouped rows. A new
		// adapter is set on every call.
		list_gold.setAdapter(new CommonBaseAdapter(goalHitsoryListAdapter, 0, this));
	}

	/**
	 * Caches the six slot views and the top line of one inflated row, so getView does not repeat
	 * the findViewById calls.
	 */
	public class ViewHolder {
		TextView tv_date1;
		TextView tv_count1;
		TextView tv_date2;
		TextView tv_count2;
		TextView tv_date3;
		TextView tv_count3;
		View view_top_line;

		public ViewHolder(View view) {
			tv_date1 = (TextView) view.findViewById(R.id.gold_history_month_date);
			tv_count1 = (TextView) view.findViewById(R.id.gold_history_month_count);
			tv_date2 = (TextView) view.findViewById(R.id.gold_history_month_date2);
			tv_count2 = (TextView) view.findViewById(R.id.gold_history_month_count2);
			tv_date3 = (TextView) view.findViewById(R.id.gold_history_month_date3);
			tv_count3 = (TextView) view.findViewById(R.id.gold_history_month_count3);
			view_top_line = view.findViewById(R.id.gold_history_month_top_line);
		}
	}
}
