/*
 * Fetches two kinds of list for the logged-in user's class, each narrowed by a type, and passes
 * the raw list of string maps to the download fragment. getRelatedlist and getRelatedDoclist share
 * one pipeline: the request runs on an IO thread, the result is observed on the main thread, a
 * filter drops null or non-zero-state responses, and onNext takes the "t" list and calls the
 * fragment method of the same name. Neither call starts the other, so both can be in flight at
 * once and finish in either order.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PrimaryHomeWorkDownLoadItemFragment;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrimaryHomeWorkDownLoadItemFragmentPresenter extends BasePresenter {

    private PrimaryHomeWorkDownLoadItemFragment mPrimaryHomeWorkDownLoadItemFragment;

    private ApiService mApiService;

    /**
     * The constructor casts getActivity(), so the fragment must already be attached to a
     * BaseActivity.
     */
    public PrimaryHomeWorkDownLoadItemFragmentPresenter(PrimaryHomeWorkDownLoadItemFragment primaryHomeWorkDownLoadItemFragment) {
        super((BaseActivity) primaryHomeWorkDownLoadItemFragment.getActivity());
        mPrimaryHomeWorkDownLoadItemFragment = primaryHomeWorkDownLoadItemFragment;
        mApiService = App.getmApiService();
    }

    /**
     * Needs a logged-in user, because the class code comes from the current login. The type is
     * sent together with the fixed values 1 and 100.
     */
    public void getRelatedlist(String type) {
        String classCode = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        mApiService.getRelatedlist(classCode, type, 1, 100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Root<Object>, Boolean>() {
                    @Override
                    public Boolean call(Root<Object> classesBeanRoot) {
                        // Responses that are null or have a non-zero state stop here and never
                        // reach onNext.
                        return classesBeanRoot != null && classesBeanRoot.getState() == 0;
                    }
                })
                .subscribe(new Subscriber2<Root<Object>>(PrimaryHomeWorkDownLoadItemFragmentPresenter.this) {
                    @Override
                    public void onNext(Root<Object> objectRoot) {
                        super.onNext(objectRoot);
                        if (objectRoot != null) {
                            if (objectRoot.getState() == 0) {
                                HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                if (jMap != null) {
                                    // A result whose "t" entry is not a list of string maps makes
                                    // this cast throw inside onNext.
                                    ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                    if (mapArrayList != null) {
                                        // An empty list is forwarded as well; the fragment call is
                                        // skipped only when the map or its "t" entry is null.
                                        mPrimaryHomeWorkDownLoadItemFragment.getRelatedlist(mapArrayList);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same pipeline and fixed values as getRelatedlist, but calls the API's
     * getRelatedDoclist and sends the list to the fragment's getRelatedDoclist.
     */
    public void getRelatedDoclist(String type) {
        String classCode = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        mApiService.getRelatedDoclist(classCode, type, 1, 100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Root<Object>, Boolean>() {
                    @Override
                    public Boolean call(Root<Object> objectRoot) {
                        // This filter keeps only non-null responses with state 0, as in
                        // getRelatedlist.
                        return objectRoot != null && objectRoot.getState() == 0;
                    }
                })
                .subscribe(new Subscriber2<Root<Object>>(PrimaryHomeWorkDownLoadItemFragmentPresenter.this) {
                    @Override
                    public void onNext(Root<Object> objectRoot) {
                        super.onNext(objectRoot);
                        if (objectRoot != null) {
                            if (objectRoot.getState() == 0) {
                                HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                if (jMap != null) {
                                    ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                    if (mapArrayList != null) {
                                        // An empty list reaches the fragment too, just as in
                                        // getRelatedlist.
                                        mPrimaryHomeWorkDownLoadItemFragment.getRelatedDoclist(mapArrayList);
                                    }
                                }
                            }
                        }
                    }
                });
    }

}
