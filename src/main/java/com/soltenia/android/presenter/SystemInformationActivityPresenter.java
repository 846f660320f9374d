/*
 * Loads system messages for SystemInformationActivity. getCommblePro sends a fixed category string
 * plus a client string chosen from the activity's current color. On the main thread, a non-empty
 * "t" list of string maps from the result is passed to onApiReturn.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.SystemInformationActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemInformationActivityPresenter extends BasePresenter{
    private ApiService mApiService;
    private SystemInformationActivity mSystemInformationActivity;

    public SystemInformationActivityPresenter(SystemInformationActivity systemInformationActivity) {
        super(systemInformationActivity);
        mSystemInformationActivity=systemInformationActivity;
        mApiService= App.getmApiService();
    }

    public void getCommblePro(){
        // getClienStr() runs when the request is built, so the color at call time decides which
        // client string is sent.
        mApiService.getCommblePro("系统消息",getClienStr())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(objectRoot -> objectRoot!=null&&objectRoot.getState()==0)
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        // The filter already guarantees this check. The instanceof checks below
                        // make an unexpected result shape, or a missing or empty "t" list, end
                        // without a callback.
                        if (o!=null&&o.getState()==0){
                            Object obj=o.getResult();
                            if (obj!=null&&obj instanceof HashMap){
                                Object objecHashMap=((HashMap)obj).get("t");
                                if (objecHashMap!=null&&objecHashMap instanceof ArrayList){
                                    ArrayList<HashMap<String,String>> listCatch=(ArrayList<HashMap<String,String>>)objecHashMap;
                                    if (listCatch!=null&&listCatch.size()>0){
                                        mSystemInformationActivity.onApiReturn(listCatch);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Compares the activity's color resource id with three known ids. For example,
     * R.color.color_teacher gives "pmTeashow". Any other id leaves the starting empty string,
     * which is still returned and sent as the request parameter.
     */
    public String getClienStr(){
        String clientStr="";
        int color =mSystemInformationActivity.getCurrentColor();
        if (color== R.color.color_parents){
            clientStr="pmWapshow";
        } else if(color== R.color.color_schoolmanager){
            clientStr="pmParshow";
        }else if (color== R.color.color_teacher){
            clientStr="pmTeashow";
        }
        return clientStr;
    }
}
