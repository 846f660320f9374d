/*
 * Backs the teacher home tab. Message, jump, user-list and doNet1 actions go to a
 * FragmentHomeHelper built from the shared ApiService, the fragment and this presenter. It also
 * caches ClassesBean rows in a list that getmClassesBeans fills lazily, first from the database
 * reached through mDbUtils and then by asking the helper. resetClassBean clears that list and the
 * table so the next read starts over.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.FragmentHomeHelper;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.pre.PreTeacherHomePageTabFragment;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class PreTeacherHomePageTabFragmentPresenter extends BasePresenter {

    private PreTeacherHomePageTabFragment mPreTeacherHomePageTabFragment;
    private ApiService mApiService;
    private PreTeacherHomeActivity mPrimaryHomeActivity;
    private ArrayList<ClassesBean> mClassesBeans;
    private FragmentHomeHelper mFragmentHomeHelper;


    public PreTeacherHomePageTabFragmentPresenter(PreTeacherHomePageTabFragment mPreTeacherHomePageTabFragment) {
        // The fragment must be attached, because getActivity() provides both the base activity and
        // the PreTeacherHomeActivity cast, and a host of another type throws ClassCastException.
        super((BaseActivity) mPreTeacherHomePageTabFragment.getActivity());
        this.mPreTeacherHomePageTabFragment = mPreTeacherHomePageTabFragment;
        mApiService = App.getmApiService();
        mClassesBeans = new ArrayList<>();
        mPrimaryHomeActivity = (PreTeacherHomeActivity) this.mPreTeacherHomePageTabFragment.getActivity();
        mFragmentHomeHelper=new FragmentHomeHelper(mApiService,mPreTeacherHomePageTabFragment,this);


    }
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


    /**
     * Returns the live list, not a copy. The database read and the getClasses call sit in separate
     * try blocks. For example, if findAll throws, the error is printed, the list stays empty, and
     * getClasses still runs. Once the list holds rows, neither step runs again until
     * resetClassBean clears it.
     */
    public ArrayList<ClassesBean> getmClassesBeans() {
        try {
            if (mClassesBeans.isEmpty()) {
                List<ClassesBean> mB = mDbUtils.findAll(ClassesBean.class);
                if (mB != null) {
                    mClassesBeans.addAll(mB);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mClassesBeans.isEmpty()) {
                mFragmentHomeHelper.getClasses();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mClassesBeans;
    }


    public void resetClassBean() {
        try {
            if (mClassesBeans != null) {
                mClassesBeans.clear();
            }
            // The list is cleared before the table, so if deleteAll throws, the next
            // getmClassesBeans reads back whatever rows are left.
            mDbUtils.deleteAll(ClassesBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void doNet1(String loginID, String CID) {
        mFragmentHomeHelper.doNet1(loginID,CID);
    }
}
