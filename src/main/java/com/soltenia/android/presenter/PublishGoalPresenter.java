/*
 * Loads the teacher's classes and the per-class detail lists for the goal-publishing fragment, and
 * queues a score upload. getTeacherToClassesList starts the chain, using the logged-in user's
 * class code and user name. Its handler then fires one getclassByClassId request per returned
 * class. Each of those responses is cached by class name and pushed to the fragment through
 * appendChoosePersonType. Both network results are delivered on the main thread, so the handlers
 * can touch the fragment directly. addChengjiMessage is separate: it builds a PublishApiBean,
 * hands it to UploadApiIntentService and closes the activity.
 */
package com.soltenia.android.presenter;

import android.content.Intent;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.PublishGoalFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishGoalPresenter extends BasePresenter {

    private PublishGoalFragment mPublishGoalFragment;

    private BaseActivity mPublishVoiceActivity;

    private ApiService mApiService;

    /**
     * Every class entry from successful responses is added here. The list is created lazily on the
     * first state "0" reply and nothing in this class clears it, so calling the fetch again
     * appends the same classes a second time.
     */
    private List<HashMap<String,String>> getTeacherToClassesList;

    /**
     * Maps a class name to the list returned for that class. A second response for the same name
     * replaces the earlier list.
     */
    private HashMap<String,List<HashMap<String,String>>> getclassByClassId;

    /**
     * The fragment must already be attached to a BaseActivity, because both the super call and
     * mPublishVoiceActivity rely on casting getActivity().
     */
    public PublishGoalPresenter(PublishGoalFragment mPublishGoalFragment) {
        super((BaseActivity) mPublishGoalFragment.getActivity());
        this.mPublishGoalFragment = mPublishGoalFragment;
        mPublishVoiceActivity = (BaseActivity) mPublishGoalFragment.getActivity();
        mApiService = App.getmApiService();
    }
    public void getTeacherToClassesList(){
        // The isLoading() check keeps a second teacher-class fetch from starting while one is
        // still running.
        if(checkNetworkInfo()&&!isLoading()){
            String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
            String  sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
            mApiService
                    .getTeacherToClassesList(code,sname)
                    .filter(objectRoot -> {
                        if(objectRoot == null){
                            return false;
                        }
                        return true;
                    })
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                            subscribe(new Subscriber2<Object>(this){
                                @Override
                                public void onNext(Object j) {
                                    super.onNext(j);
                                    getTeacherToClassesListReturn(j);
                                }
                            });
        }

    }

    public void getTeacherToClassesListReturn(Object json){
        // A response that is not a HashMap, or has no "state" key (toString on null), ends in the
        // catch block. In that case nothing is stored and the fragment is not updated.
        try {
            HashMap<String,Object> jsonObj = (HashMap<String,Object>) json;
            if(jsonObj!=null){
                String state = jsonObj.get("state").toString();
                if("0".equals(state)){
                    if(getTeacherToClassesList==null){
                        getTeacherToClassesList = new ArrayList<HashMap<String,String>>();
                    }
                    ArrayList<HashMap<String,String>> jArray = (ArrayList<HashMap<String,String>>)jsonObj.get("t");
                    if(jArray!=null && jArray.size()>0){
                        getTeacherToClassesList.addAll(jArray);
                        // One detail request is sent per class. For example, a "t" list with two
                        // classes triggers two getclassByClassId calls, each given that entry's
                        // className and classId.
                        for(int i=0;i<jArray.size();i++){
                            getclassByClassId(jArray.get(i).get("className"),jArray.get(i).get("classId"));
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getclassByClassId(final String name,final String id){
        // There is no isLoading() check here, so the requests fired for each class run side by
        // side. Nothing here fixes the order in which their results reach the fragment.
        if(checkNetworkInfo()){
            mApiService
                    .getclassByClassId(id)
                    .filter(objectRoot -> {
                        if(objectRoot == null){
                            return false;
                        }
                        return true;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber2<Object>(this) {
                        @Override
                        public void onNext(Object j) {
                            super.onNext(j);
                            // name and id are captured as final parameters, so each callback knows
                            // which class its response belongs to.
                            getclassByClassIdReturn(j, name, id);
                        }
                    });
        }

    }


    public void getclassByClassIdReturn(Object json,String name,String id){
        try {
            HashMap<String,Object> jsonObj = (HashMap<String,Object>) json;
            if(jsonObj!=null){
                String state = jsonObj.get("state").toString();
                if("0".equals(state)){
                    if(getclassByClassId==null){
                        getclassByClassId = new HashMap<String,List<HashMap<String,String>>>();
                    }
                    ArrayList<HashMap<String,String>> jArray = (ArrayList<HashMap<String,String>>)jsonObj.get("t");
                    // If "t" is missing or empty, that class is neither cached nor shown in the
                    // fragment.
                    if(jArray!=null && jArray.size()>0){
                        getclassByClassId.put(name,jArray);
                        mPublishGoalFragment.appendChoosePersonType(jArray,name,id);

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }





    //上传成绩信息
    public void addChengjiMessage(String schoolId,
                                  String classId,
                                  String type,
                                  String chengjititle,
                                  String contentchengji,
                                  String kemu,
                                  String sname,
                                  String selIdchengji,
                                  String selNamechengji,
                                  String selchengji){
        // When there is no network, nothing is queued and the activity stays open.
        if(checkNetworkInfo()){
            PublishApiBean mPublishApiBean = new PublishApiBean();
            mPublishApiBean.addPostPar("schoolId",schoolId);
            mPublishApiBean.addPostPar("selName",classId);
            mPublishApiBean.addPostPar("type",type);
            mPublishApiBean.addPostPar("chengjititle",chengjititle);
            mPublishApiBean.addPostPar("contentchengji",contentchengji);
            mPublishApiBean.addPostPar("kemu",kemu);
            mPublishApiBean.addPostPar("sname",sname);
            mPublishApiBean.addPostPar("selIdchengji",selIdchengji);
            mPublishApiBean.addPostPar("selNamechengji",selNamechengji);
            mPublishApiBean.addPostPar("selchengji",selchengji);
            mPublishApiBean.setApi_tag(15);
            // The upload runs in UploadApiIntentService rather than in this presenter. The bean,
            // tagged 15, travels in the "EXTRA_PO" extra, so the activity can finish at once.
            Intent startServiceIntent = new Intent(mPublishVoiceActivity, UploadApiIntentService.class);
            startServiceIntent.putExtra("EXTRA_PO",mPublishApiBean);
            mPublishVoiceActivity.startService(startServiceIntent);
            if(mPublishVoiceActivity!=null){
                mPublishVoiceActivity.finish();
            }
        }
    }

}
