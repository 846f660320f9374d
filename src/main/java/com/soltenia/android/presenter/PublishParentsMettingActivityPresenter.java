/*
 * Publishes a parents' meeting notice and starts the image picker for it. doPublish checks the
 * form and the network, adds class, user and school ids from the logged-in user, and passes the
 * bean to UploadApiIntentService. It then closes the activity while the upload goes on in the
 * service.
 */
package com.soltenia.android.presenter;

import android.content.Intent;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.PublishParentsMettingActivity;

import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishParentsMettingActivityPresenter extends BasePresenter {

    private PublishParentsMettingActivity mPublishParentsMettingActivity;

    /**
     * This request code is passed to startActivityForResult, so the activity's result handling
     * must compare against REQUEST_IMAGE.
     */
    public static final int REQUEST_IMAGE = 2;

    private ApiService mApiService;

    private UserInfoHelper mUserInfoHelper;

    /**
     * Set through setParentsMettingType. It stays null until that is called, and doPublish sends
     * whatever value it holds at that moment.
     */
    private String parentsMettingType;

    public PublishParentsMettingActivityPresenter(PublishParentsMettingActivity mPublishParentsMettingActivity) {
        super(mPublishParentsMettingActivity);
        this.mPublishParentsMettingActivity = mPublishParentsMettingActivity;
        mApiService = App.getmApiService();
        mUserInfoHelper = UserInfoHelper.getUserInfoHelper();
    }

    public void setParentsMettingType(String parentsMettingType) {
        this.parentsMettingType = parentsMettingType;
    }

    public void doPublish(String title,String content,HashMap<String,String> fileHashMap){
        // Because of short-circuit evaluation, the network is checked only after checkValue()
        // accepts the form. If either check fails, nothing is sent and the activity stays open.
        if (mPublishParentsMettingActivity.checkValue()&&checkNetworkInfo()) {
            String classId = mUserInfoHelper.getLoginBean().getClassNo();
            String userId = mUserInfoHelper.getLoginBean().getWebUserId();
            String schoolId = mUserInfoHelper.getLoginBean().getSchoolId();
            PublishApiBean mPublishApiBean = new PublishApiBean();
            mPublishApiBean.addPostPar("classId",classId);//班级ＩＤ
            mPublishApiBean.addPostPar("userId",userId);//用户ID
            mPublishApiBean.addPostPar("content",content);//家长会内容
            mPublishApiBean.addPostPar("schoolId",schoolId);//学校ＩＤ
            mPublishApiBean.addPostPar("title",title);//家长会标题
            mPublishApiBean.addPostPar("type",parentsMettingType);//家长会类型
            mPublishApiBean.addPostFile1(fileHashMap);//图片
            // Tag 2 travels with the bean to the upload service, together with the text fields and
            // the image map.
            mPublishApiBean.setApi_tag(2);
            Intent startServiceIntent = new Intent(mPublishParentsMettingActivity, UploadApiIntentService.class);
            startServiceIntent.putExtra("EXTRA_PO",mPublishApiBean);
            mPublishParentsMettingActivity.startService(startServiceIntent);
            // The activity finishes right after the service starts, so the upload outlives this
            // screen.
            mPublishParentsMettingActivity.finish();
        }
    }

    public void chooseImage(int image_count) {
        // Opens the multi-image selector with the camera option. The chosen images come back to
        // the activity's result handler under REQUEST_IMAGE.
        Intent intent = new Intent(mPublishParentsMettingActivity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        mPublishParentsMettingActivity.startActivityForResult(intent, REQUEST_IMAGE);
    }
}
