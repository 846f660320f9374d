/*
 * Shows a consultation thread and lets the user post new messages to it. onCreate reads the thread
 * ids and a display name from the launching Intent, asks the presenter for the history, and binds
 * the ListView to mAskLIstBeen through a CommonBaseAdapter that calls back into getView for each
 * row. History arrives through fullList, which replaces the list contents. onClick sends a message
 * through the presenter and appends it locally. The adapter, fullList, onClick and getView all
 * work on the same list object held in mAskLIstBeen.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.api.bean.AskLIstBean;
import com.soltenia.android.presenter.ReplyAskActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReplyAskActivity extends BaseActivity implements CommonBaseAdapter.GetView, View.OnClickListener {
	ListView reply_ask_contain;
	EditText reply_ask_edit;
	ReplyAskActivityPresenter mReplyAskActivityPresenter;
	private String consultPid;
	private String consultUserId;
	private String consultCurId;
	private String name;
	private CommonBaseAdapter<AskLIstBean> askLIstBeanCommonBaseAdapter;
	private List<AskLIstBean> mAskLIstBeen;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_reply_ask);
		reply_ask_contain = (ListView) findViewById(R.id.reply_ask_list);
		reply_ask_edit = (EditText) findViewById(R.id.reply_ask_edit);
		findViewById(R.id.reply_ask_but).setOnClickListener(this);
		handleCommonTopBar("咨询");
		mReplyAskActivityPresenter = new ReplyAskActivityPresenter(this);
		name = getIntent().getStringExtra("name");
		consultPid = getIntent().getStringExtra("consultPid");
		consultUserId = getIntent().getStringExtra("consultUserId");
		consultCurId = getIntent().getStringExtra("consultCurId");
		// The presenter's result is accepted through fullList, which fills the list bound below.
		mReplyAskActivityPresenter.getHistory(consultPid, consultCurId, consultUserId);
		mAskLIstBeen = new ArrayList<AskLIstBean>();
		askLIstBeanCommonBaseAdapter = new CommonBaseAdapter<AskLIstBean>(mAskLIstBeen, 0, this);
		reply_ask_contain.setAdapter(askLIstBeanCommonBaseAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reply_ask_but:
			String content = reply_ask_edit.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				// The message is sent through the presenter and also shown at once. The local bean
				// carries only the content, and the list then scrolls to the new last row.
				mReplyAskActivityPresenter.sendMessage(consultCurId, content);
				AskLIstBean mAskLIstBean = new AskLIstBean();
				mAskLIstBean.setConsultContent(content);
				mAskLIstBeen.add(mAskLIstBean);
				askLIstBeanCommonBaseAdapter.refresh(mAskLIstBeen);
				reply_ask_contain.setSelection(mAskLIstBeen.size() - 1);
				reply_ask_edit.setText("");
			} else {
				// Empty input sends nothing and only shows a toast.
				mReplyAskActivityPresenter.showToast("请输入内容");
			}
			break;
		}
	}

	/**
	 * Replaces the shown rows with the given list and scrolls to the last one. The argument must
	 * be a different object from the field, because the field is cleared before addAll and
	 * clearing it would also empty the argument.
	 */
	public void fullList(List<AskLIstBean> mAskLIstBeen) {
		if (!this.mAskLIstBeen.isEmpty()) {
			this.mAskLIstBeen.clear();
		}
		this.mAskLIstBeen.addAll(mAskLIstBeen);
		// rows are rendered by the adapter through getView
		askLIstBeanCommonBaseAdapter.refresh(this.mAskLIstBeen);
		reply_ask_contain.setSelection(this.mAskLIstBeen.size() - 1);

	}

	@Override
	public View getView(int position, View convertView, int parent) {
		// A row is a plain TextView built once and then reused by the ListView.
		if (convertView == null) {
			TextView mTextView = new TextView(this);
			mTextView.setTextSize(15);
			mTextView.setPadding(10, 5, 10, 5);
			mTextView.setTextColor(getResources().getColor(R.color.font_2));
			mTextView.setBackgroundColor(getResources().getColor(android.R.color.white));
			convertView = mTextView;
		}
		AskLIstBean mAskLIstBean = mAskLIstBeen.get(position);
		// Rows whose consultCurId matches this thread's consultCurId are prefixed with the user's
		// name. All other rows get the fixed reply label.
		if (TextUtils.equals(consultCurId, mAskLIstBean.getConsultCurId())) {
			((TextView) convertView).setText(name + " : " + mAskLIstBean.getConsultContent());
		} else {
			((TextView) convertView).setText("学校回复" + " : " + mAskLIstBean.getConsultContent());
		}
		return convertView;
	}
}
