/*
 * Fetches a list for the logged-in user and hands it, with the server message, to
 * SmokedEggsDetailActivity. Nothing is requested unless UserInfoHelper reports a login. The chain
 * has no filter, so every response reaches onNext, and the checks there alone decide whether the
 * activity is called.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.SmokedEggsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmokedEggsDetailPresenter extends BasePresenter{
    private ApiService mApiService;
    private SmokedEggsDetailActivity mSmokedEggsDetailActivity;

    public SmokedEggsDetailPresenter(SmokedEggsDetailActivity smokedEggsDetailActivity) {
        super(smokedEggsDetailActivity);
        mSmokedEggsDetailActivity=smokedEggsDetailActivity;
        mApiService= App.getmApiService();
    }

    public void getRecageListToUser(){
        // When no user is logged in, the method returns without sending a request or calling the
        // activity.
        if (UserInfoHelper.getUserInfoHelper().isLogin()){
            LoginBean bean=UserInfoHelper.getUserInfoHelper().getLoginBean();
            String scode=bean.getClassCode();
            String sname=bean.getUserName();
            mApiService.getRecageListToUser(scode,sname)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            // Each step must hold for delivery: state 0, a HashMap result, a "t"
                            // entry that is an ArrayList, and at least one element. Any failure
                            // ends silently. The instanceof checks mean an unexpected shape is
                            // skipped rather than cast.
                            if (o!=null&&o.getState()==0){
                                Object obj=o.getResult();
                                String message=o.getMessage();
                                if (obj!=null&&obj instanceof  HashMap){
                                    Object objecHashMap=((HashMap)obj).get("t");
                                    if (objecHashMap!=null&&objecHashMap instanceof ArrayList){
                                        // Only the list type was checked above; the String element
                                        // type is not verified by this unchecked cast.
                                        ArrayList<String> mapList=(ArrayList<String>)objecHashMap;
                                      if (mapList!=null&&mapList.size()>0){
                                          mSmokedEggsDetailActivity.getRecageListToUser(mapList,message);
                                      }
                                    }
                                }
                            }
                        }
                    });
        }

    }



}
