package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PrimaryHomeWorkItemFragment;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one subject's homework of the logged-in user's class for the "today" tab, the same way
 * PrimaryHomeWorkAnswerItemFragmentPresenter loads its answers.
 */
public class PrimaryHomeWorkItemFragmentPresenter extends BasePresenter {

    private PrimaryHomeWorkItemFragment mPrimaryHomeWorkItemFragment;
    private ApiService mApiService;

    public PrimaryHomeWorkItemFragmentPresenter(PrimaryHomeWorkItemFragment primaryHomeWorkItemFragment) {
        super((BaseActivity) primaryHomeWorkItemFragment.getActivity());
        mPrimaryHomeWorkItemFragment = primaryHomeWorkItemFragment;
        mApiService = App.getmApiService();
    }

    public void workcontent(String type, String reqtype) {
        String classCode = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        mApiService.workcontent(classCode, type, reqtype, 1, 200)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(objectRoot -> objectRoot != null && objectRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> objectRoot) {
                        super.onNext(objectRoot);
                        Object object = objectRoot.getResult();
                        if (object instanceof HashMap && ((HashMap) object).get("t") instanceof ArrayList) {
                            mPrimaryHomeWorkItemFragment.workcontent((ArrayList<HashMap<String, String>>) ((HashMap) object).get("t"));
                        }
                    }
                });
    }
}
