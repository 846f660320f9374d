/*
 * Fetches a hot-topic article and its participation entries for HotParticipationActivity.
 * getRedianContent loads one article by id and passes its "t" map to the activity.
 * getHotNewsPlayContent sends the logged-in user's class code and user name with the article id,
 * page and a size of 100, then passes a non-empty "t" list back. Both run the request on the io
 * scheduler, deliver on the main thread and drop null or non-zero-state responses in a filter.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.HotParticipationActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HotParticipationActivityPresenter extends BasePresenter{
    private HotParticipationActivity mHotParticipationActivity;
    private ApiService mApiService;
    /**
     * Page number sent with each getHotNewsPlayContent request. It starts at 1, and no code in
     * this class changes it.
     */
    private int page=1;
    public HotParticipationActivityPresenter(HotParticipationActivity mHotParticipationActivity) {
        super(mHotParticipationActivity);
        this.mHotParticipationActivity = mHotParticipationActivity;
        mApiService = App.getmApiService();
    }
    public void getRedianContent(String articleId){
        mApiService.getRedianContent(articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> (classesBeanRoot != null && classesBeanRoot.getState() == 0))
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> root) {
                        super.onNext(root);
                        if (root != null && root.getState() == 0){
                            Object obj = root.getResult();
                            // A result that is not a map, or a "t" that is not itself a map, is
                            // ignored without calling the activity.
                            if (obj != null && obj instanceof  HashMap){
                                Object objectMap = ((java.util.HashMap<java.lang.String, java.lang.Object>) obj).get("t");
                                if (objectMap != null && objectMap instanceof HashMap){
                                    mHotParticipationActivity.getRedianContent((HashMap<String,String>) objectMap);
                                }
                            }
                        }
                    }
                });
    }
    public void getHotNewsPlayContent(String articleId){
        // getLoginBean must return a non-null bean. The class code and user name are read from it
        // before the request is built.
        LoginBean mLoginBean = UserInfoHelper.getUserInfoHelper().getLoginBean();
        String scode=mLoginBean.getClassCode();
        String sname=mLoginBean.getUserName();

        mApiService.getHotNewsPlayContent(scode,sname,articleId,page,100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> (classesBeanRoot != null && classesBeanRoot.getState() == 0))
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> root) {
                        super.onNext(root);
                        if (root != null && root.getState() == 0){
                            // Unlike getRedianContent, this casts without instanceof checks. A
                            // result that is not a map, or a "t" that is not a list, throws
                            // ClassCastException inside onNext. An empty list is not passed on.
                            HashMap<String, Object> jMap = (HashMap<String, Object>) root.getResult();
                            if (jMap != null){
                                ArrayList<HashMap<String, String>>  mapArrayList = (ArrayList<HashMap<String, String>>) jMap.get("t");
                                if (mapArrayList != null && mapArrayList.size() > 0){
                                    mHotParticipationActivity.getHotNewsPlayContent(mapArrayList);
                                }
                            }
                        }
                    }
                });
    }

}
