/*
 * Fetches parent-meeting data for a class, loads its comment list and posts new comments, passing
 * results to the meeting activity. Each request runs on the io scheduler and is observed on the
 * main thread. A filter lets through only non-null responses with state 0 and a non-null body, so
 * each onNext works on a successful payload. The two getMetting overloads differ only in where the
 * class id comes from. getMetting and publishCommite read login details from the UserInfoHelper
 * captured at construction.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.MeetingCommentBean;
import com.soltenia.android.api.bean.ParentsMettingBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.ParentsMettingActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParentsMettingActivityPresenter extends BasePresenter {

    private ParentsMettingActivity mParentsMettingActivity;
    private ApiService mApiService;
    /**
     * The helper is captured once, but the login bean itself is fetched at each call, so values
     * reflect the current login.
     */
    private UserInfoHelper mUserInfoHelper;

    public ParentsMettingActivityPresenter(ParentsMettingActivity parentsMettingActivity) {
        super(parentsMettingActivity);
        mParentsMettingActivity=parentsMettingActivity;
        mApiService=App.getmApiService();
        mUserInfoHelper = UserInfoHelper.getUserInfoHelper();
    }

    /**
     * 获取当前登录班级的会议信息
     * @param model_tag 模块标识
     */
    public void getMetting(String model_tag) {
        // When checkNetworkInfo() returns false nothing is sent and the activity gets no callback.
        if (checkNetworkInfo()) {
            String schoolId=mUserInfoHelper.getLoginBean().getSchoolId();
            String classId=mUserInfoHelper.getLoginBean().getClassNo();
            // Because filter sits after observeOn, the check runs on the main thread; responses
            // that fail it never reach onNext.
            mApiService.getParentsMetting(schoolId,model_tag,classId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .filter(root -> root!= null&&root.getT()!=null&&root.getState()==0)
                    .subscribe(new Subscriber2<Root<ParentsMettingBean>>(this){
                        @Override
                        public void onNext(Root<ParentsMettingBean> o) {
                            super.onNext(o);
                            // Guards the activity call with isDestory(), so a response that
                            // arrives when it returns true is dropped.
                            if (!isDestory()) {
                                ParentsMettingBean mettingBean=o.getT();
                                mParentsMettingActivity.initPager(mettingBean);
                            }
                        }
                    });
        }
    }
    /**
     * 获取指定班级的会议信息
     * @param classId 班级 id
     * @param model_tag 模块标识
     */
    public void getMetting(String classId,String model_tag) {
        // Same request as above, but the class id comes from the caller instead of the login
        // bean's class number.
        if (checkNetworkInfo()) {
            String schoolId=mUserInfoHelper.getLoginBean().getSchoolId();
            mApiService.getParentsMetting(schoolId,model_tag,classId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .filter(root -> root!= null&&root.getT()!=null&&root.getState()==0)
                    .subscribe(new Subscriber2<Root<ParentsMettingBean>>(this){
                        @Override
                        public void onNext(Root<ParentsMettingBean> o) {
                            super.onNext(o);
                            if (!isDestory()) {
                                ParentsMettingBean mettingBean=o.getT();
                                mParentsMettingActivity.initPager(mettingBean);
                            }
                        }
                    });
        }
    }
    /**
     * 获取会议评论列表
     * @param mettingId 会议 id
     */
    public void getCommiteList(String mettingId) {
        // Unlike getMetting, this request is sent without a checkNetworkInfo() gate.
        mApiService.getMeetingCommentList(mettingId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .filter(root -> root!= null&&root.getT()!=null&&root.getState()==0)
                .subscribe(new Subscriber2<Root<List<MeetingCommentBean>>>(this){
                    @Override
                    public void onNext(Root<List<MeetingCommentBean>> o) {
                        super.onNext(o);
                                // getT() is non-null here because of the filter, though the list
                                // may be empty.
                                mParentsMettingActivity.initList(o.getT());
                    }
                });
    }
    /**
     * 发表评论
     * @param content 评论内容
     * @param mettingId 会议 id
     * @param model_tag 模块标识
     */
    public void publishCommite(String content, String mettingId, String model_tag) {
        // The commenter is identified by the login's uuid and web type, both read at call time.
        String curId = mUserInfoHelper.getLoginBean().getUuid();
        String type = mUserInfoHelper.getLoginBean().getWebType();
        mApiService.publishComment(mettingId,content,curId,type,model_tag).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .filter(root -> root!= null&&root.getT()!=null&&root.getState()==0)
                .subscribe(new Subscriber2<Root<Object>>(this){
                    @Override
                    public void onNext(Root<Object> o) {
                        // Only the base onNext runs; no activity method is called after a
                        // successful post.
                        super.onNext(o);
                    }
                });
    }
}
