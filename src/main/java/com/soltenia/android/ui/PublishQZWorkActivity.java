/*
 * Collects a title, a body and up to three pictures for a parent-child assignment and hands them
 * to PublishQZWorkActivityPresenter for publishing. Each image-view click stores its slot key,
 * "image1" to "image3", in currentoiageUrlTag before asking the presenter for a picker.
 * onActivityResult then files the first returned path under that key in fileHashMap and previews
 * it in the matching view. The publish button sends both texts and the full map, so a slot appears
 * in the map only once an image has been picked for it.
 */
package com.soltenia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.soltenia.android.R;
import com.soltenia.android.presenter.PublishQZWorkActivityPresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 亲子作业发布
 */
public class PublishQZWorkActivity extends BaseActivity implements View.OnClickListener {
    PublishQZWorkActivityPresenter mPublishQZWorkActivityPresenter;
    EditText publishChooseType;
    EditText publishEditContent;
    ImageView publishAddImg1;
    ImageView publishAddImg2;
    ImageView publishAddImg3;
    /**
     * Maps each slot key to a local file path; a repeat pick for the same slot overwrites the
     * earlier path.
     */
    private HashMap<String, String> fileHashMap;
    //点击当前编辑的 imageurl 标识
    private String currentoiageUrlTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_qz_work);
        publishChooseType = (EditText) findViewById(R.id.publish_choose_type);
        publishEditContent = (EditText) findViewById(R.id.publish_edit_content);
        publishAddImg1 = (ImageView) findViewById(R.id.publish_add_img1);
        publishAddImg2 = (ImageView) findViewById(R.id.publish_add_img2);
        publishAddImg3 = (ImageView) findViewById(R.id.publish_add_img3);
        findViewById(R.id.publish_go).setOnClickListener(this);
        findViewById(R.id.publish_add_img1).setOnClickListener(this);
        findViewById(R.id.publish_add_img2).setOnClickListener(this);
        findViewById(R.id.publish_add_img3).setOnClickListener(this);
        handleCommonTopBar("亲子作业");
        mPublishQZWorkActivityPresenter = new PublishQZWorkActivityPresenter(this);
        fileHashMap = new HashMap<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_go: {
                mPublishQZWorkActivityPresenter.doPublish(publishChooseType.getText().toString(), publishEditContent.getText().toString(), fileHashMap);

            }
            break;
            case R.id.publish_add_img1: {
                // The tag is set before chooseImage so the later result can be matched to this
                // slot.
                currentoiageUrlTag = "image1";
                mPublishQZWorkActivityPresenter.chooseImage(1);
            }
            break;
            case R.id.publish_add_img2: {
                currentoiageUrlTag = "image2";
                mPublishQZWorkActivityPresenter.chooseImage(1);
            }
            break;
            case R.id.publish_add_img3: {
                currentoiageUrlTag = "image3";
                mPublishQZWorkActivityPresenter.chooseImage(1);
            }
            break;
        }
    }

    /**
     * Returns true only when the title and the content are both non-empty. Otherwise one toast
     * names the first missing field, and false is returned.
     */
    public boolean checkValue() {
        if (TextUtils.isEmpty(publishChooseType.getText())) {
            mPublishQZWorkActivityPresenter.showToast("请输入标题");
        } else if (TextUtils.isEmpty(publishEditContent.getText())) {
            mPublishQZWorkActivityPresenter.showToast("请输入内容");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_IMAGE is handled. Anything else leaves the slots
        // as they are.
        if (requestCode == PublishQZWorkActivityPresenter.REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                String filePath = mSelectPath.get(0);
                // The key is whichever slot was tapped last before the picker returned.
                fileHashMap.put(currentoiageUrlTag, filePath);

                ImageView publishAddImg = null;
                if (TextUtils.equals(currentoiageUrlTag, "image1")) {
                    publishAddImg = publishAddImg1;
                } else if (TextUtils.equals(currentoiageUrlTag, "image2")) {
                    publishAddImg = publishAddImg2;
                } else {
                    // Any other tag, even the initial empty string, maps to the third view.
                    publishAddImg = publishAddImg3;
                }
                ImageLoader.getInstance().displayImage("file://" + filePath, publishAddImg, ImageLoaderUtil.getDefaultDisplayImageOptions());
            }

        }
    }
}
