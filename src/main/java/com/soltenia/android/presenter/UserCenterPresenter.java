/*
 * Handles the profile image for UserCenterActivity: choosing a new one, uploading it, and reading
 * the current one. chooseImage opens the multi-image selector for a result. addUserImgToIos
 * bundles the chosen files with the user's class code and name and hands them to
 * UploadApiIntentService. getUserInfoLog fetches the current image URL and passes a non-empty one
 * to the activity.
 */
package com.soltenia.android.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.ui.UserCenterActivity;

import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserCenterPresenter extends BasePresenter {
	/**
	 * Request code chooseImage passes to startActivityForResult; the selector's result comes back
	 * to the activity under this same code.
	 */
	public static final int REQUEST_IMAGE = 2;
	private ApiService mApiService;
	private UserCenterActivity mUserCenterActivity;



	public void chooseImage(int requestNum){
		Intent intent = new Intent(mUserCenterActivity, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 设置模式：单选
		intent.putExtra("select_count_mode", 0);

		// The request code is always REQUEST_IMAGE, whatever requestNum holds.
		mUserCenterActivity.startActivityForResult(intent, REQUEST_IMAGE);
	}

	public UserCenterPresenter(UserCenterActivity userCenterActivity) {
		super(userCenterActivity);
		this.mUserCenterActivity=userCenterActivity;
		this.mApiService= App.getmApiService();
	}




	public void addUserImgToIos(HashMap<String,String> fileHashMap){
		String sname=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
		String code=UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

		// The upload does not run here. The post parameters, the api tag and the files travel to
		// the service inside this bean. PublishApiBean therefore has to be Serializable or
		// Parcelable for putExtra to accept it.
		PublishApiBean mPublishApiBean =new PublishApiBean();
		mPublishApiBean.addPostPar("code",code);
		mPublishApiBean.addPostPar("sname",sname);
		mPublishApiBean.setApi_tag(20);
		mPublishApiBean.addPostFile1(fileHashMap);

		final Intent startServiceIntent = new Intent(mUserCenterActivity, UploadApiIntentService.class);
		startServiceIntent.putExtra("EXTRA_PO", mPublishApiBean);
		// The method returns as soon as the service is started, and nothing comes back to this
		// presenter from that call.
		mUserCenterActivity.startService(startServiceIntent);

	}


	public void getUserInfoLog(){
		String sname=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
		String code=UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
		mApiService.getUserInfoLog(code, sname)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.filter(objectRoot -> objectRoot!=null&&objectRoot.getState()==0)
				.subscribe(new Subscriber2<Root<Object>>(this) {
					@Override
					public void onNext(Root<Object> o) {
						super.onNext(o);
						if (o!=null&&o.getState()==0){
							Object obj=o.getResult();
							if (obj!=null&&obj instanceof HashMap){
								HashMap<String,Object> objecHashMap=(HashMap<String,Object>)obj;
								// The "t" entry is read as the image URL string. TextUtils.isEmpty
								// rejects both null and "", so the activity only ever gets a
								// non-empty value.
								String imageUrl=(String)objecHashMap.get("t");
								if (!TextUtils.isEmpty(imageUrl)){
									mUserCenterActivity.getUserInfoLog(imageUrl);
								}
							}
						}
					}
				});
	}


}
