/*
 * Presenter for a primary-school home tab fragment: it forwards user, message and money actions to
 * a FragmentHomeHelper and loads the tab's content through a chain of ApiService requests. A
 * caller starts the chain with getcarouserImgByTypeIos. Each request's success handler pushes its
 * data to the fragment on the main thread and then fires the next request, in the order carousel
 * images, articles, hot news, WeChat news and finally getbaobaoqunaerToIos. The chain stops early
 * when checkNetworkInfo fails at any step or when a request never reaches onNext. resetClassBean
 * separately wipes the class list in memory and in the local database.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.FragmentHomeHelper;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.primary.PrimarySchoolManageHomePageTabFragmentNew;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 小学管理首页
 */
public class PrimarySchoolManageHomePageTabFragmentPresenterNew extends BasePresenter {

    /**
     * Receives every parsed result, and all its callbacks are invoked from subscribers observing
     * on the main thread.
     */
    private PrimarySchoolManageHomePageTabFragmentNew mPrimarySchoolManageHomePageTabFragment;
    private ApiService mApiService;
    private PrimarySchoolManageHomeActivity mPrimaryHomeActivity;

    /**
     * Only cleared here, in resetClassBean; nothing in this class fills it.
     */
    private ArrayList<ClassesBean> mClassesBeans;

    /**
     * Built in the constructor with this presenter passed in, so the delegate methods below depend
     * on construction having finished.
     */
    private FragmentHomeHelper mFragmentHomeHelper;

    public void jumpActivity() {
        mFragmentHomeHelper.jump();
    }

    public void refreshRedPoint() {
        mFragmentHomeHelper.getMessageProint();
    }

    public String[] getUserNameArray() {
        return mFragmentHomeHelper.getLoginedNameList();
    }

    public List<LoginBean> getUserBeanArray() {
        return mFragmentHomeHelper.getLoginedNeanList();
    }

    /**
     * The fragment must already be attached, since its host activity is read twice here.
     */
    public PrimarySchoolManageHomePageTabFragmentPresenterNew(PrimarySchoolManageHomePageTabFragmentNew primarySchoolManageHomePageTabFragment) {
        // The host activity has to be a BaseActivity, otherwise this cast throws
        // ClassCastException.
        super((BaseActivity) primarySchoolManageHomePageTabFragment.getActivity());

        mPrimarySchoolManageHomePageTabFragment = primarySchoolManageHomePageTabFragment;

        mApiService = App.getmApiService();

        // Also requires the host to be a PrimarySchoolManageHomeActivity, because the same
        // activity is cast a second time to this narrower type.
        mPrimaryHomeActivity = (PrimarySchoolManageHomeActivity) mPrimarySchoolManageHomePageTabFragment.getActivity();
        mClassesBeans = new ArrayList<ClassesBean>();
        mFragmentHomeHelper = new FragmentHomeHelper(mApiService, mPrimarySchoolManageHomePageTabFragment, this);
    }

    public void getMyInfoMoneyToNewDay() {
        mFragmentHomeHelper.getMyInfoMoneyToNewDay();
    }

    public void addMoneyToMyPackage(String momeyCount) {
        mFragmentHomeHelper.addMoneyToMyPackage(momeyCount);

    }

    public void getIsMoney(String userString) {
        mFragmentHomeHelper.getIsMoney(userString);
    }

    /**
     * 清楚班级列表数据
     */
    public void resetClassBean() {
        try {
            if (mClassesBeans != null) {
                mClassesBeans.clear();
            }
            // Deletes every stored ClassesBean row; the in-memory list is cleared first, so a
            // failure here leaves memory and database out of step.
            mDbUtils.deleteAll(ClassesBean.class);
        } catch (DbException e) {
            // Database errors are only printed, so callers get no signal that the delete failed.
            e.printStackTrace();
        }
    }

    public void doNet1(String muc, final String identifying) {
        mFragmentHomeHelper.doNet1(muc, identifying);

    }

