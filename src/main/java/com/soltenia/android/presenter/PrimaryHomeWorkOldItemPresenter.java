package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PrimaryHomeWorkOldItemFragment;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the titles of one subject's past homework for the logged-in user's class.
 */
public class PrimaryHomeWorkOldItemPresenter extends BasePresenter {
    private ApiService mApiService;
    private PrimaryHomeWorkOldItemFragment mPrimaryHomeWorkOldItemFragment;

    public PrimaryHomeWorkOldItemPresenter(PrimaryHomeWorkOldItemFragment primaryHomeWorkOldItemFragment) {
        super((BaseActivity) primaryHomeWorkOldItemFragment.getActivity());
        mPrimaryHomeWorkOldItemFragment = primaryHomeWorkOldItemFragment;
        mApiService = App.getmApiService();
    }

    public void getWangQiWorkTitle(String type) {
        String classCode = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        mApiService.getWangQiWorkTitle(classCode, type, 1, 100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(objectRoot -> objectRoot != null && objectRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                        if (jMap != null) {
                            ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                            if (mapArrayList != null) {
                                mPrimaryHomeWorkOldItemFragment.getWangQiWorkTitle(mapArrayList);
                            }
                        }
                    }
                });
    }
}
