/*
 * Teacher gold screen: it inflates its layout, finds the count text and the list, and sets the top
 * bar title, but nothing fills those views here.
 */
package com.soltenia.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.ui.base.BaseActivity;

// 老师端 我的金币
public class PrimaryTeacherGoldActivity extends BaseActivity implements
        View.OnClickListener {
    TextView tv_gold_count;
    ListView list_gold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_gold);
        tv_gold_count = (TextView) findViewById(R.id.primary_teacher_gold_count);
        list_gold = (ListView) findViewById(R.id.primary_teacher_gold_list);
        handleCommonTopBar("我的金币");
    }

    /**
     * No view in this class registers this listener, so this handler is never reached from here.
     */
    @Override
    public void onClick(View arg0) {
    }

}
