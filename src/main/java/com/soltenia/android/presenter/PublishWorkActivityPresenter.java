/*
 * Publishes homework and loads the teacher's class list for the homework screen. doPublish turns
 * the filled image slots into a comma-separated group string. It combines that with login data and
 * the caller's fields, tags the bean 5 and hands it to UploadApiIntentService before closing the
 * activity. getClassList fetches the classes for the logged-in web user on the io scheduler. It
 * delivers successful results to the activity on the main thread.
 */
package com.soltenia.android.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.PublishWorkActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishWorkActivityPresenter extends BasePresenter {

    private PublishWorkActivity mPublishWorkActivity;

    public static final int REQUEST_IMAGE = 2;

    private ApiService mApiService;

    public PublishWorkActivityPresenter(PublishWorkActivity mPublishWorkActivity) {
        super(mPublishWorkActivity);
        this.mPublishWorkActivity = mPublishWorkActivity;
        mApiService = App.getmApiService();
    }

    public void doPublish(String wokcontent,String answer,String related,HashMap<String,String> fileHashMap,String classId){
        // Unlike the other publish presenters, this one also refuses to publish while isLoading()
        // reports a request in progress.
        if (mPublishWorkActivity.checkValue()&&checkNetworkInfo()&&!isLoading()) {
            // one group index (0, 1 or 2) per filled image slot, comma separated
            StringBuffer imageStr = new StringBuffer();
            // HashMap iteration order is not fixed, so the indexes appear in map order, not slot
            // order. Entries with empty values, and keys other than image1 to image9, add nothing.
            Iterator iter = fileHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                if(!TextUtils.isEmpty(val)){
                    switch (key){
                        case "image1":
                        case "image2":
                        case "image3":
                            imageStr.append("0").append(",");
                            break;
                        case "image4":
                        case "image5":
                        case "image6":
                            imageStr.append("1").append(",");
                            break;
                        case "image7":
                        case "image8":
                        case "image9":
                            imageStr.append("2").append(",");
                            break;
                    }
                }

            }
            // Each filled slot appends two characters, so the only trailing comma is removed
            // whenever anything was added. For example, with image2 and image8 filled, "0,2,"
            // becomes "0,2" (or "2,0"). With nothing filled, the string stays empty.
            if(imageStr.length()>1){
                imageStr.deleteCharAt(imageStr.length()-1);
            }
            String  typeId = UserInfoHelper.getUserInfoHelper().getLoginBean().getTeacherType();
            String userId = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebUserId();
            String  sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
            String  code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            String  clasId = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassNo();
            PublishApiBean mPublishApiBean = new PublishApiBean();
            mPublishApiBean.addPostPar("userId",userId);
            mPublishApiBean.addPostPar("imageStr",imageStr.toString());
            mPublishApiBean.addPostPar("typeId",typeId);
            // Two ids are sent: classId comes from the caller, while clasId below is the login's
            // class number.
            mPublishApiBean.addPostPar("classId",classId);
            mPublishApiBean.addPostPar("wokcontent",wokcontent);
            mPublishApiBean.addPostPar("answer",answer);
            mPublishApiBean.addPostPar("related",related);
            mPublishApiBean.addPostPar("size","100");
            mPublishApiBean.addPostPar("sname",sname);
            mPublishApiBean.addPostPar("code",code);
            mPublishApiBean.addPostPar("clasId",clasId);
            mPublishApiBean.setApi_tag(5);
            // The full file map is attached unchanged. The group string above was derived from it
            // but does not alter it.
            mPublishApiBean.addPostFile1(fileHashMap);
            Intent startServiceIntent = new Intent(mPublishWorkActivity, UploadApiIntentService.class);
            startServiceIntent.putExtra("EXTRA_PO",mPublishApiBean);
            mPublishWorkActivity.startService(startServiceIntent);
            mPublishWorkActivity.finish();
        }
    }

    public void chooseImage(int image_count) {
        Intent intent = new Intent(mPublishWorkActivity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        mPublishWorkActivity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    public void getClassList(){
        if(checkNetworkInfo()){
            String  userId = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebUserId();
            mApiService
                    .getClassList(userId)
                    .filter(objectRoot -> {
                        if(objectRoot == null){
                            return false;
                        }
                        if(objectRoot.getState()!=0){
                            showToast(objectRoot.getMessage());
                            return false;
                        }
                        return true;
                    }).observeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .filter(classesBeanRoot -> classesBeanRoot!=null&&classesBeanRoot.getState()==0)
                    .subscribe(new Subscriber2<Root<List<ClassesBean>>>(this){
                        @Override
                        public void onNext(Root<List<ClassesBean>> j) {
                            super.onNext(j);
                            if(j.getState()==0){
                                // The class list in the "t" payload is handed to the activity, on
                                // the main thread.
                                mPublishWorkActivity.getClassList(j.getT());
                            }
                        }
                    });
        }
    }

}
