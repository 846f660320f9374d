package com.soltenia.android.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.presenter.PrimarySchoolManagerVoicePresenter;
import com.soltenia.android.view.ViewPopWindowList;
import com.zzy.zzyutils.adapter.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 看通知: the school manager's notices from the school, of one class (picked from the school's
 * classes) and to the teachers, one tab each with a red count of unread ones. It builds on the
 * earlier shell PrimarySchoolManagerShowVoiceActivity, which sets the layout and the title.
 */
public class PrimaryShoolManagerVoice extends PrimarySchoolManagerShowVoiceActivity implements View.OnClickListener, CommonBaseAdapter.GetView {

    static final String[] MESTYPES = PrimaryTeacherShowVoiceActivity.MESTYPES;
    static final int[] TABS = PrimaryTeacherShowVoiceActivity.TABS;
    static final int[] TAB_VIEWS = PrimaryTeacherShowVoiceActivity.TAB_VIEWS;
    static final int[] REDS = PrimaryTeacherShowVoiceActivity.REDS;

    PrimarySchoolManagerVoicePresenter mPrimarySchoolManagerVoicePresenter;
    ArrayList<HashMap<String, String>>[] lists = new ArrayList[]{new ArrayList<>(), new ArrayList<>(), new ArrayList<>()};
    ArrayList<ClassesBean> arrayClass = new ArrayList<>();
    CommonBaseAdapter adapter;
    TextView tv_class;
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMCreate();
    }

    public void onMCreate() {
        mPrimarySchoolManagerVoicePresenter = new PrimarySchoolManagerVoicePresenter(this);
        tv_class = (TextView) findViewById(R.id.show_voice_tab2_tv);
        setArrow(R.drawable.icon_primary_voice_dwon);
        adapter = new CommonBaseAdapter(lists[0], 0, this);
        ((ListView) findViewById(R.id.show_voice_list)).setAdapter(adapter);
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setOnClickListener(this);
            findViewById(TAB_VIEWS[i]).setBackgroundColor(getResources().getColor(R.color.color_schoolmanager));
            mPrimarySchoolManagerVoicePresenter.getPointCount(MESTYPES[i]);
        }
        mPrimarySchoolManagerVoicePresenter.messageschoolcode();
        mPrimarySchoolManagerVoicePresenter.messageteachercodeToPar();
        mPrimarySchoolManagerVoicePresenter.getschoolclassToIos();
        showTab(0);
    }

    void setArrow(int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_class.setCompoundDrawables(null, null, drawable, null);
    }

    void showTab(int index) {
        currentIndex = index;
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TAB_VIEWS[i]).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        adapter.refresh(lists[index]);
        mPrimarySchoolManagerVoicePresenter.sendIsMessage(MESTYPES[index]);
    }

    @Override
    public void onClick(View v) {
        int index = PrimaryTeacherShowVoiceActivity.indexOf(TABS, v.getId());
        if (index >= 0) {
            showTab(index);
        }
        // The class tab also opens the class picker, as the parents' meeting screen does.
        if (index == 1 && arrayClass.size() > 0) {
            setArrow(R.drawable.icon_primary_voice_up);
            ViewPopWindowList.setDefaultSelStr(tv_class.getText().toString());
            ViewPopWindowList mViewPopWindowList = new ViewPopWindowList(this, arrayClass, -1) {
                @Override
                public void onItemClick(String name) {
                    super.onItemClick(name);
                    for (ClassesBean bean : arrayClass) {
                        if (bean.getClassName().equals(name)) {
                            chooseClass(bean);
                        }
                    }
                }
            };
            mViewPopWindowList.setOnDismissListener(() -> setArrow(R.drawable.icon_primary_voice_dwon));
            mViewPopWindowList.showAsDropDown(v);
        }
    }

    void chooseClass(ClassesBean bean) {
        tv_class.setText(bean.getClassName());
        mPrimarySchoolManagerVoicePresenter.messageclasscodeToPar(bean.getClassId());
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

    public void messageclasscodeToIosPar(ArrayList<HashMap<String, String>> list) {
        fill(1, list);
    }

    public void messageteachercodeToPar(ArrayList<HashMap<String, String>> list) {
        fill(2, list);
    }

    /**
     * The school's classes for the picker; the first one is shown until another is picked.
     */
    public void getschoolclassToIos(ArrayList<HashMap<String, String>> list) {
        arrayClass.clear();
        for (HashMap<String, String> map : list) {
            ClassesBean bean = new ClassesBean();
            bean.setClassId(map.get("classId"));
            bean.setClassName(map.get("className"));
            bean.setClassCode(map.get("classCode"));
            arrayClass.add(bean);
        }
        if (arrayClass.size() > 0) {
            chooseClass(arrayClass.get(0));
        }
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
