/*
 * Prepares a post for publishing and lets the user pick its images. doPublish gathers the user's
 * school and class ids, title, content, a fixed type and the files into a PublishApiBean. It hands
 * the bean to UploadApiIntentService through an Intent and closes the activity without waiting for
 * the upload. chooseImage opens the multi-image selector, whose result returns to
 * PublishFeedActivity under REQUEST_IMAGE.
 */
package com.soltenia.android.presenter;

import android.content.Intent;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.PublishFeedActivity;

import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class FeedActivityPresenter extends BasePresenter{

    /**
     * Request code that chooseImage passes to startActivityForResult. The picker's result comes
     * back to the activity tagged with this value.
     */
    public static final int REQUEST_IMAGE = 2;
    public ApiService mApiService;
    private PublishFeedActivity mPublishFeedActivity;
    private UserInfoHelper mUserInfoHelper;

    public FeedActivityPresenter(PublishFeedActivity publishFeedActivity) {
        super(publishFeedActivity);
        this.mPublishFeedActivity = publishFeedActivity;
        mApiService = App.getmApiService();
        mUserInfoHelper = UserInfoHelper.getUserInfoHelper();
    }

    public void doPublish(String title ,String content,HashMap<String, String> fileHashMap) {
        // The checks short-circuit from left to right. If checkValue fails, neither the network
        // check nor the loading check runs.
        if (mPublishFeedActivity.checkValue() && checkNetworkInfo() && !isLoading()) {
            // getLoginBean must return a non-null bean here, because both ids are read from it
            // before the bean is built.
            String schoolId= mUserInfoHelper.getLoginBean().getSchoolId();
            String classId= mUserInfoHelper.getLoginBean().getClassNo();
            PublishApiBean mPublishApiBean = new PublishApiBean();
            mPublishApiBean.addPostPar("schoolId",schoolId);
            mPublishApiBean.addPostPar("classId",classId);//班级代码
            mPublishApiBean.addPostPar("title",title);
            mPublishApiBean.addPostPar("content",content);
            mPublishApiBean.addPostPar("type","web_school_yu");
            mPublishApiBean.setApi_tag(7);
            mPublishApiBean.addPostFile1(fileHashMap);
            Intent startServiceIntent = new Intent(mPublishFeedActivity, UploadApiIntentService.class);
            // The bean travels as an intent extra under "EXTRA_PO", so PublishApiBean must be
            // Serializable or Parcelable for this putExtra call to compile.
            startServiceIntent.putExtra("EXTRA_PO",mPublishApiBean);
            mPublishFeedActivity.startService(startServiceIntent);
            // Finishing right after startService closes the screen while the upload carries on in
            // the service.
            mPublishFeedActivity.finish();
        }

    }

    public void chooseImage(int maxCount){
        Intent intent = new Intent(mPublishFeedActivity, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // Launched for a result, so the chosen images come back to PublishFeedActivity tagged with
        // REQUEST_IMAGE.
        mPublishFeedActivity.startActivityForResult(intent, REQUEST_IMAGE);
    }
}
