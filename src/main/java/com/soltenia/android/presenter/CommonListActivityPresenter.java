/*
 * Pages through a server list chosen by the activity's current tag and hands each page's rows back
 * to CommonListActivity. getObservable picks one ApiService call for the tag and passes the shared
 * page counter current_pag. doNet subscribes to that call on the main thread, takes the list under
 * "t" and calls doNetBack, then advances the counter. Each doNet call therefore asks for the page
 * after the previous call's, so callers must call doNet once for each page they want.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.CommonListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CommonListActivityPresenter extends BasePresenter {
    private CommonListActivity mCommonListActivity;
    private ApiService mApiService;
    /**
     * Next page number to request. It starts at 1, is read by getObservable and is incremented
     * only by doNet, so one counter serves every tag this instance handles.
     */
    private int current_pag=1;

    public CommonListActivityPresenter(CommonListActivity commonListActivity) {
        super(commonListActivity);
        this.mCommonListActivity = commonListActivity;
        mApiService = App.getmApiService();
    }


    /**
     * "TAG_OLD_HOT" and "TAG_HOT_JOIN" fall through to the same request. "TAG_MY_SCHOOL" reads the
     * class code from the logged-in user and passes page and size as strings, while the other
     * calls take ints. A tag that matches no case returns null.
     */
    public Observable<Root<Object>> getObservable() {
        Observable<Root<Object>> mRootObservable = null;
        switch (mCommonListActivity.getCurrentTag()) {
            case "TAG_BYBE":
                mRootObservable = mApiService.getArticlesToIos("40289f4a4d58fec8014d58ff2fc10000", current_pag, 20, 5);
                break;
            case "TAG_EDU_CHILD":
                mRootObservable = mApiService.getArticlesToIos("40289f4a4cdb1a40014cdb1b9e9e0001", current_pag, 20, 5);
                break;
            case "TAG_LEARN_GUIDE":
                mRootObservable = mApiService.getArticlesToIos("40289f4a4d58e05c014d58f94e190000", current_pag, 20, 5);
                break;
            case "TAG_OLD_HOT":
            case "TAG_HOT_JOIN":
                mRootObservable = mApiService.getredianListToIos("f0cade0c4ec8eb42014ee18506a4000b", current_pag, 4);
                break;
            case "TAG_SCHOOL_NEWS":
                mRootObservable = mApiService.articlejsonToIos("f0cade0c4ec8eb42014ee18506a4000b", 20, current_pag);
                break;
            case "TAG_MY_SCHOOL":
                UserInfoHelper mUserInfoHelper =UserInfoHelper.getUserInfoHelper();
                String code=mUserInfoHelper.getLoginBean().getClassCode();
                mRootObservable = mApiService.getweixinnews(code, "" + current_pag, "20");
                break;
        }
        return mRootObservable;
    }


    public void doNet() {
        if (checkNetworkInfo()) {
            getObservable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> root) {
                            super.onNext(root);
                            // Only state 0 is handled. The result must be a map whose "t" entry is
                            // a list of string maps; any other shape makes the unchecked casts
                            // throw ClassCastException inside onNext.
                            if (root != null && root.getState() == 0){
                                Object obj = root.getResult();
                                if (obj != null) {
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) obj;
                                    if (jMap != null){
                                        //解析json如果是一组json数组的话如下
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                        if (mapArrayList != null){
                                            mCommonListActivity.doNetBack(mapArrayList);
                                        }
                                    }
                                }
                            }
                        }
                    });
            // Incremented right after subscribing, before any response arrives. With current_pag
            // at 1, this call requests page 1 and the next doNet requests page 2, whatever the
            // first outcome. When checkNetworkInfo() is false the counter stays unchanged.
            current_pag++;
        }
    }

}
