/*
 * Lists system messages and opens the tapped one in a web page. onCreate starts the presenter
 * request, whose result comes back through onApiReturn. onApiReturn appends to listCatch and binds
 * a new CommonBaseAdapter, which asks getView for each row. Each row's text view carries its
 * message id as a tag, and a tap builds the page URL from that id.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.SystemInformationActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.web.WebTitleActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemInformationActivity extends BaseActivity implements CommonBaseAdapter.GetView {
	ListView list;
	SystemInformationActivityPresenter mSystemInformationActivityPresenter;
	ArrayList<HashMap<String, String>> listCatch;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_system_infomation);
		list = (ListView) findViewById(R.id.sys_info_list);
		handleCommonTopBar("系统消息");
		mSystemInformationActivityPresenter = new SystemInformationActivityPresenter(this);
		mSystemInformationActivityPresenter.getCommblePro();
		listCatch = new ArrayList<HashMap<String, String>>();
	}

	/**
	 * A null result is ignored. Otherwise rows are appended, so two calls show both batches, and a
	 * fresh adapter is set each time.
	 */
	public void onApiReturn(ArrayList<HashMap<String, String>> listCatches) {
		if (listCatches != null) {
			listCatch.addAll(listCatches);
			list.setAdapter(new CommonBaseAdapter(listCatch, 1, this));
		}
	}

	@Override
	public View getView(int position, View convertView, int parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(R.layout.activity_system_infomation_list_item, null);
			TextView tv_name = (TextView) convertView.findViewById(R.id.sys_info_list_item);
			// The row's tag holds its TextView, so reused rows skip findViewById.
			convertView.setTag(tv_name);

		}
		TextView tv_name = (TextView) convertView.getTag();
		String title = listCatch.get(position).get("pmTitle");
		String titleID = listCatch.get(position).get("pmId");
		// The id is stored on the TextView and read back on click. A reused row therefore opens
		// its current message, not the one it was first built for.
		tv_name.setTag(titleID);
		tv_name.setText(title);
		tv_name.setOnClickListener((view) -> {
			String clickedId = (String) view.getTag();
			String clickedTitle = ((TextView) view).getText().toString();
			Intent mIntent = new Intent(this, WebTitleActivity.class);
			mIntent.putExtra("url", "http://test.school-portal.example/commpro/selectBycommProId.html?pmid=" + clickedId);
			mIntent.putExtra("title", clickedTitle);
			startActivity(mIntent);
		});

		return convertView;
	}

}
