/*
 * Shows a profile screen that hosts three fragments from its layout and makes one of them visible
 * according to the "index" intent extra. The visible tab's ImageView is the target for avatar
 * updates: getUserInfoLog(String) loads a given URL into it, and onActivityResult loads a picked
 * local image into it and passes the path to the presenter. Both paths go through getCurrentImage,
 * so they depend on index and mFragments, which onMCreate sets.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.UserCenterPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.primary.PrimaryHomeUserCenterPageTabFragment;
import com.soltenia.android.ui.fragment.primary.PrimarySchoolManageUserCenterPageTabFragment;
import com.soltenia.android.ui.fragment.primary.PrimaryTeacherUserCenterPageTabFragment;
import com.soltenia.android.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCenterActivity extends BaseActivity {

    private Fragment[] mFragments;
    UserCenterPresenter mUserCenterPresenter;
    /**
     * Selected tab, 0 to 2, or -1 when the intent has no "index" extra; with -1, getCurrentImage
     * returns null, so no avatar is shown or sent.
     */
    int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_center);

        onMCreate();
    }

    public void onMCreate() {
        mUserCenterPresenter = new UserCenterPresenter(this);
        index = getIntent().getIntExtra("index", -1);
        handleCommonTopBar("个人中心");
        mFragments = new Fragment[3];
        mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.main_f1);
        mFragments[1] = getSupportFragmentManager().findFragmentById(R.id.main_f2);
        mFragments[2] = getSupportFragmentManager().findFragmentById(R.id.main_f3);
        if (index >= 0) {
            // Hides all three fragments and shows only the chosen one in one transaction; with
            // index -1 the layout's default visibility stays as it is.
            getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).show(mFragments[index]).commit();
        }
        mUserCenterPresenter.getUserInfoLog();
    }

    String imageUrl;

    public void ChooseImage() {
        mUserCenterPresenter.chooseImage(1);
    }

    public ImageView getCurrentImage() {
        // Each cast matches the fragment class in that slot, so the slot order main_f1, main_f2,
        // main_f3 must stay in step with these three types.
        if (0 == index) {
            return ((PrimaryHomeUserCenterPageTabFragment) mFragments[0]).getImageView();
        } else if (1 == index) {
            return ((PrimaryTeacherUserCenterPageTabFragment) mFragments[1]).getImageView();
        } else if (2 == index) {
            return ((PrimarySchoolManageUserCenterPageTabFragment) mFragments[2]).getImageView();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserCenterPresenter.REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Only the first selected path is used; for example, ["/sdcard/a.jpg",
            // "/sdcard/b.jpg"] shows and sends /sdcard/a.jpg.
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                String path = mSelectPath.get(0);
                imageUrl = path;
                ImageView img = getCurrentImage();
                if (img != null) {
                    ImageLoaderUtil.showCornorImage("file://" + path, img);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("file", imageUrl);
                    mUserCenterPresenter.addUserImgToIos(map);
                }
            }
        }
    }

    public void getUserInfoLog(String imageUrl) {
        ImageView img = getCurrentImage();
        if (img != null) {
            ImageLoaderUtil.showCornorImage(imageUrl, img);
        }
    }
}
