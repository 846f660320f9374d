/*
 * Lets a user enter a title and body for a parents' meeting, attach up to three pictures, and hand
 * them to PublishParentsMettingActivityPresenter to publish. Tapping one of the three image views
 * records its slot in currentoiageUrlTag and asks the presenter to open the picker. The result
 * comes back in onActivityResult, which stores the first chosen path in fileHashMap under that
 * slot key and shows it in the matching view. The publish button passes the current title, body
 * and the whole map to the presenter. The meeting type from the launching Intent is given to the
 * presenter once, at creation.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PublishParentsMettingActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 教师、校管 家长会 发布界面
 */
public class PublishParentsMettingActivity extends BaseActivity implements View.OnClickListener {
    PublishParentsMettingActivityPresenter mettingActivityPresenter;
    EditText publishChooseType;
    EditText publishEditContent;
    ImageView publishAddImg1;
    ImageView publishAddImg2;
    ImageView publishAddImg3;
    Button publishGo;
    /**
     * Maps the slot keys "image1" to "image3" to local file paths, with at most one entry per key.
     * Picking again for the same slot replaces its path, and a slot never picked has no entry.
     */
    private HashMap<String, String> fileHashMap;
    //点击当前编辑的 imageurl 标识
    private String currentoiageUrlTag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_parents_metting);
        publishChooseType = (EditText) findViewById(R.id.publish_choose_type);
        publishEditContent = (EditText) findViewById(R.id.publish_edit_content);
        publishAddImg1 = (ImageView) findViewById(R.id.publish_add_img1);
        publishAddImg2 = (ImageView) findViewById(R.id.publish_add_img2);
        publishAddImg3 = (ImageView) findViewById(R.id.publish_add_img3);
        publishGo = (Button) findViewById(R.id.publish_go);
        findViewById(R.id.publish_go).setOnClickListener(this);
        findViewById(R.id.publish_add_img1).setOnClickListener(this);
        findViewById(R.id.publish_add_img2).setOnClickListener(this);
        findViewById(R.id.publish_add_img3).setOnClickListener(this);
        handleCommonTopBar("开家长会");
        mettingActivityPresenter = new PublishParentsMettingActivityPresenter(this);
        fileHashMap = new HashMap<String, String>();
        String parentsMettingType = this.getIntent().getStringExtra("parentsMettingType");
        // This is null if the launching Intent carried no "parentsMettingType" extra; the value is
        // passed on unchanged either way.
        mettingActivityPresenter.setParentsMettingType(parentsMettingType);
        // The button background follows the role colour from getCurrentColor; any other colour
        // keeps the layout's own background.
        if (getCurrentColor() == R.color.color_schoolmanager) {
            publishGo.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_schoolmanager_but_click_state));
        } else if (getCurrentColor() == R.color.color_teacher) {
            publishGo.setBackgroundDrawable(getResources().getDrawable(R.drawable.primary_teacher_parentsmetting_but_click_state));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_go: {
                mettingActivityPresenter.doPublish(publishChooseType.getText().toString(), publishEditContent.getText().toString(), fileHashMap);

            }
            break;
            case R.id.publish_add_img1: {
                // The tag must be set before the picker opens, because onActivityResult reads it
                // later to decide which slot the result belongs to.
                currentoiageUrlTag = "image1";
                mettingActivityPresenter.chooseImage(1);
            }
            break;
            case R.id.publish_add_img2: {
                currentoiageUrlTag = "image2";
                mettingActivityPresenter.chooseImage(1);
            }
            break;
            case R.id.publish_add_img3: {
                currentoiageUrlTag = "image3";
                mettingActivityPresenter.chooseImage(1);
            }
            break;
        }
    }

    /**
     * Returns true only when both fields have text. Otherwise it toasts for the first empty field,
     * title before content, and returns false.
     */
    public boolean checkValue() {
        if (TextUtils.isEmpty(publishChooseType.getText())) {
            mettingActivityPresenter.showToast("请输入标题");
        } else if (TextUtils.isEmpty(publishEditContent.getText())) {
            mettingActivityPresenter.showToast("请输入内容");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_IMAGE is handled. Cancelled or other results
        // change nothing.
        if (requestCode == PublishParentsMettingActivityPresenter.REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                // Only the first path is used, and it goes to whichever slot was tapped last
                // before the picker returned.
                String filePath = mSelectPath.get(0);
                fileHashMap.put(currentoiageUrlTag, filePath);
                ImageView publishAddImg = null;
                if (TextUtils.equals(currentoiageUrlTag, "image1")) {
                    publishAddImg = publishAddImg1;
                } else if (TextUtils.equals(currentoiageUrlTag, "image2")) {
                    publishAddImg = publishAddImg2;
                } else {
                    // Any tag other than "image1" or "image2", including the initial empty string,
                    // falls to the third view.
                    publishAddImg = publishAddImg3;
                }
                ImageLoader.getInstance().displayImage("file://" + filePath, publishAddImg, ImageLoaderUtil.getDefaultDisplayImageOptions());
            }

        }
    }
}
