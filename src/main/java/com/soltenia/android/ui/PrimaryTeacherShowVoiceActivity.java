package com.soltenia.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryTeacherShowVoiceActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 查看语音: the teacher's notices from the school, to the classes and to the teachers, one tab each
 * with a red count of unread ones. Showing a tab reports its message type as read.
 */
public class PrimaryTeacherShowVoiceActivity extends BaseActivity implements View.OnClickListener, CommonBaseAdapter.GetView {

    // Tab order 学校, 班级, 老师; each tab's type is the one its notices are published under.
    static final String[] MESTYPES = {"web_message_type_school", "web_message_type_classes", "web_message_type_teacher"};
    static final int[] TABS = {R.id.show_voice_tab1, R.id.show_voice_tab2, R.id.show_voice_tab3};
    static final int[] TAB_VIEWS = {R.id.show_voice_tab1_view, R.id.show_voice_tab2_view, R.id.show_voice_tab3_view};
    static final int[] REDS = {R.id.show_voice_tab1_red, R.id.show_voice_tab2_red, R.id.show_voice_tab3_red};

    PrimaryTeacherShowVoiceActivityPresenter mPrimaryTeacherShowVoiceActivityPresenter;
    ArrayList<HashMap<String, String>>[] lists = new ArrayList[]{new ArrayList<>(), new ArrayList<>(), new ArrayList<>()};
    CommonBaseAdapter adapter;
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_show_voice);
        handleCommonTopBar("查看语音");
        onMCreate();
    }

    public void onMCreate() {
        mPrimaryTeacherShowVoiceActivityPresenter = new PrimaryTeacherShowVoiceActivityPresenter(this);
        adapter = new CommonBaseAdapter(lists[0], 0, this);
        ((ListView) findViewById(R.id.show_voice_list)).setAdapter(adapter);
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setOnClickListener(this);
            findViewById(TAB_VIEWS[i]).setBackgroundColor(getResources().getColor(R.color.color_teacher));
            mPrimaryTeacherShowVoiceActivityPresenter.getPointCount(MESTYPES[i]);
        }
        mPrimaryTeacherShowVoiceActivityPresenter.messageschoolcode();
        mPrimaryTeacherShowVoiceActivityPresenter.messageclasscode();
        mPrimaryTeacherShowVoiceActivityPresenter.messageteachercode();
        showTab(0);
    }

    void showTab(int index) {
        currentIndex = index;
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TAB_VIEWS[i]).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        adapter.refresh(lists[index]);
        mPrimaryTeacherShowVoiceActivityPresenter.sendIsMessage(MESTYPES[index]);
    }

    @Override
    public void onClick(View v) {
        int index = indexOf(TABS, v.getId());
        if (index >= 0) {
            showTab(index);
        }
    }

    static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) return i;
        }
        return -1;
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

    public void messageteachercode(ArrayList<HashMap<String, String>> list) {
        fill(2, list);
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
        return getVoiceRow(this, convertView, lists[currentIndex].get(position));
    }

    /**
     * A notice row (title and content) of the three voice screens.
     */
    static View getVoiceRow(Context context, View convertView, HashMap<String, String> map) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_primary_show_voice_list_item, null);
        }
        ((TextView) convertView.findViewById(R.id.show_voice_list_item_title)).setText(map.get("messagetitle"));
        ((TextView) convertView.findViewById(R.id.show_voice_list_item_content)).setText(map.get("messagecontent"));
        return convertView;
    }
}
