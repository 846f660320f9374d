/*
 * Loads a table for the logged-in class code and user name and hands it to MineGoldActivity as a
 * list of row maps plus one header map. The reply's result must be a map whose "t" entry is a list
 * of string-to-string maps; each row's date-like key is renamed to dateStr with its value under
 * countStr, and the third row from the end is taken as the header. The activity is called back
 * only when both the header and the remaining rows are non-empty; otherwise the reply is dropped
 * without notice.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.MineGoldActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：积分论坛
 */

public class MineGoldActivityPresenter extends BasePresenter {

    private ApiService mApiService;
    private MineGoldActivity mMineGoldActivity;

    public MineGoldActivityPresenter(MineGoldActivity mMineGoldActivity) {
        super(mMineGoldActivity);
        this.mMineGoldActivity = mMineGoldActivity;
        this.mApiService = App.getmApiService();
    }

    public void doSubmit() {
        String code = UserInfoHelper.getUserInfoHelper()
                .getLoginBean().getClassCode();// 班级代码
        String sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();// 用户名
         // Network work runs on the io scheduler; onNext, and so onApiBack, runs on the main
         // thread.
         mApiService.getMoneyRecToFabuCount(code,sname)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        // A state other than 0, a null result, or a result that is not a HashMap
                        // ends the handler with no callback.
                        if (o != null && o.getState() == 0) {
                            Object obj = o.getResult();
                            if (obj != null && obj instanceof HashMap) {
                                Object objectArray = ((HashMap<String, Object>) obj).get("t");
                                if (objectArray != null && objectArray instanceof ArrayList) {
                                    ArrayList<HashMap<String, String>> listMap = new ArrayList<>();
                                    HashMap<String, String> hashMapTitle = new HashMap<>();
                                    // Unchecked cast: row values are assumed to be strings, and a
                                    // non-string value fails when it is read in the loop below.
                                    ArrayList<HashMap<String, String>> listCatch = (ArrayList<HashMap<String, String>>) objectArray;
                                    HashMap<String, String> mapCatch;
                                    if (listCatch != null && listCatch.size() > 0) {
                                        for (int i = 0; i < listCatch.size(); i++) {
                                            mapCatch = listCatch.get(i);
                                            Iterator<String> m = mapCatch.keySet().iterator();
                                            HashMap<String, String> map = new HashMap<>();
                                            while (m.hasNext()) {
                                                String key = m.next();
                                                String value = mapCatch.get(key);
                                                // A key containing 月, 年总计 or a hyphen is moved to
                                                // dateStr and countStr; if one row has several such
                                                // keys, the last one iterated wins, and HashMap
                                                // gives no fixed order.
                                                if (key.contains("月") || key.contains("年总计") || key.contains("-")) {
                                                    map.put("dateStr", key);
                                                    map.put("countStr", value);
                                                } else {
                                                    map.put(key, value);
                                                }

                                            }
                                            // With five rows, index 2 becomes the header and rows
                                            // 0, 1, 3 and 4 the list; with fewer than three rows
                                            // no index matches, the header stays empty and
                                            // onApiBack is never called.
                                            if (i == listCatch.size() - 3) {
                                                hashMapTitle = map;
                                            } else {
                                                listMap.add(map);
                                            }
                                        }
                                        if (listMap != null && listMap.size() > 0 && hashMapTitle != null && hashMapTitle.size() > 0) {
                                            mMineGoldActivity.onApiBack(listMap,hashMapTitle);
                                        }
                                    }
                                }

                            }
                        }

                    }
                });
    }
}
