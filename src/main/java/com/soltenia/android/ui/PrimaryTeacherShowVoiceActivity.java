package com.soltenia.android.ui;

import android.os.Bundle;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryTeacherShowVoiceActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看语音: the teacher's notices from the school, to the classes and to the teachers, one tab each
 * with a red count of unread ones (VoiceTabs). Showing a tab reports its message type as read.
 */
public class PrimaryTeacherShowVoiceActivity extends BaseActivity {

    PrimaryTeacherShowVoiceActivityPresenter mPrimaryTeacherShowVoiceActivityPresenter;
    VoiceTabs tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_show_voice);
        handleCommonTopBar("查看语音");
        onMCreate();
    }

    public void onMCreate() {
        mPrimaryTeacherShowVoiceActivityPresenter = new PrimaryTeacherShowVoiceActivityPresenter(this);
        tabs = new VoiceTabs(this, 3, R.color.color_teacher) {
            @Override
            void getPointCount(String mestype) {
                mPrimaryTeacherShowVoiceActivityPresenter.getPointCount(mestype);
            }

            @Override
            void sendIsMessage(String mestype) {
                mPrimaryTeacherShowVoiceActivityPresenter.sendIsMessage(mestype);
            }
        };
        mPrimaryTeacherShowVoiceActivityPresenter.messageschoolcode();
        mPrimaryTeacherShowVoiceActivityPresenter.messageclasscode();
        mPrimaryTeacherShowVoiceActivityPresenter.messageteachercode();
        tabs.showTab(0);
    }

    public void messageschoolcode(ArrayList<HashMap<String, String>> list) {
        tabs.fill(0, list);
    }

    public void messageclasscode(ArrayList<HashMap<String, String>> list) {
        tabs.fill(1, list);
    }

    public void messageteachercode(ArrayList<HashMap<String, String>> list) {
        tabs.fill(2, list);
    }

    public void getPointCount(int visibility, String redCount, String mestype) {
        tabs.showPointCount(visibility, redCount, mestype);
    }

    public void sendIsMessage(String mestype) {
        tabs.hidePoint(mestype);
    }
}
