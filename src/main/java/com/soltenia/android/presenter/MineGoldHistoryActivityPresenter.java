/*
 * Fetches a history table for the logged-in class code and user name and passes it to
 * MineGoldHistoryActivity as a list of row maps plus a header map. The reply must carry a result
 * map whose "t" entry is a list of string-to-string maps. Each row's key that contains a hyphen or
 * equals 总计 is renamed to dateStr with its value under countStr, and the last row becomes the
 * header. The activity is called back only when the header and the remaining rows are both
 * non-empty.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.MineGoldHistoryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：积分论坛
 */

public class MineGoldHistoryActivityPresenter extends BasePresenter {

    private ApiService mApiService;
    private MineGoldHistoryActivity mMineGoldHistoryActivity;

    public MineGoldHistoryActivityPresenter(MineGoldHistoryActivity mMineGoldHistoryActivity) {
        super(mMineGoldHistoryActivity);
        this.mMineGoldHistoryActivity = mMineGoldHistoryActivity;
        this.mApiService = App.getmApiService();
    }

    public void doSubmit() {
        String code = UserInfoHelper.getUserInfoHelper()
                .getLoginBean().getClassCode();// 班级代码
        String sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();// 用户名
        // The request runs on the io scheduler; the reply is handled on the main thread.
        mApiService.getlinianFabuListC(code,sname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null) {
                            super.onNext(o);
                            // Only state 0 with a HashMap result holding an ArrayList under "t"
                            // gets past these checks; anything else is dropped without a callback.
                            if (o != null && o.getState() == 0) {
                                Object obj = o.getResult();
                                if (obj != null && obj instanceof HashMap) {
                                    Object objectArray = ((HashMap<String, Object>) obj).get("t");
                                    if (objectArray != null && objectArray instanceof ArrayList) {
                                        ArrayList<HashMap<String, String>> listMap = new ArrayList<>();
                                        HashMap<String, String> hashMapTitle = new HashMap<>();
                                        // Unchecked cast: row values are assumed to be strings,
                                        // and a non-string value fails when it is read in the loop
                                        // below.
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
                                                    // 总计 must match the whole key while a hyphen may
                                                    // appear anywhere in it; when one row has several
                                                    // matching keys, the last one iterated overwrites
                                                    // dateStr and countStr.
                                                    if (key.contains("-") || key.equals("总计")) {
                                                        map.put("dateStr", key);
                                                        map.put("countStr", value);
                                                    } else {
                                                        map.put(key, value);
                                                    }

                                                }
                                                // The last row is the header: four rows give rows 0
                                                // to 2 as the list and row 3 as the header, while a
                                                // single row leaves the list empty and skips the
                                                // callback.
                                                if (i == listCatch.size() - 1) {
                                                    hashMapTitle = map;
                                                } else {
                                                    listMap.add(map);
                                                }
                                            }
                                            // onApiBack is reached only with at least two rows and
                                            // a non-empty last row.
                                            if (listMap != null && listMap.size() > 0 && hashMapTitle != null && hashMapTitle.size() > 0) {
                                                mMineGoldHistoryActivity.onApiBack(listMap, hashMapTitle);
                                            }
                                        }
                                    }

                                }
                            }

                        }

                    }

                });
    }
}
