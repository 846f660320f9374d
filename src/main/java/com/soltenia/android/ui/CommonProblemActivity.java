/*
 * Lists common questions fetched by CommonProblemActivityPresenter and opens each answer in
 * WebTitleActivity. The presenter hands rows back through onApiReturn, which appends them to
 * listCatch and sets a fresh adapter. getView shows pmTitle and builds the answer link from pmId.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.CommonProblemActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.web.WebTitleActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonProblemActivity extends BaseActivity implements CommonBaseAdapter.GetView {
	ListView list;
	CommonProblemActivityPresenter mCommonProblemActivityPresenter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_common_problem);
		this.list = (ListView) this.findViewById(R.id.sys_info_list);
		this.handleCommonTopBar("常见问题");
		this.mCommonProblemActivityPresenter = new CommonProblemActivityPresenter(this);
		this.mCommonProblemActivityPresenter.getCommblePro();
		this.listCatch = new ArrayList<>();
	}

	ArrayList<HashMap<String, String>> listCatch;

	/**
	 * A null result is ignored; otherwise the rows are appended, so repeated calls keep earlier
	 * rows, and a new adapter is set each time.
	 */
	public void onApiReturn(ArrayList<HashMap<String, String>> listCatch) {
		if (listCatch != null) {
			this.listCatch.addAll(listCatch);
			this.list.setAdapter(new CommonBaseAdapter<HashMap<String, String>>(this.listCatch, 1, this));
		}
	}

	@Override
	public View getView(int i, View view, int i1) {
		// The row's TextView is kept in the view's tag so recycled rows skip the lookup.
		if (view == null) {
			view = LayoutInflater.from(this).inflate(R.layout.activity_system_infomation_list_item, null);
			TextView tv_name = (TextView) view.findViewById(R.id.sys_info_list_item);
			view.setTag(tv_name);
		}
		TextView tv_name = (TextView) view.getTag();
		String title = this.listCatch.get(i).get("pmTitle");
		String titleID = this.listCatch.get(i).get("pmId");
		// The id is carried in the TextView's tag, so the click handler opens this row's link even
		// on a recycled view; for example, pmId 5 makes the URL end in "pmid=5".
		tv_name.setTag(titleID);
		tv_name.setText(title);
		tv_name.setOnClickListener(v -> {
			String id = (String) v.getTag();
			String text = ((TextView) v).getText().toString();
			Intent mIntent = new Intent(this, WebTitleActivity.class);
			mIntent.putExtra("url", "http://test.app-host.example/commpro/selectBycommProId.html?pmid=" + id);
			// The page title is the question text as currently shown.
			mIntent.putExtra("title", text);
			this.startActivity(mIntent);
		});
		return view;
	}
}
