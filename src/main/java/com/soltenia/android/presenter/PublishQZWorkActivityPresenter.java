/*
 * Publishes a class work article with images and opens the image picker for it. doPublish reads
 * class, user and school ids from the logged-in user. It tags the bean 6, hands it to
 * UploadApiIntentService in the "EXTRA_PO" extra and finishes the activity, so the upload
 * continues without the screen.
 */
package com.soltenia.android.presenter;

import android.content.Intent;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.PublishQZWorkActivity;

import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishQZWorkActivityPresenter extends BasePresenter {

    private PublishQZWorkActivity mPublishQZWorkActivity;

    /**
     * This request code is given to startActivityForResult. The activity must match it when the
     * picked images come back.
     */
    public static final int REQUEST_IMAGE = 2;

    private ApiService mApiService;

    private UserInfoHelper mUserInfoHelper;
    public PublishQZWorkActivityPresenter(PublishQZWorkActivity mPublishQZWorkActivity) {
        super(mPublishQZWorkActivity);
        this.mPublishQZWorkActivity = mPublishQZWorkActivity;
        mApiService = App.getmApiService();
        mUserInfoHelper = UserInfoHelper.getUserInfoHelper();
    }

    public void doPublish(String title,String content,HashMap<String,String> fileHashMap){
        // The form is validated first, and the network is checked only if the form passes. A
        // failure on either leaves the screen open with nothing queued.
        if (mPublishQZWorkActivity.checkValue()&&checkNetworkInfo()) {
            String classId = mUserInfoHelper.getLoginBean().getClassNo();
            String userId = mUserInfoHelper.getLoginBean().getWebUserId();
            PublishApiBean mPublishApiBean = new PublishApiBean();
            mPublishApiBean.addPostPar("classId",classId);
            mPublishApiBean.addPostPar("userId",userId);
            mPublishApiBean.addPostPar("articleTitle",title);//圈作业标题
            mPublishApiBean.addPostPar("articleContent",content);//圈作业内容
            mPublishApiBean.addPostPar("schoolId",mUserInfoHelper.getLoginBean().getSchoolId());//学校ＩＤ
            mPublishApiBean.setApi_tag(6);
            // The image map is attached after the text fields and the tag. All of it leaves in a
            // single bean.
            mPublishApiBean.addPostFile1(fileHashMap);
            Intent startServiceIntent = new Intent(mPublishQZWorkActivity, UploadApiIntentService.class);
            startServiceIntent.putExtra("EXTRA_PO",mPublishApiBean);
            mPublishQZWorkActivity.startService(startServiceIntent);
            mPublishQZWorkActivity.finish();
        }
    }

    public void chooseImage(int image_count) {
        // Opens the multi-image selector with the camera option, and the result returns to the
        // activity under REQUEST_IMAGE.
        Intent intent = new Intent(mPublishQZWorkActivity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        mPublishQZWorkActivity.startActivityForResult(intent, REQUEST_IMAGE);
    }
}
