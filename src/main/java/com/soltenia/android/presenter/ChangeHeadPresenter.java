/*
 * The uploads are not sent from here. Each public upload method fills a PublishApiBean with form
 * fields, taken from the login or from its arguments, sets its API tag and passes the chosen files
 * to startUpload. startUpload hands the bean to the upload service only while checkNetworkInfo
 * passes; otherwise nothing is queued and the caller gets no signal. Only the phone-code request
 * goes through ApiService directly, and its answer goes back into the activity's fields.
 */
package com.soltenia.android.presenter;

import android.content.Intent;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.ActivityPublishHeadImg;

import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the avatar screen: picks the image, fetches the phone code and queues the avatar
 * upload (tag 9), the temporary login (tag 10) or the image upload (tag 13) on
 * UploadApiIntentService, which closes the screen once the upload succeeds.
 */
public class ChangeHeadPresenter extends BasePresenter {
    /**
     * Request code for the image picker; ActivityPublishHeadImg.onActivityResult compares with 2.
     */
    public static final int REQUEST_IMAGE = 2;
    private ApiService mApiService;
    private ActivityPublishHeadImg mActivityPublishHeadImg;

    public ChangeHeadPresenter(ActivityPublishHeadImg activityPublishHeadImg) {
        super(activityPublishHeadImg);
        mActivityPublishHeadImg = activityPublishHeadImg;
        mApiService = App.getmApiService();
    }

    public void chooseImage(int maxCount) {
        Intent intent = new Intent(mActivityPublishHeadImg, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        // The picked paths come back to the activity's onActivityResult under REQUEST_IMAGE.
        mActivityPublishHeadImg.startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * The server answers the six-digit code in the message; any other message is an error text.
     */
    public void getPhoneQiCode(String phone) {
        // Unlike startUpload, this does not check the network first; a failure ends in
        // Subscriber2's toast.
        mApiService.getPhoneQiCode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(objectRoot -> objectRoot != null && objectRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        String code = o.getMessage();
                        // A null message is ignored, so the code button is not reset.
                        if (code != null) {
                            // A six-character message such as "123456" is stored as the code; a
                            // longer error text resets the code button and is shown to the user.
                            if (code.length() == 6) {
                                mActivityPublishHeadImg.pnoneCode = code;
                            } else {
                                mActivityPublishHeadImg.resetgetCode();
                                showToast(code);
                            }
                        }
                    }
                });
    }

    public void doPublish(HashMap<String, String> fileMap) {
        PublishApiBean mPublishApiBean = new PublishApiBean();
        // The avatar upload names the user by class code and user name, both taken from the
        // current login.
        mPublishApiBean.addPostPar("code", UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode());
        mPublishApiBean.addPostPar("sname", UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName());
        mPublishApiBean.setApi_tag(PublishApiBean.API_PUBLISH_HEAD);
        startUpload(mPublishApiBean, fileMap);
    }

    public void doTempLogin(HashMap<String, String> fileMap, String name) {
        PublishApiBean mPublishApiBean = new PublishApiBean();
        // The temporary login sends only the name the user typed, with no login data.
        mPublishApiBean.addPostPar("name", name);
        mPublishApiBean.setApi_tag(PublishApiBean.API_TEMP_LOGIN);
        startUpload(mPublishApiBean, fileMap);
    }

    /**
     * Sends both the real identity and the temporary one, all four taken from the arguments.
     */
    public void doupLoadImgQR(HashMap<String, String> fileMap, String userName, String classCode, String tempCode, String tempName) {
        PublishApiBean mPublishApiBean = new PublishApiBean();
        mPublishApiBean.addPostPar("sname", userName);
        mPublishApiBean.addPostPar("code", classCode);
        mPublishApiBean.addPostPar("Tempcode", tempCode);
        mPublishApiBean.addPostPar("Tempsname", tempName);
        mPublishApiBean.setApi_tag(PublishApiBean.API_QR_UPLOAD_IMG);
        startUpload(mPublishApiBean, fileMap);
    }

    private void startUpload(PublishApiBean mPublishApiBean, HashMap<String, String> fileMap) {
        if (checkNetworkInfo()) {
            // Files are attached only after the network check, so a dropped request never touches
            // fileMap.
            mPublishApiBean.addPostFile1(fileMap);
            Intent startServiceIntent = new Intent(mActivityPublishHeadImg, UploadApiIntentService.class);
            // The whole bean, fields, tag and files, goes to the service as the "EXTRA_PO" extra,
            // so it has to be a type that an Intent can carry.
            startServiceIntent.putExtra("EXTRA_PO", mPublishApiBean);
            mActivityPublishHeadImg.startService(startServiceIntent);
        }
    }
}
