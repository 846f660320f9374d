/*
 * Builds and sends pay-order requests for the current user and passes the server replies to the
 * payment screen. addOrder and getKemuStartDateAndEndDate read the class code and user name from
 * the login state and add a cid derived from the device. All three requests run on the io
 * scheduler and keep only replies with state 0. They then call back into PayOrderActivity on the
 * main thread. The presenter holds no state beyond the activity and the ApiService taken from App.
 */
package com.soltenia.android.presenter;

import android.os.Build;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PayOrderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayOrderPresenter extends BasePresenter {

    private ApiService mApiService;
    private PayOrderActivity mPayOrderActivity;

    public PayOrderPresenter(PayOrderActivity mPayOrderActivity) {
        super(mPayOrderActivity);
        this.mPayOrderActivity = mPayOrderActivity;
        mApiService = App.getmApiService();
    }


    /** 提交订单，cid 由设备 Build 信息生成 */
    public void addOrder(String ywmonth, String xsmonth, String yymonth, String ywstartDate, String xsstartDate, String yystartDate, String ywendDate, String xsendDate, String yyendDate, String ywcolumn, String xscolumn, String yycolumn, String payType,
                         String ketype,String selketype,String moneyall) {
        // Without a login, code and sname stay empty strings and are still sent.
        String code = "";
        String sname = "";
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        }
        // cid is "35" followed by thirteen digits, each the length of one Build field modulo 10.
        // Concatenation starts from a String, so the digits are appended in order, not summed. For
        // example, a BOARD of "board01" (7) and a BRAND of "brandx" (6) give "3576…", and the full
        // value is 15 characters.
        final String cid = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
        mApiService.addOrder(ywmonth, xsmonth, yymonth, ywstartDate, xsstartDate, yystartDate, ywendDate, xsendDate, yyendDate, ywcolumn, xscolumn, yycolumn
                , cid, code, sname, payType, ketype,selketype,moneyall).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).filter(new Func1<Root, Boolean>() {
            @Override
            public Boolean call(Root classesBeanRoot) {
                return classesBeanRoot != null && classesBeanRoot.getState() == 0;
            }
        }).subscribe(new Subscriber2<Root<Object>>(this) {
            @Override
            public void onNext(Root<Object> o) {
                super.onNext(o);
                if (o != null && o.getState() == 0) {
                    // The result is read as a map, and its "t" entry goes to the activity together
                    // with the server message; a result of another type throws a
                    // ClassCastException here.
                    Object t = ((HashMap<String, Object>) o.getResult()).get("t");
                    mPayOrderActivity.addOrder(t, o.getMessage());
                }
            }
        });

    }


    /** 查询订单状态 */
    public void getOrderState(String tredNo) {
        // Only a reply with state 0 reaches the activity, and getOrderState() receives no data
        // from it, so the call serves purely as a success signal for the given trade number.
        mApiService.getOrderState(tredNo).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(new Func1<Root, Boolean>() {
                    @Override
                    public Boolean call(Root classesBeanRoot) {
                        return classesBeanRoot != null && classesBeanRoot.getState() == 0;
                    }
                })
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getState() == 0) {
                            mPayOrderActivity.getOrderState();
                        }
                    }
                });
    }

    /**
     * Sends the two type selectors together with the same class code, user name and cid as
     * addOrder. The returned string list goes to the activity's getKeMoney.
     */
    public void getKemuStartDateAndEndDate(String ketype,String selkeType){
        String code = "";
        String sname = "";
        if (UserInfoHelper.getUserInfoHelper().isLogin()) {
            code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        }
        // The same derivation as in addOrder, so both requests carry an identical cid on one
        // device.
        final String cid = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;

    mApiService.getKemuStartDateAndEndDate(ketype,selkeType,code,sname,cid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .filter(new Func1<Root, Boolean>() {
                @Override
                public Boolean call(Root classesBeanRoot) {
                    return classesBeanRoot != null && classesBeanRoot.getState() == 0;
                }
            }).subscribe(new Subscriber2<Root<Object>>(this) {
        @Override
        public void onNext(Root<Object> o) {
            super.onNext(o);
            if (o != null && o.getState() == 0) {
                Object obj = o.getResult();
                final PayOrderPresenter mPayPresenter = new PayOrderPresenter(mPayOrderActivity);
                if(obj!=null) {
                    try {
                        // The list is forwarded only when the result is a HashMap whose "t" entry
                        // is an ArrayList; any other shape is ignored without notice.
                        if (obj instanceof HashMap) {
                            Object objectArray = ((HashMap) obj).get("t");
                            if (objectArray!=null&&objectArray instanceof ArrayList) {
                                // The unchecked cast only sets the compile-time type; the elements
                                // are not checked to be strings here.
                                List<String> list = (List<String>) objectArray;
                                mPayOrderActivity.getKeMoney(list);
                            }
                        }
                    }catch(Exception e){
                        // Any exception thrown during extraction or inside getKeMoney is shown as
                        // a toast through the separate presenter instance built for the same
                        // activity.
                        mPayPresenter.showToast(e.toString());
                    }
                }



            }
        }
    });
}


}
