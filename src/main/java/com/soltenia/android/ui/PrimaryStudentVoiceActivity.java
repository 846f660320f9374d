package com.soltenia.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryStudentVoiceActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 语音: the parent's notices from the school and from the class, one tab each with a red count
 * of unread ones. Showing a tab reports its message type as read.
 */
public class PrimaryStudentVoiceActivity extends BaseActivity implements View.OnClickListener, CommonBaseAdapter.GetView {

    static final String[] MESTYPES = {"web_message_type_school", "web_message_type_classes"};
    static final int[] TABS = {R.id.show_voice_tab1, R.id.show_voice_tab2};
    static final int[] TAB_VIEWS = {R.id.show_voice_tab1_view, R.id.show_voice_tab2_view};
    static final int[] REDS = {R.id.show_voice_tab1_red, R.id.show_voice_tab2_red};

    PrimaryStudentVoiceActivityPresenter mPrimaryStudentVoiceActivityPresenter;
    ArrayList<HashMap<String, String>>[] lists = new ArrayList[]{new ArrayList<>(), new ArrayList<>()};
    CommonBaseAdapter adapter;
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_student_voice);
        handleCommonTopBar("语音");
        onMCreate();
    }

    public void onMCreate() {
        mPrimaryStudentVoiceActivityPresenter = new PrimaryStudentVoiceActivityPresenter(this);
        adapter = new CommonBaseAdapter(lists[0], 0, this);
        ((ListView) findViewById(R.id.show_voice_list)).setAdapter(adapter);
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setOnClickListener(this);
            findViewById(TAB_VIEWS[i]).setBackgroundColor(getResources().getColor(R.color.color_parents));
            mPrimaryStudentVoiceActivityPresenter.getPointCount(MESTYPES[i]);
        }
        mPrimaryStudentVoiceActivityPresenter.messageschoolcode();
        mPrimaryStudentVoiceActivityPresenter.messageclasscode();
        showTab(0);
    }

    void showTab(int index) {
        currentIndex = index;
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TAB_VIEWS[i]).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        adapter.refresh(lists[index]);
        mPrimaryStudentVoiceActivityPresenter.sendIsMessage(MESTYPES[index]);
    }

    @Override
    public void onClick(View v) {
        int index = PrimaryTeacherShowVoiceActivity.indexOf(TABS, v.getId());
        if (index >= 0) {
            showTab(index);
        }
    }

    void fill(int index, ArrayList<HashMap<String, String>> list) {
        lists[index].clear();
        lists[index].addAll(list);
        if (index == currentIndex) {
            adapter.refresh(lists[index]);
        }
    }

    public void messageschoolcode(ArrayList<HashMap<String, String>> list) {
        fill(0, list);
    }

    public void messageclasscode(ArrayList<HashMap<String, String>> list) {
        fill(1, list);
    }

    /**
     * The tab on show is being read, so its dot stays hidden whatever the count.
     */
    public void getPointCount(int visibility, String redCount, String mestype) {
        int i = Arrays.asList(MESTYPES).indexOf(mestype);
        if (i >= 0) {
            TextView red = (TextView) findViewById(REDS[i]);
            red.setText(redCount);
            red.setVisibility(i == currentIndex ? View.GONE : visibility);
        }
    }

    public void sendIsMessage(String mestype) {
        int i = Arrays.asList(MESTYPES).indexOf(mestype);
        if (i >= 0) {
            findViewById(REDS[i]).setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, int viewType) {
        return PrimaryTeacherShowVoiceActivity.getVoiceRow(this, convertView, lists[currentIndex].get(position));
    }
}
