/*
 * Shows the full publish history for one module, with the module name passed in as the "modelName"
 * intent extra. onCreate binds the views and creates the presenter, and onMCreate sets the title
 * and calls doSubmit. The presenter's result arrives in onApiBack, which writes the total at the
 * bottom and attaches a CommonBaseAdapter that uses getView to bind each row from the stored list.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.MinePublishHistoryActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MinePublishHistoryActivity extends BaseActivity implements CommonBaseAdapter.GetView {


    ListView listView;
    /**
     * Bottom label showing the overall total, which onApiBack fills from the summary map.
     */
    TextView tv_count;
    MinePublishHistoryActivityPresenter mMinePublishHistoryActivityPresenter;
    String modelName;
    ArrayList<HashMap<String, String>> mapArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_publish_history);
        tv_count = (TextView) findViewById(R.id.primary_teacher_publish_history_buttom_count);
        listView = (ListView) findViewById(R.id.primary_teacher_publish_history_list);
        // Has to exist before onMCreate, which calls doSubmit on it.
        mMinePublishHistoryActivityPresenter = new MinePublishHistoryActivityPresenter(this);
        onMCreate();
    }

    public void onMCreate() {
        modelName = getIntent().getStringExtra("modelName");
        handleCommonTopBar(modelName);
        mMinePublishHistoryActivityPresenter.doSubmit();
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * Only the "countStr" key of the summary map is used here. For example, "12" renders as grey "
     * 总计", an orange 12 and a grey " 次".
     */
    public void onApiBack(ArrayList<HashMap<String, String>> mapArrayList, HashMap<String, String> map) {
        this.mapArrayList = mapArrayList;
        tv_count.setText(Html.fromHtml("<font color='#666666'> 总计</font><font color='#ff6500'>  "
                + map.get("countStr") + "&nbsp</font><font color='#666666'> 次</font>"));
        // Replaces any earlier adapter, so every result redraws the list from this.mapArrayList.
        listView.setAdapter(new CommonBaseAdapter(this.mapArrayList, 0, this));
    }

    @Override
    public View getView(int position, View convertView, int type) {
        ViewHolder mViewHolder;
        View view = convertView;
        // Inflates a row and caches its views in a ViewHolder tag only when no recycled view is
        // passed in.
        if (view == null) {
            view = LayoutInflater.from(MinePublishHistoryActivity.this).inflate(R.layout.activity_primary_teacher_publish_hsitory_list_item, null);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        }
        mViewHolder = (ViewHolder) view.getTag();
        // Rows read the same list that was handed to the adapter, so each position matches one
        // map.
        HashMap<String, String> map = mapArrayList.get(position);
        mViewHolder.tv_date.setText(map.get("dateStr"));
        mViewHolder.tv_count.setText(Html.fromHtml("<font color='#ff6500'> "
                + map.get("countStr") + "</font><font color='#666666'> 次</font>"));
        return view;
    }

    class ViewHolder {
        TextView tv_date, tv_count;

        public ViewHolder(View v) {
            tv_date = (TextView) v.findViewById(R.id.primary_teacher_publish_history_list_item_date);
            tv_count = (TextView) v.findViewById(R.id.primary_teacher_publish_history_list_item_count);
        }
    }
}
