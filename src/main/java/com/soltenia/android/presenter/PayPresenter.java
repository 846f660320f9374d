/*
 * Fetches payment-screen values from ApiService and hands each result to a callback on the
 * PayActivity given to the constructor. Each public method builds one Rx chain. The request runs
 * on the io scheduler. The response is observed on the main thread, and responses that are null or
 * have a state other than 0 are dropped. The "t" entry of the result map then goes to an activity
 * method. Three methods also send a class code, a user name and a device id built from Build field
 * lengths. Apart from the activity and the api service, no state is shared between calls.
 */
package com.soltenia.android.presenter;

import android.os.Build;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PayActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayPresenter extends BasePresenter {

    private ApiService mApiService;
    /**
     * Every delivered result ends up in a method of this activity, which is the same object passed
     * to the base presenter.
     */
    private PayActivity mPayActivity;
    public PayPresenter(PayActivity payActivity) {
        super(payActivity);
        mPayActivity = payActivity;
        // Taken from App once at construction, and every request in this class goes through it.
        mApiService = App.getmApiService();
    }

    public void getPayShowTopText() {
        // subscribeOn affects the upstream wherever it sits in the chain, so the request runs on
        // the io scheduler. The filter and onNext come after observeOn and so run on the main
        // thread, which is where the activity callback is invoked.
        mApiService.getPayShowTopText("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> classesBeanRoot != null && classesBeanRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getState() == 0) {
                            // The result is cast to HashMap and its "t" value to String, so a
                            // result of another shape makes the cast throw inside onNext.
                            String t = (String) ((HashMap) o.getResult()).get("t");
                            mPayActivity.getPayShowTopText(t);
                       
                        }


                    }
                });

    }
    public void getPayEndDateToAndroid() {
        // These stay empty strings unless a user is logged in, and only then are the class code
        // and user name filled in.
        String code = "";
        String sname = "";

        // The id is "35" followed by 13 digits, each the length of one Build field modulo 10, for
        // 15 characters in all. Because the leftmost operand is a String, each + appends a digit
        // as text rather than adding. For example, a 12-character BOARD contributes 2 and a
        // 7-character BRAND contributes 7. The same expression is repeated in
        // getYwshuyingEndDateToUP and getRecageListToUser, so all three send the same id on one
        // device.
        String cid = "35" +
                Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ;
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        }
            mApiService.getPayEndDateToAndroid(code,sname,cid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).filter(new Func1<Root<Object>, Boolean>() {
                @Override
                public Boolean call(Root<Object> classesBeanRoot) {
                    // Only a non-null root with state 0 reaches onNext, and anything else is
                    // dropped without any callback to the activity.
                    return classesBeanRoot != null && classesBeanRoot.getState() == 0;



                }
            }).subscribe(new Subscriber2<Root<Object>>(this) {
                @Override
                public void onNext(Root<Object> o) {
                    super.onNext(o);
                    if (o != null && o.getState() == 0) {

                        String t = (String) ((HashMap) o.getResult()).get("t");
                        // The "t" string from a successful response is passed to getPayEndDate.
                        mPayActivity.getPayEndDate(t);
                        
                    }


                }
            });

    }

    /**
     * Sends the same getPayEndDateToAndroid request as the method above, with the same rules for
     * code, name and cid.
     */
    public void getYwshuyingEndDateToUP() {
        String code = "";
        String sname = "";
        String cid = "35" +
                Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ;
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        }
            mApiService.getPayEndDateToAndroid(code, sname,cid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).filter(new Func1<Root<Object>, Boolean>() {
                @Override
                public Boolean call(Root<Object> classesBeanRoot) {
                    return classesBeanRoot != null && classesBeanRoot.getState() == 0;

                }
            }).subscribe(new Subscriber2<Root<Object>>(this) {
                @Override
                public void onNext(Root<Object> o) {
                    super.onNext(o);
                    if (o != null && o.getState() == 0) {
                        String s = (String)((HashMap) o.getResult()).get("t");
                      
                    }
                }
            });


    }




    /**
     * Column and month are passed straight through. Here "t" is converted with toString() instead
     * of a String cast, so a number is accepted too, but a missing "t" throws on the null.
     */
    public void getStartDateAndEndDateToMoney(String column, String month) {
        mApiService.getStartDateAndEndDateToMoney(column, month)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).filter(new Func1<Root<Object>, Boolean>() {
            @Override
            public Boolean call(Root<Object> classesBeanRoot) {
                return classesBeanRoot != null && classesBeanRoot.getState() == 0;

            }
        }).subscribe(new Subscriber2<Root<Object>>(this) {
            @Override
            public void onNext(Root<Object> o) {
                super.onNext(o);
                if (o!=null && o.getState()==0){
                    String t = ((HashMap) o.getResult()).get("t").toString();
                     mPayActivity.getStartDateAndEndDateToMoney(t);

                }


            }
        });


    }
    public void getRecageListToUser() {
        // The login bean is used without an isLogin() check, so a null bean makes these calls
        // throw here.
        LoginBean bean = UserInfoHelper.getUserInfoHelper().getLoginBean();
        String scode =bean.getClassCode();
        String sname = bean.getUserName();
        String cid = "35" +
                Build.BOARD.length()%10 +
                Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 +
                Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 +
                Build.HOST.length()%10 +
                Build.ID.length()%10 +
                Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 +
                Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 +
                Build.TYPE.length()%10 +
                Build.USER.length()%10 ;
            // This chain has no filter stage, so the state and the result types are checked inside
            // onNext instead.
            mApiService.getYwshuyingEndDate(scode, sname,cid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io()).subscribe(new Subscriber2<Root<Object>>(this) {

                @Override
                public void onNext(Root<Object> o) {
                    super.onNext(o);

                    // Each level is type-checked before it is cast: the result must be a HashMap
                    // and its "t" an ArrayList. An empty list is not forwarded, so the activity is
                    // called only when at least one entry exists.
                    if (o != null && o.getState() == 0) {
                        Object obj = o.getResult();
                        if (obj != null && obj instanceof HashMap) {
                            Object objecHashMap ;
                            objecHashMap = ((HashMap) obj).get("t");
                            if (objecHashMap != null &&
                                    objecHashMap instanceof ArrayList) {
                                // The String element type is not checked, since this cast only
                                // converts the list reference.
                                ArrayList<String> mapList = (ArrayList<String>) objecHashMap;
                                if (mapList != null && mapList.size() > 0) {
                                    mPayActivity.getRecageListToUser(mapList);
                                }
                            }
                        }
                    }
                }
            });

    }

    /**
     * The count is sent unchanged, and the "t" string of a successful response is passed to
     * setkemuMoney.
     */
    public void getKemuPayMoney(int count) {
        mApiService.getKemuPayMoneyByCount(count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> classesBeanRoot != null && classesBeanRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o!=null&& o.getState()==0){
                            String t = (String) ((HashMap) o.getResult()).get("t");
                            mPayActivity.setkemuMoney(t);
                        }
                    }
                });
    }

    /**
     * Works like getPayShowTopText: it sends an empty-string argument and delivers "t" through
     * setYSYMonthMoney.
     */
    public void getYSYMonthMoney() {
        mApiService.getYSYMonthMoney("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> classesBeanRoot != null && classesBeanRoot.getState() == 0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o!=null&& o.getState()==0){
                            String t = (String) ((HashMap) o.getResult()).get("t");
                           mPayActivity.setYSYMonthMoney(t);

                        }

                    }
                });


    }
}
