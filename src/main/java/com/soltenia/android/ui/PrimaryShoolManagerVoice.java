package com.soltenia.android.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.presenter.PrimarySchoolManagerVoicePresenter;
import com.soltenia.android.view.ViewPopWindowList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 看通知: the school manager's notices from the school, of one class (picked from the school's
 * classes) and to the teachers, one tab each with a red count of unread ones (VoiceTabs). It builds
 * on the earlier shell PrimarySchoolManagerShowVoiceActivity, which sets the layout and the title.
 */
public class PrimaryShoolManagerVoice extends PrimarySchoolManagerShowVoiceActivity {

    PrimarySchoolManagerVoicePresenter mPrimarySchoolManagerVoicePresenter;
    ArrayList<ClassesBean> arrayClass = new ArrayList<>();
    VoiceTabs tabs;
    TextView tv_class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMCreate();
    }

    public void onMCreate() {
        mPrimarySchoolManagerVoicePresenter = new PrimarySchoolManagerVoicePresenter(this);
        tv_class = (TextView) findViewById(R.id.show_voice_tab2_tv);
        setArrow(R.drawable.icon_primary_voice_dwon);
        tabs = new VoiceTabs(this, 3, R.color.color_schoolmanager) {
            @Override
            void getPointCount(String mestype) {
                mPrimarySchoolManagerVoicePresenter.getPointCount(mestype);
            }

            @Override
            void sendIsMessage(String mestype) {
                mPrimarySchoolManagerVoicePresenter.sendIsMessage(mestype);
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
                // The class tab also opens the class picker, as the parents' meeting screen does.
                if (v.getId() == R.id.show_voice_tab2 && arrayClass.size() > 0) {
                    pickClass(v);
                }
            }
        };
        mPrimarySchoolManagerVoicePresenter.messageschoolcode();
        mPrimarySchoolManagerVoicePresenter.messageteachercodeToPar();
        mPrimarySchoolManagerVoicePresenter.getschoolclassToIos();
        tabs.showTab(0);
    }

    void setArrow(int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_class.setCompoundDrawables(null, null, drawable, null);
    }

    void pickClass(View v) {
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

    void chooseClass(ClassesBean bean) {
        tv_class.setText(bean.getClassName());
        mPrimarySchoolManagerVoicePresenter.messageclasscodeToPar(bean.getClassId());
    }

    public void messageschoolcode(ArrayList<HashMap<String, String>> list) {
        tabs.fill(0, list);
    }

    public void messageclasscodeToIosPar(ArrayList<HashMap<String, String>> list) {
        tabs.fill(1, list);
    }

    public void messageteachercodeToPar(ArrayList<HashMap<String, String>> list) {
        tabs.fill(2, list);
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

    public void getPointCount(int visibility, String redCount, String mestype) {
        tabs.showPointCount(visibility, redCount, mestype);
    }

    public void sendIsMessage(String mestype) {
        tabs.hidePoint(mestype);
    }
}
