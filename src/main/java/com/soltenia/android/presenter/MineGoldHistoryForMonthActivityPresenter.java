/*
 * Fetches the logged-in user's reward records for the month starting at a given date and delivers
 * the parsed rows to the month-history activity. The call uses the class code and user name from
 * the login bean. It runs on the io scheduler and is handled on the main thread, where the "t"
 * list inside a state-0 result is forwarded.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.MineGoldHistoryForMonthActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineGoldHistoryForMonthActivityPresenter extends BasePresenter {

    private MineGoldHistoryForMonthActivity mMineGoldHistoryForMonthActivity;
    private ApiService mApiService;

    public MineGoldHistoryForMonthActivityPresenter(MineGoldHistoryForMonthActivity mineGoldHistoryForMonthActivity) {
        super(mineGoldHistoryForMonthActivity);
        mMineGoldHistoryForMonthActivity=mineGoldHistoryForMonthActivity;
        mApiService=App.getmApiService();
    }



    /**
     * 按月份获取月奖励记录
     */
    public void getMonthMoneyRec(String startDate) {
        // The login bean must be non-null here; it is read twice, once for each field.
        String code= UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        String sname=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        mApiService.getMonthMoneyRec(code,sname,startDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(MineGoldHistoryForMonthActivityPresenter.this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        // Any state other than 0, or a null root, is dropped without notifying the
                        // activity.
                        if (o != null&& o.getState()==0) {
                            Object object=o.getResult();
                            if (object!=null&&object instanceof HashMap){
                                HashMap<String, Object> hashMap=(HashMap)object;
                                Object objectArray=hashMap.get("t");
                                if (objectArray!=null&&objectArray instanceof ArrayList){
                                    // Unchecked raw cast: elements are assumed to be string maps,
                                    // and an empty list is still passed to getMonthMoneyRec.
                                    ArrayList<HashMap<String, String>> listCatch = (ArrayList)objectArray;
                                    if(listCatch!= null){
                                        mMineGoldHistoryForMonthActivity.getMonthMoneyRec(listCatch);
                                    }

                                }
                            }
                        }
                    }
                });
    }
}
