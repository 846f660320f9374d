/*
 * Loads entries for the customer service screen. getCommblePro requests a fixed category string
 * with a client key from getClienStr and passes a non-empty "t" list to
 * CustomerServiceActivity.onApiReturn. The flow matches the common-problem presenter, differing
 * only in the category string and the target activity.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.CustomerServiceActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerServiceActivityPresenter extends BasePresenter {
    private CustomerServiceActivity mCustomerServiceActivity;
    private ApiService mApiService;

    public CustomerServiceActivityPresenter(CustomerServiceActivity customerServiceActivity) {
        super(customerServiceActivity);
        this.mCustomerServiceActivity = customerServiceActivity;
        mApiService = App.getmApiService();
    }


    public void getCommblePro() {
        // The request runs on the io scheduler, and the filter and onNext run on the main thread.
        // Roots that are null or have a non-zero state are dropped before onNext, so the activity
        // is never called for them.
        mApiService.getCommblePro("客服中心", getClienStr())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .filter(classesBeanRoot -> (classesBeanRoot != null && classesBeanRoot.getState() == 0))
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> root) {
                        super.onNext(root);
                        if (root != null && root.getState() == 0) {
                            Object obj = root.getResult();
                            // Each level is type-checked before casting. A result that is not a
                            // HashMap, a "t" that is not an ArrayList, or an empty list ends here
                            // without calling the activity.
                            if (obj != null && obj instanceof HashMap) {
                                Object objectArray = ((java.util.HashMap<java.lang.String, java.lang.Object>) obj).get("t");
                                if (objectArray != null && objectArray instanceof ArrayList) {
                                    ArrayList<HashMap<String, String>> listCatch = (ArrayList<HashMap<String, String>>) objectArray;
                                    if (listCatch != null && listCatch.size() > 0) {
                                        mCustomerServiceActivity.onApiReturn(listCatch);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Maps the current color resource id to a client key. R.color.color_parents gives "pmWapshow"
     * and R.color.color_schoolmanager gives "pmParshow". Any unmatched color returns the empty
     * string.
     */
    public String getClienStr() {
        String Str = "";
        int color = mCustomerServiceActivity.getCurrentColor();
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
