/*
 * Loads publish counts for one module and passes them to the detail activity as a list plus one
 * separate title entry. getObservable picks the endpoint from the activity's current model name
 * each time doSubmit runs. doSubmit flattens the "t" list of maps into single-pair entries keyed
 * "dateStr" and "countStr". It sets aside the entries of the third-from-last element as the title
 * and calls onApiBack only when both parts are non-empty.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.MinePublishDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MinePublishDetailActivityPresenter extends BasePresenter {

    private MinePublishDetailActivity mMinePublishDetailActivity;
    private ApiService mApiService;

    public MinePublishDetailActivityPresenter(MinePublishDetailActivity minePublishDetailActivity) {
        super(minePublishDetailActivity);
        mMinePublishDetailActivity=minePublishDetailActivity;
        mApiService=App.getmApiService();
    }


    /**
     * 根据不同模块调用不同接口获取发布统计
     */
    public void doSubmit() {
        // The endpoint is chosen at this point, so changing the activity's model name before
        // calling doSubmit changes which count is requested.
        getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber2<Root<Object>>(MinePublishDetailActivityPresenter.this) {
                    @Override
                    public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null&& o.getState()==0) {
                            Object object=o.getResult();
                            if (object!=null&&object instanceof HashMap){
                                HashMap<String, Object> hashMap=(HashMap)object;
                                Object objectArray=hashMap.get("t");
                                if (objectArray!=null&&objectArray instanceof ArrayList){
                                    ArrayList<HashMap<String, String>> listCatch = (ArrayList)objectArray;
                                    // Collects every flattened entry except those from the title
                                    // element.
                                    ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
                                    // Starts empty and stays empty, which blocks the callback
                                    // below, unless an element sits at index size - 3.
                                    HashMap<String, String> listsTitle = new HashMap<String, String>();
                                    if (listCatch!=null&&listCatch.size()>0) {
                                        for (int i = 0; i < listCatch.size(); i++) {
                                            HashMap<String, String> listCatchItem = listCatch.get(i);
                                            // Each key/value pair of an element becomes its own
                                            // entry. HashMap iteration order is unspecified, so
                                            // entries from one element carry no fixed order.
                                            Iterator<String> m = listCatchItem.keySet().iterator();
                                            while (m.hasNext()) {
                                                String dateStr = m.next();
                                                String countStr = listCatchItem.get(dateStr);
                                                HashMap<String, String> listItem = new HashMap<String, String>();
                                                listItem.put("dateStr", dateStr);
                                                listItem.put("countStr", countStr);
                                                // With 5 elements, index 2 (5 - 3) feeds the title
                                                // and indices 0, 1, 3 and 4 feed lists. With 2
                                                // elements the target index is -1, so nothing
                                                // becomes the title.
                                                if (i != listCatch.size() - 3) {
                                                    lists.add(listItem);
                                                } else {
                                                    // If the title element has several keys, each one
                                                    // replaces the last, so only the final pair iterated
                                                    // is kept.
                                                    listsTitle = listItem;
                                                }
                                            }
                                        }
                                        // Both parts must be non-empty. Fewer than three elements,
                                        // or a result where only the title element has keys, gives
                                        // no callback at all.
                                        if (lists!=null&&lists.size()>0&&listsTitle != null&&listsTitle.size()>0) {
                                            mMinePublishDetailActivity.onApiBack(lists,listsTitle);
                                        }

                                    }
                                }

                            }
                        }
                    }
                });
    }
    /**
     * 根据模块名获取对应接口，未匹配时返回 null
     */
    private Observable getObservable() {
        String code= UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
        String sname=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
        // Read on every call rather than cached, so the activity's latest model name is used.
        String modelName=mMinePublishDetailActivity.getModelName();
        Observable observable=null;
        // The literal comes first in each equals test, so a null model name simply matches no
        // branch.
        if ("家庭作业".equals(modelName)) {
            observable= mApiService.getClassWorkToFabuCount(code, sname);
        }else if ("通知公告".equals(modelName)) {
            observable= mApiService.getMessageToFabuCount(code, sname);
        }else if ("校园头条".equals(modelName)) {
            observable= mApiService.getNewsListFaBuCount(code, sname);
        }else if ("校园新闻".equals(modelName)) {
            observable= mApiService.getMessageToFabuCountToXiaoYuanNews(code, sname);
        }

        return observable;
    }
}
