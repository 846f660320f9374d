/*
 * Loads the class list for the logged-in user's school and hands it to the parents-meeting screen.
 * Accounts whose web type is not "0" skip the request, and the user's own class code goes straight
 * to the screen instead. The presenter keeps the activity and the shared ApiService taken from
 * App. getClasses runs the request on the io scheduler and delivers the reply through Subscriber2
 * on the Android main thread.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.ClassesBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.ParentsMettingActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ParentsMettingPresenter extends BasePresenter {
    private ApiService mApiService;
    private ParentsMettingActivity mParentsMettingActivity;

    public ParentsMettingPresenter(ParentsMettingActivity mParentsMettingActivity) {
        super(mParentsMettingActivity);
        this.mParentsMettingActivity = mParentsMettingActivity;
        mApiService = App.getmApiService();
    }

    /*获取年级班级的信息*/
    public void getClasses() {
        // With no network or no logged-in user nothing happens, and no callback reaches the
        // activity.
        if (checkNetworkInfo() && UserInfoHelper.getUserInfoHelper().isLogin()) {
            String webType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
            String schoolId = UserInfoHelper.getUserInfoHelper().getLoginBean().getSchoolId();
            // Only web type "0" fetches the school-wide class list; any other value, an empty
            // string included, takes the else branch.
            if (webType.equals("0")) {
                // The filter drops null replies and replies whose state is not 0, so onNext only
                // receives successful responses.
                mApiService.getSchoolClassList(schoolId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).filter(new Func1<Root<List<ClassesBean>>, Boolean>() {
                    @Override
                    public Boolean call(Root<List<ClassesBean>> classesBeanRoot) {
                        return classesBeanRoot != null && classesBeanRoot.getState() == 0;
                    }
                }).subscribe(new Subscriber2<Root<List<ClassesBean>>>(this) {
                    @Override
                    public void onNext(Root<List<ClassesBean>> o) {
                        super.onNext(o);
                        if (o != null && o.getState() == 0) {
                            mParentsMettingActivity.getClasses((ArrayList<ClassesBean>) o.getT());
                        }
                    }
                });
            } else {
                String classCode = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
                // The class code and a fixed title string go to isStudentORTeacher without any
                // network call.
                mParentsMettingActivity.isStudentORTeacher(classCode, "班级家长会");
            }
        }

    }
}
