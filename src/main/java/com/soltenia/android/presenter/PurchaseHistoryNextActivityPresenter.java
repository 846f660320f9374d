/*
 * Fetches the logged-in user's order records for one module and passes them to
 * PurchaseHistoryNextActivity. doSubmit reads the class code and user name from UserInfoHelper's
 * login bean and sends the request. The list under "t" in the result map then goes to the
 * activity, together with the server message.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PurchaseHistoryNextActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PurchaseHistoryNextActivityPresenter extends BasePresenter{
    private ApiService mApiService;
    private PurchaseHistoryNextActivity mPurchaseHistoryNextActivity;

    public PurchaseHistoryNextActivityPresenter(PurchaseHistoryNextActivity purchaseHistoryNextActivity) {
        super(purchaseHistoryNextActivity);
        mPurchaseHistoryNextActivity=purchaseHistoryNextActivity;
        this.mApiService= App.getmApiService();
    }

    public void doSubmit(String modelName){
        String code=UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        String sname=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        // Only this one module name is swapped for another string before sending; every other name
        // is sent unchanged.
        if ("口算达人".equals(modelName)){
            modelName="数学口算";
        }

        // subscribeOn puts the request on the io scheduler wherever it sits in the chain, and
        // observeOn runs filter and onNext on the main thread. Null responses and responses with a
        // nonzero state are dropped before onNext.
        mApiService.getOrderByMolumn(code,sname,modelName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(objectRoot -> objectRoot!=null&&objectRoot.getState()==0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o!=null&&o.getState()==0){

                            // The unchecked casts assume a map whose "t" entry is a list of string
                            // maps. A null "t" skips the callback, but an empty list is still
                            // passed on.
                            HashMap<String,Object> jMap=(HashMap<String,Object>)o.getResult();
                            if (jMap!=null){
                                ArrayList<HashMap<String,String>> mapArrayList=(ArrayList<HashMap<String,String>>)jMap.get("t");
                                if (mapArrayList!=null){
                                    mPurchaseHistoryNextActivity.getOrderByMolumn(mapArrayList,o.getMessage());
                                }
                            }
                        }
                    }
                });
    }
}
