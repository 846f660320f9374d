/*
 * Lists customer-service questions from CustomerServiceActivityPresenter and opens each answer
 * page in WebTitleActivity. onApiReturn appends the returned rows to listCatch and sets a new
 * adapter. getView binds pmTitle as the row text and pmId as the id in the answer link.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.CustomerServiceActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.web.WebTitleActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerServiceActivity extends BaseActivity implements CommonBaseAdapter.GetView {
	ListView list;
	CustomerServiceActivityPresenter mCustomerServiceActivityPresenter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_customer_service);
		this.list = (ListView) this.findViewById(R.id.sys_info_list);
		this.handleCommonTopBar("客服中心");
		this.mCustomerServiceActivityPresenter = new CustomerServiceActivityPresenter(this);
		// The list exists before the request is made, so onApiReturn has a list to append to.
		this.listCatch = new ArrayList<>();
		this.mCustomerServiceActivityPresenter.getCommblePro();
	}

	ArrayList<HashMap<String, String>> listCatch;

	/**
	 * A null result is skipped; otherwise the rows add to those already held and a new adapter
	 * replaces the old one.
	 */
	public void onApiReturn(ArrayList<HashMap<String, String>> listCatch) {
		if (listCatch != null) {
			this.listCatch.addAll(listCatch);
			this.list.setAdapter(new CommonBaseAdapter<HashMap<String, String>>(this.listCatch, 1, this));
		}
	}

	@Override
	public View getView(int i, View view, int i1) {
		if (view == null) {
			view = LayoutInflater.from(this).inflate(R.layout.activity_system_infomation_list_item, null);
			TextView tv_name = (TextView) view.findViewById(R.id.sys_info_list_item);
			view.setTag(tv_name);
		}
		// The TextView comes from the tag set when the row was first inflated.
		TextView tv_name = (TextView) view.getTag();
		String title = this.listCatch.get(i).get("pmTitle");
		String titleID = this.listCatch.get(i).get("pmId");
		// The id travels in the TextView's tag so the click handler uses this row's id; for
		// example, pmId 9 makes the link end in "pmid=9".
		tv_name.setTag(titleID);
		tv_name.setText(title);
		tv_name.setOnClickListener(v -> {
			String id = (String) v.getTag();
			String text = ((TextView) v).getText().toString();
			Intent mIntent = new Intent(this, WebTitleActivity.class);
			mIntent.putExtra("url", "http://test.app-host.example/commpro/selectBycommProId.html?pmid=" + id);
			// The opened page is titled with the row's current text.
			mIntent.putExtra("title", text);
			this.startActivity(mIntent);
		});
		return view;
	}
}