    /**
     * 轮播图
     */
    public void getcarouserImgByTypeIos() {
        // Without a network, nothing is requested and none of the later steps in the chain run.
        if (checkNetworkInfo()) {
            mApiService.getcarouserImgByTypeIos(
                    "f0cade0c55541c96015554221b0c0101")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            // A response counts only with state 0; its result is expected to be a
                            // map holding the list under key "t", and the casts assume that shape.
                            if (o != null && o.getState() == 0) {
                                HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                                if (jMap != null) {
                                    ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                    // An empty or absent list leaves the fragment untouched, but
                                    // the chain still continues below.
                                    if (mapArrayList != null && mapArrayList.size() > 0) {
                                        mPrimarySchoolManageHomePageTabFragment.getcarouserImgByTypeIos(mapArrayList);
                                    }

                                }
                            }
                            // Runs whatever the state was, so a rejected carousel response does
                            // not stop the articles from loading; 5 is passed straight through as
                            // the second request argument.
                            articlejsonToIos(5);
                        }
                    });
        }

    }

    /**
     * 学校新闻
     */
    public void articlejsonToIos(int j) {

        // Called from the carousel step with j = 5; the third request argument is fixed at 1.
        if (checkNetworkInfo()) {
            mApiService.articlejsonToIos(
                    "f0cade0c4ec8eb42014ee18506a4000b", j, 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            if (o != null && o.getState() == 0) {
                                HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                                if (jMap != null) {
                                    ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                    if (mapArrayList != null && mapArrayList.size() > 0) {
                                        mPrimarySchoolManageHomePageTabFragment.articlejsonToIos(mapArrayList);
                                    }

                                }
                            }
                            // Next step in the chain, reached for any response that arrives in
                            // onNext.
                            getHotNewsToIndex1();
                        }
                    });
        }

    }

    /**
     * 热点新闻
     */
    public void getHotNewsToIndex1() {
        if (checkNetworkInfo()) {
            mApiService.getHotNewsToIndex1(
                    "f0cade0c4ec8eb42014ee18506a4000b")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            if (o != null && o.getState() == 0) {
                                HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                                if (jMap != null) {
                                    ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                    if (mapArrayList != null && mapArrayList.size() > 0) {
                                        // Only the first entry of the list is shown; any further
                                        // entries are ignored.
                                        mPrimarySchoolManageHomePageTabFragment.getHotNewsToIndex1(mapArrayList.get(0));
                                    }

                                }

                            }
                            // The class code of the logged-in user becomes the first argument of
                            // the next request, with "1" and "1" for the other two.
                            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
                            getweixinnews(code, "1", "1");
                        }
                    });
        }
    }

    /**
     * 微信公共号
     */
    public void getweixinnews(String scode, String p, String c) {
        if (checkNetworkInfo()) {
            mApiService.getweixinnews(scode, p, c)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            if (o != null && o.getState() == 0) {
                                HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                                if (jMap != null) {
                                    ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                    if (mapArrayList != null && mapArrayList.size() > 0) {
                                        // As with hot news, only the first entry reaches the
                                        // fragment.
                                        mPrimarySchoolManageHomePageTabFragment.getweixinnews(mapArrayList.get(0));
                                    }

                                }

                            }
                            // Final link, since the handler of this next request starts no further
                            // request.
                            getbaobaoqunaerToIos();
                        }
                    });
        }

    }


    /**
     * 宝宝寻呐
     */
    public void getbaobaoqunaerToIos() {

        // Unlike the earlier steps, this request takes no arguments.
        if (checkNetworkInfo()) {
            mApiService.getbaobaoqunaerToIos().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            if (o != null && o.getState() == 0) {
                                HashMap<String, Object> jMap = (HashMap<String, Object>) o.getResult();
                                if (jMap != null) {
                                    ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                    if (mapArrayList != null && mapArrayList.size() > 0) {
                                        // Here the whole list is handed over, as for carousel
                                        // images and articles.
                                        mPrimarySchoolManageHomePageTabFragment.getbaobaoqunaerToIos(mapArrayList);
                                    }

                                }
                            }
                        }
                    });
        }
    }


    /**
     * Exposes the same helper instance that the delegate methods above forward to.
     */
    public FragmentHomeHelper getFragmentHomeHelper() {
        return mFragmentHomeHelper;
    }
}
