/*
 * Fetches two statistics lists for the logged-in user's class and hands them to the detail screen
 * that owns this presenter. Both public methods take the same path: check the network, read the
 * class code from the stored login, call the API, toast and drop any response whose state is not
 * 0, then on the main thread unwrap the result map's "t" entry into a list of string maps and pass
 * it to the matching activity method. Nothing is cached, so each call sends a fresh request.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimaryTeacherTextStatisticsDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrimaryTeacherTextStatisticsDetailsActivityPresenter extends BasePresenter {
    private ApiService mApiService;
    /**
     * The screen that receives the parsed lists; the same object is passed to the base presenter.
     */
    private PrimaryTeacherTextStatisticsDetailsActivity mPrimaryTeacherTextStatisticsDetailsActivity;

    public PrimaryTeacherTextStatisticsDetailsActivityPresenter(PrimaryTeacherTextStatisticsDetailsActivity mPrimaryTeacherTextStatisticsDetailsActivity) {
        super(mPrimaryTeacherTextStatisticsDetailsActivity);
        this.mPrimaryTeacherTextStatisticsDetailsActivity=mPrimaryTeacherTextStatisticsDetailsActivity;
        mApiService= App.getmApiService();

    }




    /**
     * Requests the list for the given grade and number filters. When checkNetworkInfo reports
     * false, the method returns before any request is made, and the activity gets no callback at
     * all.
     */
    public void getyingyulist(String catNianji,String catNumber) {
        if(!checkNetworkInfo()) {
            return;
        }

        // Needs a stored login bean, because the class code limits the query to the user's class.
        String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

        Observable<Root<Object>> objectObservable = mApiService.getyingyulist(code, catNianji,catNumber);
        // The filter sits upstream of observeOn, so it runs before results move to the main
        // thread. subscribeOn puts the request itself on the io scheduler.
        objectObservable.filter(new Func1<Root<Object>, Boolean>() {
            @Override
            public Boolean call(Root<Object> objectRoot) {
                // Only state 0 counts as success. Any other response is filtered out here, so
                // onNext never receives it.
                boolean result = objectRoot != null && objectRoot.getState() == 0;

                if (!result) {
                    showToast(objectRoot.getMessage());
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Root<Object>>(this) {

            // Runs on the main thread because of observeOn, so the activity callback may update
            // views.
            public void onNext(Root<Object> o) {
                super.onNext(o);
                if (o == null || o.getState() != 0) {
                    return;
                }
                Object object = o.getResult();
                // The result must deserialize as a map whose "t" entry is a list. If either has
                // another type, the method ends quietly with no callback. For example, a result of
                // {"t": [{..},{..}]} delivers a two-element list.
                if (object != null && object instanceof HashMap) {
                    HashMap resultMap = (HashMap) object;
                    Object vlistObj = resultMap.get("t");
                    if (vlistObj != null && vlistObj instanceof ArrayList) {
                        ArrayList<HashMap<String, String>> listCatch = (ArrayList) vlistObj;
                        if (listCatch != null) {
                            mPrimaryTeacherTextStatisticsDetailsActivity.getyingyulist(listCatch);
                        }
                    }
                }



            }
        });
    }
    /**
     * Same flow as getyingyulist, but filtered by title and grade, and the list goes to the
     * activity's getSelCount.
     */
    public void getSelCount(String ywcatTitle,String ywcatNianji) {
        if(!checkNetworkInfo()) {
            return;
        }

        String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

        Observable<Root<Object>> objectObservable = mApiService.getSelCount(code, ywcatTitle,ywcatNianji);
        objectObservable.filter(new Func1<Root<Object>, Boolean>() {
            @Override
            public Boolean call(Root<Object> objectRoot) {
                boolean result = objectRoot != null && objectRoot.getState() == 0;

                if (!result) {
                    showToast(objectRoot.getMessage());
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Root<Object>>(this) {

            public void onNext(Root<Object> o) {
                super.onNext(o);
                if (o == null || o.getState() != 0) {
                    return;
                }
                Object object = o.getResult();
                if (object != null && object instanceof HashMap) {
                    HashMap resultMap = (HashMap) object;
                    Object vlistObj = resultMap.get("t");
                    if (vlistObj != null && vlistObj instanceof ArrayList) {
                        ArrayList<HashMap<String, String>> listCatch = (ArrayList) vlistObj;
                        if (listCatch != null) {
                            // An empty "t" list still reaches the activity, so the callback must
                            // handle zero rows.
                            mPrimaryTeacherTextStatisticsDetailsActivity.getSelCount(listCatch);
                        }
                    }
                }



            }
        });
    }
}
