/*
 * Submits a sign-up form for SignUpActivity. A response with a nonzero state shows the server
 * message as a toast and stops. A successful one shows a success toast and finishes the activity.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.SignUpActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignUpPresenter extends BasePresenter{
    private ApiService mApiService;
    private SignUpActivity mSignUpActivity;

    public SignUpPresenter(SignUpActivity signUpActivity) {
        super(signUpActivity);
        mSignUpActivity=signUpActivity;
        mApiService= App.getmApiService();
    }

    public void doCommite(String schoolId,String name,String sex,String age
            ,String parentsName,String phone,String address,String grarde,String remark){
        // The conditions short-circuit in order: no network, then a request already loading, then
        // checkParm() on the activity. The first false means no request is sent.
        if (checkNetworkInfo()&&!isLoading()&&mSignUpActivity.checkParm()){
            // The arguments follow the ApiService signature's order, not this method's: address
            // comes before age, and sex and parentsName come last. Keep both orders in step when
            // changing either one.
            mApiService.signUp(schoolId,name,address,age,grarde,phone,remark,sex,parentsName)
                    .filter(objectRoot ->{
                        boolean flag;
                        if (objectRoot!=null&&objectRoot.getState()==0){
                            flag=true;
                        }else {
                            flag=false;
                        }

                        if (!flag){
                            showToast(objectRoot.getMessage());
                        }
                        return flag;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Root<Object>>(this) {
                        @Override
                        public void onNext(Root<Object> o) {
                            super.onNext(o);
                            showToast("报名成功");
                            mSignUpActivity.finish();
                        }
                    });
        }
    }
}
