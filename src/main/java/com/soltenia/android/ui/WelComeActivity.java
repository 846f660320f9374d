/*
 * Runs the launch screen: on first run it shows a four-page image guide, and otherwise a
 * full-screen splash image for one second before the presenter picks the next screen. The root
 * LinearLayout is built in code, and both layouts add their views to it. Shared preferences carry
 * state between runs: isExit is reset here, type and userTypeStr rebuild the user bean on later
 * runs, and the guide's last page writes isFirst=false and type="Primary", so the next launch
 * takes the splash path.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.adapter.ViewPagerAdapter;
import com.soltenia.android.presenter.WelComePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.util.ImageLoaderUtil;

import java.util.ArrayList;

public class WelComeActivity extends BaseActivity implements ViewPagerAdapter.GetView<String> {
    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLinearLayout = new LinearLayout(this);
        setContentView(mLinearLayout);
        mWelComePresenter = new WelComePresenter(this);
        App.getSharedPreferences().edit().putBoolean("isExit", false).commit();
        String type = App.getSharedPreferences().getString("type", "");
        // A logged-in user triggers getQQSin before either layout is built, whatever the first-run
        // check decides.
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            mWelComePresenter.getQQSin();
        }
        // Created before handleGuideLayout because the guide's adapter is constructed with this
        // list.
        mSoftReferences = new ArrayList<>();
        if (mWelComePresenter.isFirst()) {
            handleGuideLayout();
        } else {
            String userTypeStr = App.getSharedPreferences().getString("userTypeStr", "");
            App.updateUserBean(type, userTypeStr);
            handleWelComeLayout();
            // The jump is posted on the root view, so it runs on the UI thread after 1000 ms.
            mLinearLayout.postDelayed(() -> mWelComePresenter.jumpActivity(), 1000);
        }

    }

    public void handleWelComeLayout() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtil.showImage("drawable://2130837979", imageView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming BACK stops the user from leaving the splash or the guide; every other key
            // falls through.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    WelComePresenter mWelComePresenter;

    public void handleGuideLayout() {
        ViewPager mViewPager = new ViewPager(this);
        mViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinearLayout.addView(mViewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewPagerAdapter<String> mAdapter = new ViewPagerAdapter<String>(this, 0, mSoftReferences);
        mSoftReferences.add("http://img.schoolapp.example/img/android/guide_11.jpg");
        mSoftReferences.add("http://img.schoolapp.example/img/android/guide_22.jpg");
        mSoftReferences.add("http://img.schoolapp.example/img/android/guide_33.jpg");
        mSoftReferences.add("http://img.schoolapp.example/img/android/guide_44.jpg");
        mViewPager.setAdapter(mAdapter);
    }

    private ArrayList<String> mSoftReferences;

    @Override
    public Object getView(ViewGroup parent, int position, int type, final ArrayList<String> items) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderUtil.showImage(mSoftReferences.get(position), imageView);
        // Only the last page gets the click that opens PrimaryHomeActivity and finishes this
        // screen; with four URLs that is position 3. The preferences are written when this page is
        // created, not when it is clicked. By default ViewPager builds one page beyond the visible
        // one, so reaching page 2 already marks the guide as seen.
        if (items.size() - 1 == position) {
            imageView.setOnClickListener((View v) -> {
                startActivity(new Intent(this, PrimaryHomeActivity.class));
                finish();
            });
            App.getSharedPreferences().edit().putBoolean("isFirst", false).commit();
            App.getSharedPreferences().edit().putString("type", "Primary").commit();
        }
        parent.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
