/*
 * Loads the content of a home page tab by sending a fixed chain of API requests, each started from
 * the previous request's onNext, and passing non-empty results to the owning fragment on the
 * Android main thread. The chain runs getcarouserImgByTypeIos, articlejsonToIos,
 * getHotNewsToIndex, getHotNewsToIndex2, getxqvideoListToIos, getCommdisNewWapToIos, then
 * getweixinnews for a logged-in user only, then getHotNewsToIndex1 and getbaobaoqunaerToIos. Each
 * step checks the network first, so a failed check ends that step and all later ones. Login lists,
 * column selection, message dots and navigation are delegated to a FragmentHomeHelper built in the
 * constructor. Class records are read lazily from the local database and kept in a list that is
 * shared with callers.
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
import com.soltenia.android.ui.fragment.primary.PrimaryHomeHomePageTabFragmentNew;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The only state kept between calls is the cached class list; request results go straight to the
 * fragment, and the order of the requests comes only from the callback chain.
 */
public class PrimaryHomeHomePageTabFragmentPresenterNew extends BasePresenter {

    /**
     * Receives every parsed result; set once in the constructor.
     */
    private PrimaryHomeHomePageTabFragmentNew mPrimaryHomeHomePageTabFragmentNew;

    private ApiService mApiService;

    private PrimaryHomeActivity mPrimaryHomeActivity;

    /**
     * Filled by getmClassesBeans on first use and returned by reference, so every caller sees, and
     * can change, this one list.
     */
    private ArrayList<ClassesBean> mClassesBeans;

    /**
     * Receives the API service, the fragment and this presenter, so it can call back into either
     * of them.
     */
    private FragmentHomeHelper mFragmentHomeHelper;

    /**
     * This method and the next four pass straight through to the helper; the presenter adds no
     * checks of its own.
     */
    public void refreshRedPoint() {
        mFragmentHomeHelper.getMessageProint();
    }

    public void jumpActivity() {
        mFragmentHomeHelper.jump();
    }

    public String[] getUserNameArray() {
        return mFragmentHomeHelper.getLoginedNameList();
    }

    /**
     * Both the column key and its display text reach the helper unchanged.
     */
    public void checkedColum(String colunName, String colunNameShow){
        mFragmentHomeHelper.checkedColum(colunName, colunNameShow);
    }
    public List<LoginBean> getUserBeanArray() {
        return mFragmentHomeHelper.getLoginedNeanList();
    }

    /**
     * Both casts of getActivity() need the fragment to be attached to a PrimaryHomeActivity:
     * before attachment getActivity() returns null, and any other host activity makes the cast
     * throw ClassCastException. The helper is created last because it is handed the API service
     * set just above.
     */
    public PrimaryHomeHomePageTabFragmentPresenterNew(PrimaryHomeHomePageTabFragmentNew primaryHomeHomePageTabFragmentNew) {
        super((BaseActivity) primaryHomeHomePageTabFragmentNew.getActivity());
        mPrimaryHomeHomePageTabFragmentNew = primaryHomeHomePageTabFragmentNew;
        mApiService = App.getmApiService();
        this.mPrimaryHomeActivity = (PrimaryHomeActivity) mPrimaryHomeHomePageTabFragmentNew.getActivity();
        mClassesBeans = new ArrayList<>();
        mFragmentHomeHelper = new FragmentHomeHelper(mApiService, mPrimaryHomeHomePageTabFragmentNew, this);
    }

    /**
     * Returns the same helper instance the presenter uses, so state changed through it is shared.
     */
    public FragmentHomeHelper getFragmentHomeHelper() {
        return mFragmentHomeHelper;
    }

