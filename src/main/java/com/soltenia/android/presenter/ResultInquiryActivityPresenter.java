/*
 * Fetches records for the logged-in user's class code and name and hands them to
 * ResultInquiryActivity on the main thread. Responses that are null or have a nonzero state are
 * filtered out first. The result map's "t" list reaches the activity only when it has at least one
 * row.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.ResultInquiryActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResultInquiryActivityPresenter extends BasePresenter{
    private ApiService mApiService;
    private ResultInquiryActivity mResultInquiryActivity;

    public ResultInquiryActivityPresenter(ResultInquiryActivity resultInquiryActivity) {
        super(resultInquiryActivity);
        this.mResultInquiryActivity=resultInquiryActivity;
        this.mApiService= App.getmApiService();
    }


    public void getchengjiToWapUserInfo(){
        String code= UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        String sname=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        // This method only asks for page "1" with a page size of "1000". It never requests a
        // second page.
        String page="1";
        String pageSize="1000";

        mApiService.getchengjiToWapUserInfo(code,sname,page,pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(objectRoot -> objectRoot!=null&&objectRoot.getState()==0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        // This repeats the filter's check, so within this chain it always passes.
                        if (o!=null&&o.getState()==0){

                         HashMap<String,Object> jMap=(HashMap<String,Object>)o.getResult();
                            if (jMap!=null){
                             ArrayList<HashMap<String,String>> mapArrayList=(ArrayList<HashMap<String,String>>)jMap.get("t");
                             // An empty list is dropped here, so the activity is never called with
                             // zero rows and keeps whatever it already shows.
                             if (mapArrayList!=null&&mapArrayList.size()>0){
                                 mResultInquiryActivity.getchengjiToWapUserInfo(mapArrayList);
                             }
                         }
                        }
                    }
                });
    }

}
