/*
 * Runs a two-tab parents' meeting screen with one ParentsMettingFragment for school meetings and
 * one for class meetings, tagged "meeting_school" and "meeting_class". init reuses the fragments
 * that the fragment manager still holds, or else adds new ones, and then shows the school tab.
 * onResume asks the presenter for classes once. The presenter's results come back through
 * initPager and initList, which route them by meeting type to the matching fragment, and through
 * getClasses or isStudentORTeacher, which set the class fragment's class id. For the
 * school-manager color only, the class tab opens a dropdown for choosing a class.
 */
package com.soltenia.android.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.api.bean.MeetingCommentBean;
import com.soltenia.android.api.bean.ParentsMettingBean;
import com.soltenia.android.presenter.ParentsMettingPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.ParentsMettingFragment;
import com.soltenia.android.view.ViewPopWindowList;

import java.util.ArrayList;
import java.util.List;

public class ParentsMettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index 0 is the school fragment and index 1 is the class fragment; every routing method and
     * tab handler depends on this order.
     */
    private Fragment[] mFragment;
    private int currentIndex = 0;
    View view_school, view_class;
    TextView tv_tag2;
    ParentsMettingPresenter mParentsMettingPresenter;
    ArrayList<ClassesBean> arrayClass;
    /**
     * The class currently chosen; each time it changes, the new value is also pushed to the class
     * fragment through setClass_id.
     */
    String classid;
    /**
     * Stays false only when the current color is the school-manager color; when true, the class
     * tab shows no dropdown.
     */
    boolean isStudentORTeacher = false;
    /**
     * Makes onResume fetch classes only on the first resume of this instance, because onResume
     * runs again each time the screen returns.
     */
    boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paerents_metting);
        handleCommonTopBar("家长会");
        init();
    }

    private void init() {
        view_school = findViewById(R.id.voice_radio_tab1_view);
        view_class = findViewById(R.id.voice_radio_tab2_view);
        tv_tag2 = (TextView) findViewById(R.id.voice_radio_tab2_tv);
        findViewById(R.id.voice_radio_tab1).setOnClickListener(this);
        findViewById(R.id.voice_radio_tab2).setOnClickListener(this);

        mFragment = new Fragment[2];
        ParentsMettingFragment mParentsMettingFragment = (ParentsMettingFragment) getSupportFragmentManager().findFragmentByTag("meeting_school");
        ParentsMettingFragment mParentsMettingFragment1 = (ParentsMettingFragment) getSupportFragmentManager().findFragmentByTag("meeting_class");
        // Counts as restored only when both tagged fragments are found; if either is missing, two
        // new fragments are created and added.
        boolean restored = mParentsMettingFragment != null && mParentsMettingFragment1 != null;
        if (!restored) {
            mParentsMettingFragment = new ParentsMettingFragment();
            mParentsMettingFragment1 = new ParentsMettingFragment();
        }
        // The model tags are set on restored fragments as well as new ones, so both paths end up
        // with the same tags.
        mFragment[0] = mParentsMettingFragment;
        mFragment[1] = mParentsMettingFragment1;
        ((ParentsMettingFragment) mFragment[0]).setModel_tag("meeting_school");
        ((ParentsMettingFragment) mFragment[1]).setModel_tag("meeting_class");

        if (!restored) {
            // Adding under the tags lets a recreated activity find these fragments again through
            // findFragmentByTag.
            getSupportFragmentManager().beginTransaction().add(R.id.voice_radio_fragment_contain, mFragment[0], "meeting_school")
                    .add(R.id.voice_radio_fragment_contain, mFragment[1], "meeting_class")
                    .hide(mFragment[1])
                    .show(mFragment[0])
                    .commit();
        }
        // Runs on both paths, so the screen always starts on the school tab whichever fragment was
        // visible before.
        getSupportFragmentManager().beginTransaction()
                .hide(mFragment[0]).hide(mFragment[1])
                .show(mFragment[0])
                .commit();
        // When getCurrentColor returns -1, both indicator bars keep the color set in the layout.
        if (getCurrentColor() != -1) {
            view_class.setBackgroundColor(getResources().getColor(getCurrentColor()));
            view_school.setBackgroundColor(getResources().getColor(getCurrentColor()));
        }
        // Created before the presenter, so getClasses and the dropdown always have a list to
        // append to or read.
        arrayClass = new ArrayList<>();
        mParentsMettingPresenter = new ParentsMettingPresenter(this);

        // A down arrow on the class tab marks the dropdown, which only the school-manager color
        // gets.
        if (getCurrentColor() == R.color.color_schoolmanager) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_primary_voice_dwon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_tag2.setCompoundDrawables(null, null, drawable, null);
        } else
            isStudentORTeacher = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isLoad) {
            mParentsMettingPresenter.getClasses();
            isLoad = true;
        }
    }

    public void initPager(ParentsMettingBean mettingBean) {
        // The id is set on the fragment before initPager; a meeting type that is neither tag is
        // ignored.
        String id = mettingBean.getMeetingId();
        if (TextUtils.equals("meeting_school", mettingBean.getMeetingType())) {
            ((ParentsMettingFragment) mFragment[0]).setMettingId(id);
            ((ParentsMettingFragment) mFragment[0]).initPager(mettingBean);
        } else if (TextUtils.equals("meeting_class", mettingBean.getMeetingType())) {
            ((ParentsMettingFragment) mFragment[1]).setMettingId(id);
            ((ParentsMettingFragment) mFragment[1]).initPager(mettingBean);
        }
    }

    public void initList(List<MeetingCommentBean> mMeetingCommentBeen) {
        // The first comment's type picks the target fragment, so all items must share one type. An
        // empty list leaves the comments that initPager cleared.
        if (mMeetingCommentBeen.isEmpty()) return;
        String type = mMeetingCommentBeen.get(0).getMeetingType();
        if (TextUtils.equals("meeting_school", type)) {
            ((ParentsMettingFragment) mFragment[0]).initList(mMeetingCommentBeen);
        } else if (TextUtils.equals("meeting_class", type)) {
            ((ParentsMettingFragment) mFragment[1]).initList(mMeetingCommentBeen);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_radio_tab1:
                currentIndex = 0;
                // Hides both fragments and then shows one, so the result is the same whichever
                // fragment was visible before.
                getSupportFragmentManager().beginTransaction()
                        .hide(mFragment[0]).hide(mFragment[1])
                        .show(mFragment[0])
                        .commit();
                view_school.setVisibility(View.VISIBLE);
                view_class.setVisibility(View.GONE);
                break;
            case R.id.voice_radio_tab2:
                currentIndex = 1;
                getSupportFragmentManager().beginTransaction()
                        .hide(mFragment[0]).hide(mFragment[1])
                        .show(mFragment[1])
                        .commit();
                view_school.setVisibility(View.GONE);
                view_class.setVisibility(View.VISIBLE);
                // Only the school-manager color gets the dropdown; other roles just switch tabs.
                if (!isStudentORTeacher) {
                    if (view_class.getVisibility() == View.VISIBLE) {
                        // The arrow turns upward while the dropdown is open, and onItemClick turns
                        // it back down.
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_primary_voice_up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_tag2.setCompoundDrawables(null, null, drawable, null);
                        String temStrSel = tv_tag2.getText().toString();
                        // Falls back to the first class when the label is empty and classes are
                        // loaded.
                        if (TextUtils.isEmpty(temStrSel) && !arrayClass.isEmpty()) {
                            temStrSel = arrayClass.get(0).getClassName();
                        }
                        // Set before the popup is built, so the current label, or the first class
                        // name, starts out selected.
                        ViewPopWindowList.setDefaultSelStr(temStrSel);
                        ViewPopWindowList mViewPopWindowList = new ViewPopWindowList(ParentsMettingActivity.this, arrayClass, -1) {
                            @Override
                            public void onItemClick(String name) {
                                // Matches the picked name against class names; if two classes
                                // share a name, the last match decides classid. The arrow is
                                // turned back down only when a match is found.
                                super.onItemClick(name);
                                tv_tag2.setText(name);
                                for (int i = 0; i < arrayClass.size(); i++) {
                                    String className = arrayClass.get(i).getClassName();
                                    if (className.equals(name)) {
                                        Drawable drawable = getResources().getDrawable(R.drawable.icon_primary_voice_dwon);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        tv_tag2.setCompoundDrawables(null, null, drawable, null);
                                        classid=arrayClass.get(i).getClassCode();
                                        ((ParentsMettingFragment)mFragment[1]).setClass_id(classid);
                                    }
                                }

                            }
                        };
                        mViewPopWindowList.showAsDropDown(findViewById(R.id.voice_radio_tab2));
                    }
                }
                break;
        }
    }

    /**
     * The first class becomes the default: its id goes to the class fragment and its name goes on
     * the tab label. Every class is appended to arrayClass. For example, with classes A, B and C
     * the label reads A and the dropdown lists all three. An empty list changes nothing.
     */
    public void getClasses(ArrayList<ClassesBean> arrayCatch) {
        for (int i = 0; i < arrayCatch.size(); i++) {
            ClassesBean mClassesBean = arrayCatch.get(i);
            if (i == 0) {
                classid=mClassesBean.getClassId();
                tv_tag2.setText(mClassesBean.getClassName());
                ((ParentsMettingFragment)mFragment[1]).setClass_id(classid);
            }
            arrayClass.add(mClassesBean);
        }
    }

    /**
     * Sets a single class directly, updating the label and the class fragment without touching
     * arrayClass.
     */
    public void isStudentORTeacher(String classCode, String className) {
        classid = classCode;
        tv_tag2.setText(className);
        ((ParentsMettingFragment)mFragment[1]).setClass_id(classid);
    }
}