    /**
     * Queries mDbUtils only while the cache is empty. For example, a first call that finds 3 rows
     * stores and returns them, and later calls return those 3 without a query. An exception from
     * the lookup is printed and swallowed and leaves the list as it was, so an empty list gets
     * another query on the next call.
     */
    public ArrayList<ClassesBean> getmClassesBeans() {
        try {
            if (mClassesBeans.isEmpty()) {
                mClassesBeans.addAll(mDbUtils.findAll(ClassesBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mClassesBeans;
    }

    /**
     * The two strings are passed to the helper unchanged.
     */
    public void doNet1(String ustart, String uend) {
        mFragmentHomeHelper.doNet1(ustart, uend);
    }

    /**
     * First step of the loading chain. There is no subscribeOn, and every callback is observed on
     * the main thread, so the fragment methods below run there.
     */
    public void getcarouserImgByTypeIos() {
        if (checkNetworkInfo()) {
            mApiService.getcarouserImgByTypeIos("f0cade0c55541c96015554221b0c0101")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null) {
                                if (objectRoot.getState() == 0) {
                                    // The result is cast to a map whose "t" entry is cast to a
                                    // list of string maps; a result of another shape makes these
                                    // casts throw inside onNext.
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                    if (jMap != null) {
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>)
                                                jMap.get("t");
                                        if (mapArrayList != null) {
                                            // An empty list is not forwarded, so an empty or
                                            // non-zero-state response leaves whatever the fragment
                                            // already shows.
                                            if (mapArrayList.size() > 0) {
                                                mPrimaryHomeHomePageTabFragmentNew.getcarouserImgByTypeIos(mapArrayList);
                                            }
                                        }
                                    }
                                }
                            }
                            // The next request is sent outside the state checks, so an empty or
                            // failed response still moves the chain on; only a response that never
                            // reaches onNext stops it here. The value 5 goes to articlejsonToIos
                            // as its random argument.
                            articlejsonToIos(5);
                        }
                    });
        }
    }

    /**
     * The random value is forwarded to the API together with a fixed 1.
     */
    public void articlejsonToIos(int random) {
        if (checkNetworkInfo()) {
            mApiService.articlejsonToIos("f0cade0c4ec8eb42014ee18506a4000b", random, 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null) {
                                if (objectRoot.getState() == 0) {
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                    if (jMap != null) {
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>)
                                                jMap.get("t");
                                        if (mapArrayList != null) {
                                            if (mapArrayList.size() > 0) {
                                                mPrimaryHomeHomePageTabFragmentNew.articlejsonToIos(mapArrayList);
                                            }
                                        }
                                    }
                                }
                            }
                            // The chain goes on to the first single-item slot whatever this
                            // response held.
                            getHotNewsToIndex();
                        }
                    });
        }
    }

    /**
     * Unlike the list steps, this one passes only the first map to the fragment, as a single item.
     */
    public void getHotNewsToIndex() {
        if (checkNetworkInfo()) {
            mApiService.getHotNewsToIndex("40289f4a4d58e05c014d58f94e190000")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null) {
                                if (objectRoot.getState() == 0) {
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                    if (jMap != null) {
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>)
                                                jMap.get("t");
                                        if (mapArrayList != null) {
                                            if (mapArrayList.size() > 0) {
                                                // The size check above guarantees that index 0
                                                // exists.
                                                mPrimaryHomeHomePageTabFragmentNew.getHotNewsToIndex(mapArrayList.get(0));
                                            }
                                        }
                                    }
                                }
                            }
                            getHotNewsToIndex2();
                        }
                    });
        }
    }

    /**
     * Uses the same API method as getHotNewsToIndex with a different identifier and sends the item
     * to a separate fragment callback, so the two slots do not overwrite each other.
     */
    public void getHotNewsToIndex2() {
        if (checkNetworkInfo()) {
            mApiService.getHotNewsToIndex("40289f4a4cdb1a40014cdb1b9e9e0001")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null) {
                                if (objectRoot.getState() == 0) {
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                    if (jMap != null) {
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>)
                                                jMap.get("t");
                                        if (mapArrayList != null) {
                                            if (mapArrayList.size() > 0) {
                                                mPrimaryHomeHomePageTabFragmentNew.getHotNewsToIndex2(mapArrayList.get(0));
                                            }
                                        }
                                    }
                                }
                            }
                            // The chain continues with the fixed arguments "1" and "xx".
                            getxqvideoListToIos("1","xx");
                        }
                    });
        }
    }
    
    /**
     * The arguments are passed to the API unchanged. A direct call with other values still
     * continues the chain from getCommdisNewWapToIos onward.
     */
    public void getxqvideoListToIos(String pageSize, String classType) {
        if (checkNetworkInfo()) {
            mApiService.getxqvideoListToIos(pageSize, classType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null) {
                                if (objectRoot.getState() == 0) {
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                    if (jMap != null) {
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>)
                                                jMap.get("t");
                                        if (mapArrayList != null) {
                                            if (mapArrayList.size() > 0) {
                                                mPrimaryHomeHomePageTabFragmentNew.getxqvideoListToIos(mapArrayList);
                                            }
                                        }
                                    }
                                }
                            }
                            getCommdisNewWapToIos();
                        }
                    });
        }
    }

    /**
     * Branch point of the chain: what happens after this response depends on the login state.
     */
    public void getCommdisNewWapToIos() {
        if (checkNetworkInfo()) {
            mApiService.getCommdisNewWapToIos()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null) {
                                if (objectRoot.getState() == 0) {
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                    if (jMap != null) {
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>)
                                                jMap.get("t");
                                        if (mapArrayList != null) {
                                            if (mapArrayList.size() > 0) {
                                                mPrimaryHomeHomePageTabFragmentNew.getCommdisNewWapToIos(mapArrayList);
                                            }
                                        }
                                    }
                                }
                            }

                            // A logged-in user gets one extra request keyed by their class code
                            // before getHotNewsToIndex1; anyone else goes straight to
                            // getHotNewsToIndex1. Both paths end with the same two steps.
                            if (UserInfoHelper.getUserInfoHelper().isLogin()) {
                                String classCode2 = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
                                getweixinnews(classCode2, "1", "1");
                            } else {
                                getHotNewsToIndex1();
                            }
                        }
                    });
        }
    }

    /**
     * Because its callback continues the chain, a direct call also runs getHotNewsToIndex1 and
     * then getbaobaoqunaerToIos.
     */
    public void getweixinnews(String codes, String pageSize, String classType) {
        if (checkNetworkInfo()) {
            mApiService.getweixinnews(codes, pageSize, classType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null) {
                                if (objectRoot.getState() == 0) {
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                    if (jMap != null) {
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>)
                                                jMap.get("t");
                                        if (mapArrayList != null) {
                                            if (mapArrayList.size() > 0) {
                                                // Only the first entry is shown, even when the list
                                                // holds more.
                                                mPrimaryHomeHomePageTabFragmentNew.getweixinnews(mapArrayList.get(0));
                                            }
                                        }
                                    }
                                }
                            }
                            getHotNewsToIndex1();
                        }
                    });
        }
    }

    /**
     * Sends the same identifier as articlejsonToIos, but to a different API method, and passes a
     * single item on.
     */
    public void getHotNewsToIndex1() {
        if (checkNetworkInfo()) {
            mApiService.getHotNewsToIndex1("f0cade0c4ec8eb42014ee18506a4000b")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null) {
                                if (objectRoot.getState() == 0) {
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                    if (jMap != null) {
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>)
                                                jMap.get("t");
                                        if (mapArrayList != null) {
                                            if (mapArrayList.size() > 0) {
                                                mPrimaryHomeHomePageTabFragmentNew.getHotNewsToIndex1(mapArrayList.get(0));
                                            }
                                        }
                                    }
                                }
                            }
                            // Starts the last link of the chain.
                            getbaobaoqunaerToIos();
                        }
                    });
        }
    }

    /**
     * Final step: its callback starts no further request, so the chain ends here whatever the
     * response.
     */
    public void getbaobaoqunaerToIos() {
        if (checkNetworkInfo()) {
            mApiService.getbaobaoqunaerToIos()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> objectRoot) {
                            super.onNext(objectRoot);
                            if (objectRoot != null) {
                                if (objectRoot.getState() == 0) {
                                    HashMap<String, Object> jMap = (HashMap<String, Object>) objectRoot.getResult();
                                    if (jMap != null) {
                                        ArrayList<HashMap<String, String>> mapArrayList = (ArrayList<HashMap<String, String>>)
                                                jMap.get("t");
                                        if (mapArrayList != null) {
                                            if (mapArrayList.size() > 0) {
                                                // The whole list goes to the fragment, but only when
                                                // it is non-empty.
                                                mPrimaryHomeHomePageTabFragmentNew.getbaobaoqunaerToIos(mapArrayList);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

}
