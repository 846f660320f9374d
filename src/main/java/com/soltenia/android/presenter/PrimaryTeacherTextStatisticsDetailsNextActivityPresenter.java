/*
 * Fetches class-scoped statistics lists for a follow-up detail screen and delivers them to that
 * screen. Each method checks the network, reads the class code from the stored login, and calls
 * its own API endpoint. A response with a state other than 0 is dropped, and its message is
 * toasted when the response itself is non-null. On the main thread, the result map's "t" entry is
 * unwrapped into a list of string maps and handed to the activity. Both endpoints deliver through
 * the same activity callback, getSelectTongji.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimaryTeacherTextStatisticsDetailsNextActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrimaryTeacherTextStatisticsDetailsNextActivityPresenter extends BasePresenter {
    private ApiService mApiService;
    /**
     * The screen that receives the parsed lists and also serves as the base presenter's view.
     */
    private PrimaryTeacherTextStatisticsDetailsNextActivity mPrimaryTeacherTextStatisticsDetailsNextActivity;

    public PrimaryTeacherTextStatisticsDetailsNextActivityPresenter(PrimaryTeacherTextStatisticsDetailsNextActivity mPrimaryTeacherTextStatisticsDetailsNextActivity) {
        super(mPrimaryTeacherTextStatisticsDetailsNextActivity);
        this.mPrimaryTeacherTextStatisticsDetailsNextActivity=mPrimaryTeacherTextStatisticsDetailsNextActivity;
        mApiService= App.getmApiService();

    }




    /**
     * Queries statistics by column, title and catalog for the user's class. If checkNetworkInfo
     * fails, no request is sent and the screen gets no callback.
     */
    public void getSelectTongji(String column,String title,String catalog) {
        if(!checkNetworkInfo()) {
            return;
        }

        // Needs a stored login bean, because the class code scopes the query.
        String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

        Observable<Root<Object>> objectObservable = mApiService.getSelectTongji(code, column,title,catalog);
        objectObservable.filter(new Func1<Root<Object>, Boolean>() {
            @Override
            public Boolean call(Root<Object> objectRoot) {
                // Success means a non-null response with state 0. Only successes pass the filter.
                boolean result = objectRoot != null && objectRoot.getState() == 0;

                // The null check keeps a null response from being dereferenced for its message;
                // such a response is simply filtered out without a toast.
                if (!result && objectRoot != null) {
                    showToast(objectRoot.getMessage());
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Root<Object>>(this) {

            // Delivered on the main thread through observeOn, while the request itself runs on the
            // io scheduler.
            public void onNext(Root<Object> o) {
                super.onNext(o);
                if (o == null || o.getState() != 0) {
                    return;
                }
                Object object = o.getResult();
                // The result must be a map whose "t" entry is a list. Any other shape ends the
                // method quietly without a callback. For example, {"t": []} still delivers an
                // empty list.
                if (object != null && object instanceof HashMap) {
                    HashMap resultMap = (HashMap) object;
                    Object vlistObj = resultMap.get("t");
                    if (vlistObj != null && vlistObj instanceof ArrayList) {
                        ArrayList<HashMap<String, String>> listCatch = (ArrayList) vlistObj;
                        if (listCatch != null) {
                            mPrimaryTeacherTextStatisticsDetailsNextActivity.getSelectTongji(listCatch);
                        }
                    }
                }



            }
        });
    }

    /**
     * Same flow as getSelectTongji, but it calls the getSelectTongjiE endpoint with only a column
     * and a category title.
     */
    public void getSelectTongjiE(String column,String catTitle) {
        if(!checkNetworkInfo()) {
            return;
        }

        String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

        Observable<Root<Object>> objectObservable = mApiService.getSelectTongjiE(code, column,catTitle);
        objectObservable.filter(new Func1<Root<Object>, Boolean>() {
            @Override
            public Boolean call(Root<Object> objectRoot) {
                boolean result = objectRoot != null && objectRoot.getState() == 0;

                if (!result && objectRoot != null) {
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
                            // Hands the list to the same activity method getSelectTongji uses, so
                            // the screen treats results from both endpoints the same way.
                            mPrimaryTeacherTextStatisticsDetailsNextActivity.getSelectTongji(listCatch);
                        }
                    }
                }



            }
        });
    }

}
