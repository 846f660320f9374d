package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryTeacherTextStatisticsDetailsActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class's statistics of one text ("map", a row of PrimaryTeacherListOfTextActivity), one row
 * per column with its count. A tap opens the column's details.
 */
public class PrimaryTeacherTextStatisticsDetailsActivity extends BaseActivity implements CommonBaseAdapter.GetView {

    PrimaryTeacherTextStatisticsDetailsActivityPresenter mPrimaryTeacherTextStatisticsDetailsActivityPresenter;
    ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
    CommonBaseAdapter adapter;
    HashMap<String, String> textMap;
    String titleTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_text_statistics_details);
        onMCreate();
    }

    public void onMCreate() {
        handleCommonTopBar(getIntent().getStringExtra("title"));
        titleTag = getIntent().getStringExtra("titleTag");
        textMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        adapter = new CommonBaseAdapter(mapList, 0, this);
        ListView list = (ListView) findViewById(R.id.primary_teacher_text_statistics_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent mIntent = new Intent(this, PrimaryTeacherTextStatisticsDetailsNextActivity.class);
            mIntent.putExtra("title", getIntent().getStringExtra("title"));
            mIntent.putExtra("titleTag", titleTag);
            mIntent.putExtra("column", mapList.get(position).get("column"));
            mIntent.putExtra("map", textMap);
            startActivity(mIntent);
        });
        mPrimaryTeacherTextStatisticsDetailsActivityPresenter = new PrimaryTeacherTextStatisticsDetailsActivityPresenter(this);
        if ("语文统计".equals(titleTag)) {
            mPrimaryTeacherTextStatisticsDetailsActivityPresenter.getSelCount(textMap.get("ywcatTitle"), textMap.get("ywcatNianji"));
        } else {
            mPrimaryTeacherTextStatisticsDetailsActivityPresenter.getyingyulist(textMap.get("catNianji"), textMap.get("catNumber"));
        }
    }

    void fill(ArrayList<HashMap<String, String>> list) {
        mapList.clear();
        mapList.addAll(list);
        adapter.refresh(mapList);
    }

    public void getSelCount(ArrayList<HashMap<String, String>> list) {
        fill(list);
    }

    public void getyingyulist(ArrayList<HashMap<String, String>> list) {
        fill(list);
    }

    @Override
    public View getView(int position, View convertView, int viewType) {
        HashMap<String, String> map = mapList.get(position);
        return PrimaryTeacherListOfTextActivity.getStatisticsRow(this, convertView, map.get("column"), map.get("count"));
    }
}
