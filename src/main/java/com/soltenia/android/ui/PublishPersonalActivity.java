package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;

import com.soltenia.android.R;
import com.soltenia.android.presenter.FPullRefreshPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PublishVoiceFragment;

import java.util.ArrayList;

/**
 * 校园新闻
 */
public class PublishPersonalActivity extends BaseActivity{
    PublishVoiceFragment pull1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_personal);
        handleCommonTopBar("发布校内新闻");
        pull1 = (PublishVoiceFragment) getSupportFragmentManager().findFragmentById(R.id.pull_contain);
        boolean restored = pull1 != null;
        if (!restored) {
            pull1 = new PublishVoiceFragment();
        }
        // The page flag is set here, before the fragment starts, so it is already in place when the
        // fragment starts.
        pull1.setPageFlag(4);
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.pull_contain, pull1).show(pull1).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results arrive at the activity first. A successful, non-empty selection for
        // REQUEST_IMAGE is forwarded whole to the fragment.
        if (requestCode == FPullRefreshPresenter.REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                pull1.onActivityR(mSelectPath);
            }
        }
    }
}
