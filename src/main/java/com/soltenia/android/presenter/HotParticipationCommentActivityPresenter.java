/*
 * Sends and loads comments for one hot topic on behalf of HotParticipationCommentActivity. Both
 * doSubmit and getPlayContentByUser pick identity fields the same way: the logged-in user's name
 * and class code from UserInfoHelper, or else the temporary code and name kept in shared
 * preferences. Submission is handed to UploadApiIntentService instead of being sent here. Loading
 * comments and deleting a hotspot go through ApiService on an IO thread, and their results come
 * back on the main thread into the activity.
 */
package com.soltenia.android.presenter;

import android.content.Intent;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.HotParticipationCommentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotParticipationCommentActivityPresenter extends BasePresenter {
    /**
     * The screen this presenter feeds. The same object is also given to BasePresenter, which the
     * Subscriber2 callbacks and showToast rely on.
     */
    private HotParticipationCommentActivity mHotParticipationCommentActivity;
    private ApiService mApiService;
    public HotParticipationCommentActivityPresenter(HotParticipationCommentActivity mHotParticipationCommentActivity){
        super(mHotParticipationCommentActivity);
        this.mHotParticipationCommentActivity = mHotParticipationCommentActivity;
        mApiService = App.getmApiService();
    }

    /**
     * Fire-and-forget: it builds the request, starts the upload service and closes the screen, so
     * no success or failure ever comes back to this presenter.
     */
    public void doSubmit(String content, String protId){
        final PublishApiBean mPublishApiBean = new PublishApiBean();
        if(UserInfoHelper.getUserInfoHelper().isLogin()){
            String sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            mPublishApiBean.addPostPar("sname",sname);
            mPublishApiBean.addPostPar("code",code);
       }else {
          String tempcode = App.getSharedPreferences().getString("tempCode", "");
          String tempName = App.getSharedPreferences().getString("tempName", "");
          mPublishApiBean.addPostPar("Tempcode",tempcode);
          mPublishApiBean.addPostPar("Tempsname",tempName);
       }
        mPublishApiBean.addPostPar("content", content);
        mPublishApiBean.addPostPar("protId", protId);
        mPublishApiBean.setApi_tag(18);
        Intent startServiceIntent = new Intent(mHotParticipationCommentActivity, UploadApiIntentService.class);
        startServiceIntent.putExtra("EXTRA_PO", mPublishApiBean);
        // A started service runs apart from the activity, so calling finish on the next line does
        // not cancel the upload.
        mHotParticipationCommentActivity.startService(startServiceIntent);
        mHotParticipationCommentActivity.finish();
    }


    /**
     * Only one identity pair is filled and the other stays as empty strings, so the server always
     * gets all four fields. For example, a guest sends scode="" and sname="" along with the stored
     * temporary values.
     */
    public void getPlayContentByUser(String hotid){
        String scode = "";
        String sname = "";
        String tempcode = "";
        String tempsname = "";

        if(UserInfoHelper.getUserInfoHelper().isLogin()){
            LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            scode = bean.getClassCode();
            sname = bean.getUserName();
        }else {
            tempcode = App.getSharedPreferences().getString("tempCode", "");
            tempsname = App.getSharedPreferences().getString("tempName", "");
        }
        mApiService.getPlayContentByUser(scode, sname, hotid, 1, 100, tempcode, tempsname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> classesBeanRoot != null && classesBeanRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if(o != null && o.getState() == 0){
                           // The result must be a map whose "t" entry is a list of string maps, or
                           // these casts throw ClassCastException. If either the map or "t" is
                           // missing, the activity is simply not updated.
                           HashMap<String , Object> jMap = (HashMap<String, Object>) o.getResult();
                            if(jMap!=null){
                                ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                if(mapArrayList != null){
                                    mHotParticipationCommentActivity.getHotNewsPlayContent(mapArrayList);
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Unlike getPlayContentByUser, the filter here drops only null responses. A non-zero state
     * therefore reaches onNext and shows the failure toast.
     */
    public void deleteHotspot(String hotid){
        mApiService.deleteHotspot(hotid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> classesBeanRoot != null)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if(o != null && o.getState() == 0)
                        {
                            showToast("删除成功");
                            // The activity updates itself only after the success toast, and only
                            // when the server returns state 0.
                            mHotParticipationCommentActivity.deleteHotspot();
                        }else {
                            showToast("删除失败");
                        }
                    }
                });
    }
}
