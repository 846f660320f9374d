/*
 * Publishes a school news article and opens the image picker for it. doPublish sends the title,
 * the content, the caller's push value (as "tuibol") and the image map. It adds the logged-in
 * user's class code, user name and school id, tags the bean 3 and passes it to
 * UploadApiIntentService. The activity then finishes.
 */
package com.soltenia.android.presenter;

import android.content.Intent;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.PublishSchoolNewsActivity;

import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishSchoolNewsPresenter extends BasePresenter {

    private PublishSchoolNewsActivity mPublishSchoolNewsActivity;

    /**
     * This request code is passed to startActivityForResult, and the activity must compare against
     * it when the selection returns.
     */
    public static final int REQUEST_IMAGE = 2;

    private ApiService mApiService;

    private UserInfoHelper mUserInfoHelper;
    public PublishSchoolNewsPresenter(PublishSchoolNewsActivity mPublishSchoolNewsActivity) {
        super(mPublishSchoolNewsActivity);
        this.mPublishSchoolNewsActivity = mPublishSchoolNewsActivity;
        mApiService = App.getmApiService();
        mUserInfoHelper = UserInfoHelper.getUserInfoHelper();
    }

    public void doPublish(String title,String content,String push,HashMap<String,String> fileHashMap){
        // checkValue() is evaluated first, so the network is checked only for a valid form. If
        // either fails, nothing is uploaded and the screen stays open.
        if (mPublishSchoolNewsActivity.checkValue()&&checkNetworkInfo()) {
            PublishApiBean mPublishApiBean = new PublishApiBean();
            mPublishApiBean.addPostPar("articleTitle",title);
            mPublishApiBean.addPostPar("articleContent",content);
            mPublishApiBean.addPostPar("tuibol",push);
            // The class code, user name and school id come from the current login, not from the
            // caller.
            mPublishApiBean.addPostPar("code",mUserInfoHelper.getLoginBean().getClassCode());
            mPublishApiBean.addPostPar("sname",mUserInfoHelper.getLoginBean().getUserName());
            mPublishApiBean.addPostPar("schoolId",mUserInfoHelper.getLoginBean().getSchoolId());
            mPublishApiBean.setApi_tag(3);
            mPublishApiBean.addPostFile1(fileHashMap);
            Intent startServiceIntent = new Intent(mPublishSchoolNewsActivity, UploadApiIntentService.class);
            startServiceIntent.putExtra("EXTRA_PO",mPublishApiBean);
            // The service carries out the upload after finish(), so the data sent does not depend
            // on this activity staying alive.
            mPublishSchoolNewsActivity.startService(startServiceIntent);
            mPublishSchoolNewsActivity.finish();
        }
    }
    public void chooseImage(int image_count) {
        // Opens the multi-image selector with the camera option. The chosen images come back to
        // the activity under REQUEST_IMAGE.
        Intent intent = new Intent(mPublishSchoolNewsActivity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        mPublishSchoolNewsActivity.startActivityForResult(intent, REQUEST_IMAGE);
    }
}
