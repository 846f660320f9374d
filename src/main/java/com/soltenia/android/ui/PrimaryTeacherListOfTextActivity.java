package com.soltenia.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryTeacherListOfTextActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The texts of one unit ("catalog"): Chinese texts for "语文统计", English ones otherwise. A tap
 * opens the text's statistics with the row it holds.
 */
public class PrimaryTeacherListOfTextActivity extends BaseActivity implements CommonBaseAdapter.GetView {

    PrimaryTeacherListOfTextActivityPresenter mPrimaryTeacherListOfTextActivityPresenter;
    ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
    CommonBaseAdapter adapter;
    String titleTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_list_of_text);
        onMCreate();
    }

    public void onMCreate() {
        handleCommonTopBar(getIntent().getStringExtra("title"));
        titleTag = getIntent().getStringExtra("titleTag");
        String catalog = getIntent().getStringExtra("catalog");
        adapter = new CommonBaseAdapter(mapList, 0, this);
        ListView list = (ListView) findViewById(R.id.primary_teacher_list_of_text_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            HashMap<String, String> map = mapList.get(position);
            Intent mIntent = new Intent(this, PrimaryTeacherTextStatisticsDetailsActivity.class);
            mIntent.putExtra("title", getTextTitle(map));
            mIntent.putExtra("titleTag", titleTag);
            mIntent.putExtra("map", new HashMap<>(map));
            startActivity(mIntent);
        });
        mPrimaryTeacherListOfTextActivityPresenter = new PrimaryTeacherListOfTextActivityPresenter(this);
        if ("语文统计".equals(titleTag)) {
            mPrimaryTeacherListOfTextActivityPresenter.getYwtextMulu(catalog);
        } else {
            mPrimaryTeacherListOfTextActivityPresenter.getEnglishMulu(catalog);
        }
    }

    /**
     * A Chinese text row names its text "ywcatTitle", an English one "catTitle".
     */
    String getTextTitle(HashMap<String, String> map) {
        return "语文统计".equals(titleTag) ? map.get("ywcatTitle") : map.get("catTitle");
    }

    void fill(ArrayList<HashMap<String, String>> list) {
        mapList.clear();
        mapList.addAll(list);
        adapter.refresh(mapList);
    }

    public void getYwtextMulu(ArrayList<HashMap<String, String>> list) {
        fill(list);
    }

    public void getEnglishMulu(ArrayList<HashMap<String, String>> list) {
        fill(list);
    }

    @Override
    public View getView(int position, View convertView, int viewType) {
        return getStatisticsRow(this, convertView, getTextTitle(mapList.get(position)), null);
    }

    /**
     * A row of the teacher's statistics screens: a name and, when given, a count.
     */
    static View getStatisticsRow(Context context, View convertView, String name, String count) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_primary_teacher_statistics_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.primary_teacher_statistics_list_item_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.primary_teacher_statistics_list_item_count)).setText(count);
        return convertView;
    }
}
