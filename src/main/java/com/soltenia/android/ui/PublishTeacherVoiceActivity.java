/*
 * Hosts two publish tabs in one container, a PublishVoiceFragment and a PublishGoalFragment, and
 * switches between them through a RadioGroup. Both fragments are first looked up by their tags
 * "voice" and "goal", so a recreated activity reuses the ones the FragmentManager kept.
 * currentIndex follows the checked tab and decides which fragment receives picker results in
 * onActivityResult.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.soltenia.android.R;
import com.soltenia.android.presenter.FPullRefreshPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PublishGoalFragment;
import com.soltenia.android.ui.fragment.PublishVoiceFragment;

import java.util.ArrayList;

/**
 * 发布新闻类别界面
 */
public class PublishTeacherVoiceActivity extends BaseActivity {
    /**
     * Index 0 holds the voice fragment and index 1 the goal fragment; currentIndex indexes into
     * this array.
     */
    private Fragment[] mFragment;
    RadioGroup voiceRadioGroup;
    private int currentIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_teacher_voice);
        voiceRadioGroup = (RadioGroup) findViewById(R.id.voice_radio_group);
        handleCommonTopBar(" ");
        init();
    }
    private void init() {
        mFragment = new Fragment[2];
        Fragment restoredVoice = getSupportFragmentManager().findFragmentByTag("voice");
        Fragment restoredGoal = getSupportFragmentManager().findFragmentByTag("goal");
        mFragment[0]=restoredVoice != null ? restoredVoice : new PublishVoiceFragment();
        mFragment[1]=restoredGoal != null ? restoredGoal : new PublishGoalFragment();

        ((PublishVoiceFragment)mFragment[0]).setPageFlag(3);
        // The page flag above is set on every creation, whether the fragment is new or restored.
        // The add runs only when neither tag was found, so restored fragments are not added twice,
        // and only the voice tab starts visible.
        if (restoredVoice == null && restoredGoal == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.publish_teacher_voice_fragment_contain,mFragment[0],"voice")
                    .add(R.id.publish_teacher_voice_fragment_contain,mFragment[1],"goal")
                    .hide(mFragment[1])
                    .show(mFragment[0]).commit();
        }

        voiceRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.voice_radio_tab1:
                    currentIndex = 0;
                    // Both fragments are hidden before the chosen one is shown, so exactly one tab
                    // is visible whatever was shown before.
                    getSupportFragmentManager().beginTransaction()
                            .hide(mFragment[0])
                            .hide(mFragment[1])
                            .show(mFragment[0]).commit();
                    break;
                case R.id.voice_radio_tab2:
                    currentIndex = 1;
                    getSupportFragmentManager().beginTransaction()
                            .hide(mFragment[0])
                            .hide(mFragment[1])
                            .show(mFragment[1]).commit();
                    break;
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful, non-empty picker result for REQUEST_IMAGE goes to the fragment of the
        // current tab.
        if (requestCode == FPullRefreshPresenter.REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                ((PublishVoiceFragment)mFragment[currentIndex]).onActivityR(mSelectPath);
            }
        }
    }
}
