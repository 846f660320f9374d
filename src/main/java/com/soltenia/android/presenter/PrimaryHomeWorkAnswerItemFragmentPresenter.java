/*
 * Requests a list for the logged-in user's class, narrowed by a type and a teacher code, and
 * passes the raw list of string maps to the answer fragment on the main thread.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PrimaryHomeWorkAnswerItemFragment;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds only the fragment and the API service; each workcontent call is independent, and no
 * request is chained from another.
 */
public class PrimaryHomeWorkAnswerItemFragmentPresenter extends BasePresenter {

    private PrimaryHomeWorkAnswerItemFragment mPrimaryHomeWorkAnswerItemFragment;

    private ApiService mApiService;

    /**
     * The constructor casts getActivity(), so the fragment must already be attached to a
     * BaseActivity.
     */
    public PrimaryHomeWorkAnswerItemFragmentPresenter(PrimaryHomeWorkAnswerItemFragment primaryHomeWorkQuestionItemFragment) {
        super((BaseActivity) primaryHomeWorkQuestionItemFragment.getActivity());
        mPrimaryHomeWorkAnswerItemFragment = primaryHomeWorkQuestionItemFragment;
        mApiService = App.getmApiService();
    }

    /**
     * The class code is read from the current login before the request is built, so this expects a
     * user to be logged in. The request runs on an IO thread with the fixed values 1 and 200, and
     * its result is delivered on the main thread.
     */
    public void workcontent(String type, String teacherCode) {
        String classCode = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        mApiService.workcontent(classCode, type, teacherCode, 1, 200)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Root<Object>, Boolean>() {
                    @Override
                    public Boolean call(Root<Object> classesBeanRoot) {
                        // Drops null responses and any with a non-zero state before they reach the
                        // subscriber; the same checks inside onNext below therefore always pass.
                        return classesBeanRoot != null && classesBeanRoot.getState() == 0;
                    }
                })
                .subscribe(new Subscriber2<Root<Object>>(PrimaryHomeWorkAnswerItemFragmentPresenter.this) {
                    @Override
                    public void onNext(Root<Object> objectRoot) {
                        super.onNext(objectRoot);
                        if (objectRoot != null) {
                            if (objectRoot.getState() == 0) {
                                HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                if (jMap != null) {
                                    ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                    // An empty list is still forwarded; the fragment is skipped
                                    // only when the result map or its "t" entry is null.
                                    if (mapArrayList != null) {
                                        mPrimaryHomeWorkAnswerItemFragment.workcontent(mapArrayList);
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
