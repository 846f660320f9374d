/*
 * Publishes forum posts and replies from the chatting screen and opens the image picker. Each
 * publish method first checks the activity's check() and the network. It then builds a
 * PublishApiBean from the text, the parent id, the class code and the user name from the stored
 * login, a distinct API tag and the attached files. The bean goes to UploadApiIntentService
 * through the "EXTRA_PO" extra, and the activity then finishes, so the upload runs in the service
 * after the screen closes.
 */
package com.soltenia.android.presenter;

import android.content.Intent;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.PublishChattingActivity;

import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishChattingPresenter extends BasePresenter {

    public PublishChattingActivity context;
    private UserInfoHelper mUserInfoHelper;
    public ApiService mApiService;
    /**
     * The request code for the image picker; the activity receives the picker's result under this
     * code.
     */
    public static final int REQUEST_IMAGE = 2;

    public PublishChattingPresenter(PublishChattingActivity context) {
        super(context);
        mApiService = App.getmApiService();
        mUserInfoHelper = UserInfoHelper.getUserInfoHelper();
        // The activity is also kept as the Context for building intents and starting the service.
        this.context =(PublishChattingActivity) context;
    }

    public void chooseImage(int maxNum) {
        final Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // select mode
        intent.putExtra("select_count_mode", 0);
        context.startActivityForResult(intent, REQUEST_IMAGE);
    }


    /**
     * Builds a post under parentId with the content as forumContent and tag 8. If check() or the
     * network check fails, the method returns and the screen stays open.
     */
    public void doPublish(String content, HashMap<String, String> fileHashMap,String parentId) {

        if (!context.check() || !checkNetworkInfo()) {
            return;
        }


        PublishApiBean mPublishApiBean = new PublishApiBean();
        mPublishApiBean.addPostPar("parentId", parentId);
        mPublishApiBean.addPostPar("forumContent", content);
        mPublishApiBean.addPostPar("code", mUserInfoHelper.getLoginBean().getClassCode());
        mPublishApiBean.addPostPar("sname", mUserInfoHelper.getLoginBean().getUserName());
        mPublishApiBean.setApi_tag(8);
        // The chosen files travel with the bean, and the service uploads them along with the
        // fields.
        mPublishApiBean.addPostFile1(fileHashMap);
        final Intent UploadServiceApiIntent = new Intent(context, UploadApiIntentService.class);
        UploadServiceApiIntent.putExtra("EXTRA_PO", mPublishApiBean);
        // The service is started with the activity as its Context before the activity finishes.
        context.startService(UploadServiceApiIntent);
        context.finish();
    }

    /**
     * Sends the reply with the id under "protId" and the text under "content", using tag 11, which
     * sets it apart from doPublish and doReReplayQi.
     */
    public void doReReplay(String content, HashMap<String, String> fileHashMap,String parentId) {

        if (!context.check() || !checkNetworkInfo()) {
            return;
        }


        PublishApiBean mPublishApiBean = new PublishApiBean();
        mPublishApiBean.addPostPar("protId", parentId);
        mPublishApiBean.addPostPar("content", content);
        mPublishApiBean.addPostPar("code", mUserInfoHelper.getLoginBean().getClassCode());
        mPublishApiBean.addPostPar("sname", mUserInfoHelper.getLoginBean().getUserName());
        // The temporary code and name come from shared preferences and default to an empty string
        // when they were never stored.
        mPublishApiBean.addPostPar("Tempcode", App.getSharedPreferences().getString("tempCode",""));
        mPublishApiBean.addPostPar("Tempsname", App.getSharedPreferences().getString("tempName",""));
        // The "type" field is always sent, and always empty.
        mPublishApiBean.addPostPar("type", "");
        mPublishApiBean.setApi_tag(11);
        mPublishApiBean.addPostFile1(fileHashMap);
        final Intent UploadServiceApiIntent = new Intent(context, UploadApiIntentService.class);
        UploadServiceApiIntent.putExtra("EXTRA_PO", mPublishApiBean);
        context.startService(UploadServiceApiIntent);
        context.finish();
    }
    /**
     * Same steps as doReReplay, except the id goes under "parentId" and the text under
     * "commContent", with tag 12.
     */
    public void doReReplayQi(String content, HashMap<String, String> fileHashMap,String parentId) {

        if (!context.check() || !checkNetworkInfo()) {
            return;
        }


        PublishApiBean mPublishApiBean = new PublishApiBean();
        mPublishApiBean.addPostPar("parentId", parentId);
        mPublishApiBean.addPostPar("commContent", content);
        mPublishApiBean.addPostPar("code", mUserInfoHelper.getLoginBean().getClassCode());
        mPublishApiBean.addPostPar("sname", mUserInfoHelper.getLoginBean().getUserName());
        mPublishApiBean.addPostPar("Tempcode", App.getSharedPreferences().getString("tempCode",""));
        mPublishApiBean.addPostPar("Tempsname", App.getSharedPreferences().getString("tempName",""));
        mPublishApiBean.addPostPar("type", "");
        mPublishApiBean.setApi_tag(12);
        mPublishApiBean.addPostFile1(fileHashMap);
        final Intent UploadServiceApiIntent = new Intent(context, UploadApiIntentService.class);
        UploadServiceApiIntent.putExtra("EXTRA_PO", mPublishApiBean);
        context.startService(UploadServiceApiIntent);
        // The screen closes immediately after the hand-off, so any result of the upload is not
        // reported back to this screen.
        context.finish();
    }
}
