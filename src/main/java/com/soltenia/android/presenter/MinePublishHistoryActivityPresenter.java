/*
 * Loads the publish history for one module and hands it to the history activity as a list of
 * entries plus one title entry. getObservable chooses among four list endpoints by the activity's
 * model name at call time. doSubmit subscribes, checks for a state-0 result holding an ArrayList
 * under "t", and turns each key/value pair of each element into an entry keyed "dateStr" and
 * "countStr". Pairs from the last element become the title and the rest form the list. onApiBack
 * runs only when both are non-empty.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.MinePublishHistoryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MinePublishHistoryActivityPresenter extends BasePresenter {

    private MinePublishHistoryActivity mMinePublishHistoryActivity;
    private ApiService mApiService;

    public MinePublishHistoryActivityPresenter(MinePublishHistoryActivity mMinePublishHistoryActivity) {
        super(mMinePublishHistoryActivity);
        this.mMinePublishHistoryActivity=mMinePublishHistoryActivity;
        // Shared service from App, fetched once and used by every doSubmit.
        mApiService= App.getmApiService();
    }

    /**
     * 发布历史列表，判断获取不同接口
     */
    public void doSubmit() {
        // Results are observed on the main thread for the activity, and the request is subscribed
        // on the io scheduler.
        getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(MinePublishHistoryActivityPresenter.this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null) {
                            super.onNext(o);
                            // Only a state-0 response continues; anything else ends without a
                            // callback.
                            if (o != null&& o.getState()==0) {
                                Object object=o.getResult();
                                if (object!=null&&object instanceof HashMap){
                                    HashMap<String, Object> hashMap=(HashMap)object;
                                    Object objectArray=hashMap.get("t");
                                    if (objectArray!=null&&objectArray instanceof ArrayList){
                                        ArrayList<HashMap<String, String>> listCatch = (ArrayList)objectArray;
                                        ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
                                        // Stays empty when the last element has no keys, which
                                        // blocks the callback below.
                                        HashMap<String, String> listsTitle = new HashMap<String, String>();
                                        if (listCatch!=null&&listCatch.size()>0) {
                                            for (int i = 0; i < listCatch.size(); i++) {
                                                HashMap<String, String> listCatchItem = listCatch.get(i);
                                                // HashMap key order is unspecified, so entries from
                                                // one element may come out in any order.
                                                Iterator<String> m = listCatchItem.keySet().iterator();
                                                while (m.hasNext()) {
                                                    String dateStr = m.next();
                                                    String countStr = listCatchItem.get(dateStr);
                                                    HashMap<String, String> listItem = new HashMap<String, String>();
                                                    listItem.put("dateStr", dateStr);
                                                    listItem.put("countStr", countStr);
                                                    // With 4 elements, indices 0 to 2 go to lists and
                                                    // index 3 (4 - 1) becomes the title. With a single
                                                    // element lists stays empty and no callback follows.
                                                    if (i != listCatch.size() - 1) {
                                                        lists.add(listItem);
                                                    } else {
                                                        // A title element with several keys keeps only the
                                                        // last pair iterated, because each assignment
                                                        // replaces the previous map.
                                                        listsTitle = listItem;
                                                    }
                                                }
                                            }

                                            // Both the list and the title must be non-empty before
                                            // the activity is told.
                                            if (lists!=null&&lists.size()>0&&listsTitle != null&&listsTitle.size()>0) {
                                                mMinePublishHistoryActivity.onApiBack(lists,listsTitle);
                                            }

                                        }
                                    }

                                }
                            }
                        }
                    }
                });
    }
    /**
     * 方法说明： 根据不同界面调用不同接口获取发布历史列表
     */
    private Observable getObservable() {
        String code= UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        String sname=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        String modelName=mMinePublishHistoryActivity.getModelName();
        Observable observable=null;
        if ("家庭作业".equals(modelName)) {
            // Each module label maps to its own list endpoint, and all of them are called with the
            // same class code and user name. An unmatched label leaves observable null.
            observable= mApiService.getlinianFabuList(code, sname);
        }else if ("通知公告".equals(modelName)) {
            observable= mApiService.getlinianFabuListM(code, sname);
        }else if ("校园头条".equals(modelName)) {
            observable= mApiService.getlinianFabuListH(code, sname);
        }else if ("校园新闻".equals(modelName)) {
            observable= mApiService.getlinianFabuListToXiaoYuanNews(code, sname);
        }
        return  observable;
    }
}
