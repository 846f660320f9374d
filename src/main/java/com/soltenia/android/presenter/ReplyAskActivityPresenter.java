/*
 * Loads and posts messages in a consultation thread for ReplyAskActivity. getHistory fetches the
 * message list by three ids and fills the activity when it arrives. sendMessage posts content
 * under the logged-in user's school id and only logs the reply. Both do nothing unless
 * checkNetworkInfo() returns true.
 */
package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.AskLIstBean;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.LogUtil;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.ReplyAskActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReplyAskActivityPresenter extends BasePresenter {
	private ApiService mApiService;
	private ReplyAskActivity mReplyAskActivity;


	public ReplyAskActivityPresenter(ReplyAskActivity replyAskActivity) {
		super(replyAskActivity);
		this.mReplyAskActivity=replyAskActivity;
		this.mApiService= App.getmApiService();
	}

	public void getHistory(String consultPid,String naconsultCurIdme,String consultUserId){
		if (checkNetworkInfo()){
			mApiService.getAskPersonHistoryList(consultPid,naconsultCurIdme,consultUserId)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.filter(listRoot -> listRoot!=null&&listRoot.getT()!=null&&listRoot.getState()==0)
					.subscribe(new Subscriber2<Root<List<AskLIstBean>>>(this){
						@Override
						public void onNext(Root<List<AskLIstBean>> o) {
							super.onNext(o);
							// The response can arrive after the screen is torn down, so the list
							// is handed over only while isDestory() is false.
							if (!isDestory()){
								mReplyAskActivity.fullList(o.getT());
							}
						}
					});
		}
	}

	public void sendMessage(String naconsultCurIdme,String content){
		if (checkNetworkInfo()){
			String schoolId= UserInfoHelper.getUserInfoHelper().getLoginBean().getSchoolId();
			mApiService.sendMessage(schoolId,naconsultCurIdme,content)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(new Subscriber2<Root<Object>>(this) {
						@Override
						public void onNext(Root<Object> o) {
							super.onNext(o);
							// The reply message is only logged. The activity gets no callback and
							// the history is not reloaded after sending.
							LogUtil.e(o.getMessage());
						}
					});
		}
	}



}
