package com.soltenia.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryTeacherTextStatisticsDetailsNextActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The students behind one column ("column") of a text's statistics ("map", the text's row).
 */
public class PrimaryTeacherTextStatisticsDetailsNextActivity extends BaseActivity implements CommonBaseAdapter.GetView {

    PrimaryTeacherTextStatisticsDetailsNextActivityPresenter mPrimaryTeacherTextStatisticsDetailsNextActivityPresenter;
    ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
    CommonBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_text_statistics_details);
        onMCreate();
    }

    public void onMCreate() {
        String column = getIntent().getStringExtra("column");
        handleCommonTopBar(getIntent().getStringExtra("title") + " " + column);
        HashMap<String, String> textMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        adapter = new CommonBaseAdapter(mapList, 0, this);
        ((ListView) findViewById(R.id.primary_teacher_text_statistics_list)).setAdapter(adapter);
        mPrimaryTeacherTextStatisticsDetailsNextActivityPresenter = new PrimaryTeacherTextStatisticsDetailsNextActivityPresenter(this);
        if ("语文统计".equals(getIntent().getStringExtra("titleTag"))) {
            mPrimaryTeacherTextStatisticsDetailsNextActivityPresenter.getSelectTongji(column, textMap.get("ywcatTitle"), textMap.get("ywcatNianji"));
        } else {
            mPrimaryTeacherTextStatisticsDetailsNextActivityPresenter.getSelectTongjiE(column, textMap.get("catTitle"));
        }
    }

    public void getSelectTongji(ArrayList<HashMap<String, String>> list) {
        mapList.clear();
        mapList.addAll(list);
        adapter.refresh(mapList);
    }

    @Override
    public View getView(int position, View convertView, int viewType) {
        HashMap<String, String> map = mapList.get(position);
        return PrimaryTeacherListOfTextActivity.getStatisticsRow(this, convertView, map.get("studentName"), map.get("score"));
    }
}
