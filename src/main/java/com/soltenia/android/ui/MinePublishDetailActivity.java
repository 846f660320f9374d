/*
 * Shows one module's publish records as a list of dated counts, with the module name taken from
 * the "modelName" intent extra. onCreate binds the views and builds the presenter, then onMCreate
 * titles the top bar and calls doSubmit on the presenter. Results come back through onApiBack,
 * which fills the summary header and sets a CommonBaseAdapter that calls back into getView for its
 * rows. The history button opens MinePublishHistoryActivity with the same module name.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.MinePublishDetailActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MinePublishDetailActivity extends BaseActivity implements CommonBaseAdapter.GetView, View.OnClickListener {

    /**
     * Built in onCreate before onMCreate runs, because onMCreate calls doSubmit on it straight
     * away.
     */
    MinePublishDetailActivityPresenter mMinePublishDetailActivityPresenter;
    TextView tv_name;
    ListView listView;
    String modelName;
    /**
     * Row data that getView reads by position; onApiBack assigns it before attaching the adapter,
     * so rows never read a stale or null list.
     */
    ArrayList<HashMap<String, String>> mapArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_publish_detail);
        tv_name = (TextView) findViewById(R.id.primary_teacher_publish_detail_top_title);
        listView = (ListView) findViewById(R.id.primary_teacher_publish_detail_list);
        findViewById(R.id.primary_teacher_publish_history_go).setOnClickListener(this);

        mMinePublishDetailActivityPresenter = new MinePublishDetailActivityPresenter(this);
        onMCreate();
    }

    public void onMCreate() {
        // Null if the extra is absent; the same value titles the top bar and is forwarded to the
        // history screen.
        modelName = getIntent().getStringExtra("modelName");
        handleCommonTopBar(modelName);
        mMinePublishDetailActivityPresenter.doSubmit();
    }

    /**
     * Fills the header from the summary map's "dateStr" and "countStr" keys; a missing key shows
     * as the text "null" because of string concatenation. For example, countStr "5" renders an
     * orange 5 followed by a grey " 次".
     */
    public void onApiBack(ArrayList<HashMap<String, String>> mapArrayList, HashMap<String, String> map) {
        this.mapArrayList = mapArrayList;
        tv_name.setText(Html.fromHtml("<font color='#666666'>  " + map.get("dateStr")
                + "&nbsp&nbsp</font><font color='#ff6500'>" + map.get("countStr")
                + "</font><font color='#666666'> 次</font>"));
        // Each callback builds a new adapter, so a repeated result replaces the whole list rather
        // than adding to it.
        listView.setAdapter(new CommonBaseAdapter(this.mapArrayList, 0, this));

    }

    public String getModelName() {
        return this.modelName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.primary_teacher_publish_history_go: {
                Intent mIntent = new Intent(this, MinePublishHistoryActivity.class);
                // Passes the same module name on, so the history screen covers the same module.
                mIntent.putExtra("modelName", modelName);
                startActivity(mIntent);
                break;

            }
            default: {
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, int type) {
        ViewHolder mViewHolder;
        View view = convertView;
        // A new row view is inflated only when the list offers none to reuse, and its ViewHolder
        // is stored as the tag so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(MinePublishDetailActivity.this).inflate(R.layout.activity_primary_teacher_publish_detail_list_item, null);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        }
        // Read back from the tag for both new and recycled rows, so every row goes through the
        // same binding path.
        mViewHolder = (ViewHolder) view.getTag();
        HashMap<String, String> map = mapArrayList.get(position);
        mViewHolder.tv_date.setText(map.get("dateStr"));
        // Uses the same orange count and grey " 次" styling as the header, but without the date.
        mViewHolder.tv_count.setText(Html.fromHtml("<font color='#ff6500'>"
                + map.get("countStr") + "</font><font color='#666666'> 次</font>"));
        return view;
    }


    class ViewHolder {
        TextView tv_date, tv_count;

        public ViewHolder(View v) {
            tv_date = (TextView) v.findViewById(R.id.primary_teacher_publish_detail_list_item_date);
            tv_count = (TextView) v.findViewById(R.id.primary_teacher_publish_detail_list_item_count);
        }
    }
}
