/*
 * Publishes a baby diet entry from its screen and launches the image picker for that screen.
 * doPublish packs the form fields, the school id from the stored login and the chosen files into a
 * PublishApiBean. It passes the bean to UploadApiIntentService through the "EXTRA_PO" extra and
 * closes the screen at once, so the upload continues in the service rather than in this presenter.
 */
package com.soltenia.android.presenter;

import android.content.Intent;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.PublishBabyDietActivity;

import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishBabyDietActivityPresenter extends BasePresenter {
    private PublishBabyDietActivity mPublishBabyDietActivity;
    private ApiService mApiService;
    private UserInfoHelper mUserInfoHelper;
    /**
     * The request code sent to startActivityForResult; the picker's result returns to the activity
     * under this code.
     */
    public static final int REQUEST_IMAGE = 2;
    public PublishBabyDietActivityPresenter(PublishBabyDietActivity mPublishBabyDietActivity) {
        super(mPublishBabyDietActivity);
        this.mPublishBabyDietActivity=mPublishBabyDietActivity;
        mApiService= App.getmApiService();
        mUserInfoHelper=UserInfoHelper.getUserInfoHelper();

    }

    /**
     * Nothing is sent when the activity's checkValue fails or checkNetworkInfo reports false, and
     * in that case the screen stays open.
     */
    public void doPublish(String typeId,String dateStr,String content, HashMap<String,String> fileHashMap) {
        if(!mPublishBabyDietActivity.checkValue()||!checkNetworkInfo()) {
            return;
        }
        PublishApiBean mPublishApiBean=new PublishApiBean();
        mPublishApiBean.addPostPar("articleColumn",typeId);
        mPublishApiBean.addPostPar("articleTitle",content);
        mPublishApiBean.addPostPar("articleDatetime",dateStr);
        mPublishApiBean.addPostPar("schoolId",mUserInfoHelper.getLoginBean().getSchoolId());
        // Tag 1 is set here. The other publish presenter in this package uses tags 8, 11 and 12.
        mPublishApiBean.setApi_tag(1);
        mPublishApiBean.addPostFile1(fileHashMap);
        final Intent UploadServiceApiIntent = new Intent(mPublishBabyDietActivity, UploadApiIntentService.class);
        // Putting the bean into an Intent extra requires PublishApiBean to be Serializable or
        // Parcelable.
        UploadServiceApiIntent.putExtra("EXTRA_PO", mPublishApiBean);
        mPublishBabyDietActivity.startService(UploadServiceApiIntent);
        // Closes the screen right after starting the service, without waiting for the upload to
        // finish.
        mPublishBabyDietActivity.finish();
    }
    public void chooseImage(int maxNum){
        final Intent intent = new Intent(mPublishBabyDietActivity, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // select mode
        intent.putExtra("select_count_mode", 0);
        mPublishBabyDietActivity.startActivityForResult(intent, REQUEST_IMAGE);
    }

}
