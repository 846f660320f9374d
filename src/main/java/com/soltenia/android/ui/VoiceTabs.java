package com.soltenia.android.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The tabs of the three voice screens: the notices of one message type each, with a red count
 * of unread ones. Showing a tab reports its message type as read. The screen's presenter is
 * asked through getPointCount and sendIsMessage.
 */
abstract class VoiceTabs implements View.OnClickListener, CommonBaseAdapter.GetView {

    // Tab order 学校, 班级, 老师; each tab's type is the one its notices are published under.
    static final String[] MESTYPES = {"web_message_type_school", "web_message_type_classes", "web_message_type_teacher"};
    static final int[] TABS = {R.id.show_voice_tab1, R.id.show_voice_tab2, R.id.show_voice_tab3};
    static final int[] TAB_VIEWS = {R.id.show_voice_tab1_view, R.id.show_voice_tab2_view, R.id.show_voice_tab3_view};
    static final int[] REDS = {R.id.show_voice_tab1_red, R.id.show_voice_tab2_red, R.id.show_voice_tab3_red};

    final Activity activity;
    final int count;
    ArrayList<HashMap<String, String>>[] lists = new ArrayList[]{new ArrayList<>(), new ArrayList<>(), new ArrayList<>()};
    CommonBaseAdapter adapter = new CommonBaseAdapter(lists[0], 0, this);
    int currentIndex;

    /**
     * Sets up the first count tabs in the screen's colour and asks for their red counts.
     */
    VoiceTabs(Activity activity, int count, int colorId) {
        this.activity = activity;
        this.count = count;
        ((ListView) activity.findViewById(R.id.show_voice_list)).setAdapter(adapter);
        for (int i = 0; i < count; i++) {
            activity.findViewById(TABS[i]).setOnClickListener(this);
            activity.findViewById(TAB_VIEWS[i]).setBackgroundColor(activity.getResources().getColor(colorId));
            getPointCount(MESTYPES[i]);
        }
    }

    abstract void getPointCount(String mestype);

    abstract void sendIsMessage(String mestype);

    void showTab(int index) {
        currentIndex = index;
        for (int i = 0; i < count; i++) {
            activity.findViewById(TAB_VIEWS[i]).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        adapter.refresh(lists[index]);
        sendIsMessage(MESTYPES[index]);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < count; i++) {
            if (TABS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    void fill(int index, ArrayList<HashMap<String, String>> list) {
        lists[index].clear();
        lists[index].addAll(list);
        if (index == currentIndex) {
            adapter.refresh(lists[index]);
        }
    }

    /**
     * The tab on show is being read, so its dot stays hidden whatever the count.
     */
    void showPointCount(int visibility, String redCount, String mestype) {
        int i = Arrays.asList(MESTYPES).subList(0, count).indexOf(mestype);
        if (i >= 0) {
            TextView red = (TextView) activity.findViewById(REDS[i]);
            red.setText(redCount);
            red.setVisibility(i == currentIndex ? View.GONE : visibility);
        }
    }

    void hidePoint(String mestype) {
        int i = Arrays.asList(MESTYPES).subList(0, count).indexOf(mestype);
        if (i >= 0) {
            activity.findViewById(REDS[i]).setVisibility(View.GONE);
        }
    }

    /**
     * A notice row: title and content.
     */
    @Override
    public View getView(int position, View convertView, int viewType) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_primary_show_voice_list_item, null);
        }
        HashMap<String, String> map = lists[currentIndex].get(position);
        ((TextView) convertView.findViewById(R.id.show_voice_list_item_title)).setText(map.get("messagetitle"));
        ((TextView) convertView.findViewById(R.id.show_voice_list_item_content)).setText(map.get("messagecontent"));
        return convertView;
    }
}
