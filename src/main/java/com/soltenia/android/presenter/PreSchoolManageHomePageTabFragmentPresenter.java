/*
 * Backs the school-manager home tab. Message, jump, user-list and doNet1 actions go to a
 * FragmentHomeHelper. An in-memory list of ClassesBean is kept, backed by the local database that
 * mDbUtils from the base presenter reaches. getmClassesBeans fills that list lazily, first from
 * the database and then by asking the helper. resetClassBean empties both the list and the table,
 * so the next read starts over.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.FragmentHomeHelper;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.pre.PreSchoolManageHomePageTabFragment;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class PreSchoolManageHomePageTabFragmentPresenter extends BasePresenter {

    private PreSchoolManageHomePageTabFragment mPreSchoolManageHomePageTabFragment;
    private ApiService mApiService;
    private PreSchoolManagerHomeActivity mPrimaryHomeActivity;
    private ArrayList<ClassesBean> mClassesBeans;
    private FragmentHomeHelper mFragmentHomeHelper;


    public PreSchoolManageHomePageTabFragmentPresenter(PreSchoolManageHomePageTabFragment mPreSchoolManageHomePageTabFragment) {
        // The fragment must be attached when this runs, since getActivity() gives both the base
        // activity and the PreSchoolManagerHomeActivity cast, and a host of another type throws
        // ClassCastException.
        super((BaseActivity) mPreSchoolManageHomePageTabFragment.getActivity());
        this.mPreSchoolManageHomePageTabFragment = mPreSchoolManageHomePageTabFragment;
        mApiService = App.getmApiService();
        mClassesBeans = new ArrayList<>();
        mPrimaryHomeActivity = (PreSchoolManagerHomeActivity) this.mPreSchoolManageHomePageTabFragment.getActivity();
        mFragmentHomeHelper=new FragmentHomeHelper(mApiService,mPreSchoolManageHomePageTabFragment,this);
    }

    //刷新通知气泡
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

    public void onHandleMessage() {
        // Forwards message handling to the fragment that owns this presenter.
        mPreSchoolManageHomePageTabFragment.onHandleMessage();

    }


    /**
     * Returns the live field, not a copy. The database is read only while the list is empty, and a
     * null from findAll is skipped. getClasses is called only if the list is still empty after
     * that. A single try covers both steps, so a database exception skips getClasses and returns
     * the list as it was.
     */
    public ArrayList<ClassesBean> getmClassesBeans() {
        try {
            if (mClassesBeans.isEmpty()) {
                List<ClassesBean> mB = mDbUtils.findAll(ClassesBean.class);
                if (mB != null) {
                    mClassesBeans.addAll(mB);
                }
            }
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
            // The list is cleared before the table. If deleteAll throws, memory is already empty,
            // and the next getmClassesBeans reloads the rows that remain.
            mDbUtils.deleteAll(ClassesBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void doNet1(String loginID, String CID) {
        mFragmentHomeHelper.doNet1(loginID,CID);
    }
}
