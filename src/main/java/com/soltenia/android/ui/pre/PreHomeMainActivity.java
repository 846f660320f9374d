/*
 * Runs a tabbed home screen in which a RadioGroup picks which of three layout-declared fragments
 * is visible, by hiding all three and showing one. The second radio button opens AdviceActivity
 * and snaps the selection back to the first tab. Tapping the first tab also opens a school news
 * web page built from the user's class code, or a login prompt when nobody is logged in. A
 * first-run guide overlay stays until the user taps one of two dismiss views. The back key returns
 * to the first tab or asks before closing every activity.
 */
package com.soltenia.android.ui.pre;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.AdviceActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;
import com.soltenia.android.web.WebTitleActivity4MySchool;

public class PreHomeMainActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Mirrors whether the guide overlay is showing; read from preferences in init and cleared by
     * onClick.
     */
    private boolean guide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_home_main);

        init();
    }
    
    @Override
    public void changeTo1() {
    	super.changeTo1();
        // Checking main_tab1 fires the checked-change listener, which shows the first fragment and
        // resets currentTab.
        mGroup.check(R.id.main_tab1);
    }

    @Override
    public void onClick(View v) {
        // Both dismiss views share this handler, which does nothing once the guide is gone. commit
        // writes the flag synchronously so the overlay stays hidden on the next launch.
        if (guide) {
            guideLayout.setVisibility(View.GONE);
            guide = false;
            App.getSharedPreferences()
                    .edit()
                    .putBoolean(PrimaryHomeActivity.SHOW_GUIDE, false)
                    .commit();
        }
    }

    private Fragment[] mFragments;

    RadioGroup mGroup;
    
    public ProgressBar pro_bar;

    View listen_contain;
    View guideLayout;

    /**
     * Holds 0 for the first tab and 2 or 3 for the fragment tabs; onKeyDown only compares it with
     * 0.
     */
    private int           currentTab = 0;

    private void init() {
        mGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        listen_contain = findViewById(R.id.guide_listen_comtain);
        guideLayout = findViewById(R.id.guide_layout);
        pro_bar = (ProgressBar) findViewById(R.id.primary_progressbar);

        findViewById(R.id.share_delete_share).setOnClickListener(this);
        findViewById(R.id.share_delete_content).setOnClickListener(this);
        // This click listener runs alongside the RadioGroup's checked-change listener and fires on
        // every tap, even when the first tab is already checked.
        findViewById(R.id.main_tab1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        getSupportFragmentManager().beginTransaction()
                                .hide(mFragments[0]).hide(mFragments[1])
                                .hide(mFragments[2]).show(mFragments[0])
                                .commit();
                        currentTab = 0;
                        // Logged-out users get the login prompt, and the fragment switch above
                        // still stands.
                        if (!UserInfoHelper.getUserInfoHelper().isLogin()) {
                            DialogUtils.twoChoiceDialog("你好,请登录", "确定", "取消",
                                    PreHomeMainActivity.this,
                                    new DialogButtonClickCallBack() {

                                        @Override
                                        public void on1Click(Object... mObject) {

                                            super.on2Click(mObject);
                                            startActivity(new Intent(
                                                    PreHomeMainActivity.this,
                                                    LoginPrimaryActivity.class));
                                        }
                                    });
                            return;
                        }
                        Intent mIntentSchool = new Intent();
                        mIntentSchool.setClass(PreHomeMainActivity.this,
                                WebTitleActivity4MySchool.class);
                        // The page address embeds the logged-in user's class code, so this must
                        // stay behind the login check above.
                        mIntentSchool
                                .putExtra(
                                        "url",
                                        "http://android.newsportal.example/wapnews/schoolnews/news/"
                                                + UserInfoHelper
                                                        .getUserInfoHelper()
                                                        .getLoginBean()
                                                        .getClassCode()
                                                + "-1-20.html?type=1");
                        mIntentSchool.putExtra("title", "  ");
                        startActivity(mIntentSchool);
                    }
                });
        // INVISIBLE hides the listen area but keeps its layout space, unlike GONE.
        listen_contain.setVisibility(View.INVISIBLE);
        // The guide defaults to shown when the preference has never been written, so a first run
        // displays it.
        guide = App.getSharedPreferences().getBoolean(
                PrimaryHomeActivity.SHOW_GUIDE, true);
        if (guide)
            guideLayout.setVisibility(View.VISIBLE);
        else
            guideLayout.setVisibility(View.GONE);

        mFragments = new Fragment[3];
        mFragments[0] = getSupportFragmentManager().findFragmentById(
                R.id.main_f1);
        mFragments[1] = getSupportFragmentManager().findFragmentById(
                R.id.main_f2);
        mFragments[2] = getSupportFragmentManager().findFragmentById(
                R.id.main_f3);

        // Hiding all three and then showing one leaves exactly one fragment visible, whatever
        // state the layout started in.
        getSupportFragmentManager().beginTransaction().hide(mFragments[0])
                .hide(mFragments[1]).hide(mFragments[2]).show(mFragments[0])
                .commit();

        mGroup.setOnCheckedChangeListener((group, checkedId) -> {

			switch (checkedId) {
			case R.id.main_tab1:
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).show(mFragments[0]).commit();
				currentTab = 0;
				break;
			case R.id.main_tab2:
				 // Advice opens as its own screen. Re-checking main_tab1 re-enters this listener
				 // and shows the first fragment, so the second radio button never stays selected.
				 startActivity(new Intent(PreHomeMainActivity.this,
				 AdviceActivity.class));
				mGroup.check(R.id.main_tab1);
				break;
			case R.id.main_tab3:
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).show(mFragments[1]).commit();
				currentTab = 2;
				break;
			case R.id.main_tab4:
				getSupportFragmentManager().beginTransaction()
						.hide(mFragments[0]).hide(mFragments[1])
						.hide(mFragments[2]).show(mFragments[2]).commit();
				currentTab = 3;
				break;
			default:
				break;
			}
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from any fragment tab returns to the first; back on the first asks before quitting.
        // Returning true consumes the event so default handling does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab != 0) {
                mGroup.check(R.id.main_tab1);
            } else {
                DialogUtils.twoChoiceDialog("您确定要离开吗?", "再看看", "离开",
                        PreHomeMainActivity.this,
                        new DialogButtonClickCallBack() {
                            @Override
                            public void on2Click(Object... mObject) {
                                super.on2Click(mObject);
                                // The second button closes every activity through
                                // App.killALLActivity.
                                App.killALLActivity(PreHomeMainActivity.this);
                            }
                        });
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
