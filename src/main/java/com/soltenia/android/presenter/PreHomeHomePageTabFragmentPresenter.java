/*
 * Backs the home tab fragment by forwarding each of its actions to a FragmentHomeHelper. Those
 * actions are refreshing the message red point, jumping, listing logged-in users and doNet1. The
 * helper is built from the shared ApiService, the fragment and this presenter. Every public method
 * is a one-line forward to the helper.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.FragmentHomeHelper;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.pre.PreHomeHomePageTabFragment;
import com.soltenia.android.ui.pre.PreHomeMainActivity;

import java.util.ArrayList;
import java.util.List;

public class PreHomeHomePageTabFragmentPresenter extends BasePresenter {

    private PreHomeHomePageTabFragment mPreHomeHomePageTabFragment;
    private ApiService mApiService;
    private PreHomeMainActivity mPrimaryHomeActivity;
    private ArrayList<ClassesBean> mClassesBeans;
    private FragmentHomeHelper mFragmentHomeHelper;

    public void refreshRedPoint() {
        mFragmentHomeHelper.getMessageProint();
    }

    public void jumpActivity() {
        mFragmentHomeHelper.jump();
    }

    public String[] getUserNameArray() {
        return mFragmentHomeHelper.getLoginedNameList();
    }

    public List<LoginBean> getUserBeanArray() {
        return mFragmentHomeHelper.getLoginedNeanList();
    }

    public PreHomeHomePageTabFragmentPresenter(PreHomeHomePageTabFragment mPreHomeHomePageTabFragment) {
        // The fragment must already be attached, because its getActivity() supplies both the base
        // presenter's activity and the PreHomeMainActivity cast below. A host of another type
        // makes the cast throw ClassCastException.
        super((BaseActivity) mPreHomeHomePageTabFragment.getActivity());
        this.mPreHomeHomePageTabFragment = mPreHomeHomePageTabFragment;
        mApiService = App.getmApiService();
        mPrimaryHomeActivity = (PreHomeMainActivity) this.mPreHomeHomePageTabFragment.getActivity();
        // The helper is built last, after the fields it may reach through this presenter are
        // assigned.
        mFragmentHomeHelper=new FragmentHomeHelper(mApiService,mPreHomeHomePageTabFragment,this);


    }

    public void doNet1(String loginID, String CID) {
        mFragmentHomeHelper.doNet1(loginID,CID);
    }

}
