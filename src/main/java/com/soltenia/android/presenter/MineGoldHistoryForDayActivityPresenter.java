/*
 * Requests one day's reward records for the logged-in user and hands the resulting rows to the
 * day-history activity. getObservable chooses between two endpoints by the teacher flag, and
 * doSubmit subscribes to that call, then unwraps the response into a list of string maps taken
 * from the "t" entry of the result. Both steps read the class code and user name from
 * UserInfoHelper's login bean, so a login must be present before either is called.
 */
package com.soltenia.android.presenter;

import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.MineGoldHistoryForDayActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineGoldHistoryForDayActivityPresenter extends BasePresenter {

    private MineGoldHistoryForDayActivity mMineGoldHistoryForDayActivity;
    private ApiService mApiService;

    public MineGoldHistoryForDayActivityPresenter(MineGoldHistoryForDayActivity mineGoldHistoryForDayActivity) {
        super(mineGoldHistoryForDayActivity);
        mMineGoldHistoryForDayActivity=mineGoldHistoryForDayActivity;
        // The service is fetched once here from App and reused by every request this presenter
        // makes.
        mApiService=App.getmApiService();
    }

    /**
     * Builds the call without subscribing to it. Either endpoint gets the same class code, user
     * name and date, and only isTeacher decides which one is used; for example, false gives
     * getDayMoneyRec.
     */
    public Observable<Root<Object>> getObservable(boolean isTeacher,String dayDate) {
        String code= UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        String sname=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        if (!isTeacher){
            return mApiService.getDayMoneyRec(code,sname,dayDate);
        }else{
            return mApiService.getDayMoneyRecToIos(code,sname,dayDate);
        }

    }


    /**
     * 获取日奖励记录，教师调用 getDayMoneyRecToIos 接口
     * @param isTeacher 是否为教师
     * @param dayDate 日期
     */
    public void doSubmit(boolean isTeacher,String dayDate) {
        // observeOn moves onNext to the Android main thread so the activity can update views.
        // subscribeOn makes the subscription, and so the request, start on the io scheduler
        // wherever it sits in the chain.
        getObservable(isTeacher,dayDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(MineGoldHistoryForDayActivityPresenter.this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        // Only state 0 is handled; a null root or any other state ends here
                        // without calling the activity.
                        if (o != null&& o.getState()==0) {
                            Object object=o.getResult();
                            // The result is typed Object, so its shape is tested at runtime: it
                            // must be a HashMap whose "t" entry is an ArrayList, otherwise nothing
                            // reaches the activity.
                            if (object!=null&&object instanceof HashMap){
                                HashMap<String, Object> hashMap=(HashMap)object;
                                Object objectArray=hashMap.get("t");
                                if (objectArray!=null&&objectArray instanceof ArrayList){
                                    // The raw cast is unchecked, so elements are assumed to be
                                    // string-to-string maps. An empty list still passes the null
                                    // test and is forwarded.
                                    ArrayList<HashMap<String, String>> listCatch = (ArrayList)objectArray;
                                    if(listCatch!= null){
                                        mMineGoldHistoryForDayActivity.getDayMoneyRec(listCatch);
                                    }

                                }
                            }

                        }
                    }
                });
    }

    TextView smoked_detail_111;// TextView的实例
    TextView smoked_detail_112;// TextView的实例
    TextView smoked_detail_114;// TextView的实例
    TextView smoked_detail_115;// TextView的实例
    TextView smoked_detail_121;// TextView的实例
    TextView smoked_detail_122;// TextView的实例
    TextView smoked_detail_124;// TextView的实例
    TextView smoked_detail_125;// TextView的实例
    TextView smoked_detail_131;// TextView的实例
    TextView smoked_detail_132;// TextView的实例
    TextView smoked_detail_134;// TextView的实例
    TextView smoked_detail_135;// TextView的实例
    TextView smoked_detail_141;// TextView的实例
    TextView smoked_detail_142;// TextView的实例
    TextView smoked_detail_144;// TextView的实例
    TextView smoked_detail_145;// TextView的实例
    TextView smoked_detail_211;// TextView的实例
    TextView smoked_detail_212;// TextView的实例
    TextView smoked_detail_213;// TextView的实例
    TextView smoked_detail_214;// TextView的实例
    TextView smoked_detail_215;// TextView的实例
    TextView smoked_detail_221;// TextView的实例
    TextView smoked_detail_222;// TextView的实例
    TextView smoked_detail_223;// TextView的实例
    TextView smoked_detail_224;// TextView的实例
    TextView smoked_detail_225;// TextView的实例
    TextView smoked_detail_231;// TextView的实例
    TextView smoked_detail_232;// TextView的实例
    TextView smoked_detail_233;// TextView的实例
    TextView smoked_detail_234;// TextView的实例
    TextView smoked_detail_235;// TextView的实例
}
