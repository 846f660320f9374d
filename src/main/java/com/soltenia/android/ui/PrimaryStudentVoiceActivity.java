package com.soltenia.android.ui;

import android.os.Bundle;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PrimaryStudentVoiceActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 语音: the parent's notices from the school and from the class, one tab each with a red count
 * of unread ones (VoiceTabs). Showing a tab reports its message type as read.
 */
public class PrimaryStudentVoiceActivity extends BaseActivity {

    PrimaryStudentVoiceActivityPresenter mPrimaryStudentVoiceActivityPresenter;
    VoiceTabs tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_student_voice);
        handleCommonTopBar("语音");
        onMCreate();
    }

    public void onMCreate() {
        mPrimaryStudentVoiceActivityPresenter = new PrimaryStudentVoiceActivityPresenter(this);
        tabs = new VoiceTabs(this, 2, R.color.color_parents) {
            @Override
            void getPointCount(String mestype) {
                mPrimaryStudentVoiceActivityPresenter.getPointCount(mestype);
            }

            @Override
            void sendIsMessage(String mestype) {
                mPrimaryStudentVoiceActivityPresenter.sendIsMessage(mestype);
            }
        };
        mPrimaryStudentVoiceActivityPresenter.messageschoolcode();
        mPrimaryStudentVoiceActivityPresenter.messageclasscode();
        tabs.showTab(0);
    }

    public void messageschoolcode(ArrayList<HashMap<String, String>> list) {
        tabs.fill(0, list);
    }

    public void messageclasscode(ArrayList<HashMap<String, String>> list) {
        tabs.fill(1, list);
    }

    public void getPointCount(int visibility, String redCount, String mestype) {
        tabs.showPointCount(visibility, redCount, mestype);
    }

    public void sendIsMessage(String mestype) {
        tabs.hidePoint(mestype);
    }
}
