/*
 * Loads a list of entries for the problem screen and hands it to CommonProblemActivity.
 * getCommblePro sends a fixed category string together with a client key from getClienStr, which
 * maps the activity's current color resource to one of three keys. Responses with state 0 whose
 * result holds a non-empty "t" list reach onApiReturn.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.CommonProblemActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonProblemActivityPresenter extends BasePresenter{
    private CommonProblemActivity mCommonProblemActivity;
    private ApiService mApiService;

    public CommonProblemActivityPresenter (CommonProblemActivity mCommonProblemActivity ){
        super(mCommonProblemActivity);
        this.mCommonProblemActivity = mCommonProblemActivity;
        mApiService = App.getmApiService();
    }


    public void getCommblePro() {
        // subscribeOn runs the request on the io scheduler, and observeOn delivers results to the
        // main thread, so both the filter and onNext run there. The filter already drops null
        // roots and non-zero states, so the check repeated in onNext always passes for values that
        // reach it.
        mApiService.getCommblePro("常见问题", getClienStr())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> (classesBeanRoot != null && classesBeanRoot.getState() == 0))
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> root) {
                        super.onNext(root);
                        if (root != null && root.getState() == 0){
                            Object obj = root.getResult();
                            // The instanceof checks keep bad shapes from throwing. A result that
                            // is not a HashMap, or a "t" that is not an ArrayList, is ignored
                            // silently. An empty list also skips onApiReturn.
                            if (obj != null && obj instanceof HashMap) {
                                Object objectArray = ((java.util.HashMap<java.lang.String, java.lang.Object>)obj).get("t");
                                if (objectArray != null && objectArray instanceof  ArrayList) {
                                    ArrayList<HashMap<String, String>> listCatch = (ArrayList<HashMap<String, String>>) objectArray;
                                    if (listCatch != null && listCatch.size() > 0) {
                                        mCommonProblemActivity.onApiReturn(listCatch);
                                    }
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Compares the activity's color resource id against three colors. For example,
     * R.color.color_teacher gives "pmTeashow". Any other color leaves the empty string, which is
     * still sent as the client parameter.
     */
    public String getClienStr() {
        String Str = "";
        int color = mCommonProblemActivity.getCurrentColor();
        if (color == R.color.color_parents) {
            Str = "pmWapshow";
        } else if (color == R.color.color_schoolmanager) {
            Str = "pmParshow";
        } else if (color == R.color.color_teacher) {
            Str = "pmTeashow";
        }
        return Str;
    }
}
