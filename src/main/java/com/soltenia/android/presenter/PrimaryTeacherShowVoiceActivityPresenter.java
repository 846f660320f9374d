package com.soltenia.android.presenter;

import android.view.View;

import com.soltenia.android.App;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimaryTeacherShowVoiceActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrimaryTeacherShowVoiceActivityPresenter extends BasePresenter {

	private ApiService mApiService;

	private PrimaryTeacherShowVoiceActivity mPrimaryTeacherShowVoiceActivity;

	public PrimaryTeacherShowVoiceActivityPresenter(
			PrimaryTeacherShowVoiceActivity mPrimaryTeacherShowVoiceActivity) {
		super(mPrimaryTeacherShowVoiceActivity);
		this.mPrimaryTeacherShowVoiceActivity = mPrimaryTeacherShowVoiceActivity;
		mApiService = App.getmApiService();
	}


	public void messageteachercode() {
		if (!checkNetworkInfo()) {
			return;
		}

		String sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
		String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

		mApiService
				.messageteachercode(code,sname,1,100)
				.filter(new Func1<Root<Object>, Boolean>() {

					// Lets only successful responses through; otherwise shows the server message
					@Override
					public Boolean call(Root<Object> t) {
						boolean result;
						if (t == null || t.getState() != 0) {
							result = false;
						} else {
							result = true;
						}
						if (!result) {
							showToast(t.getMessage());
						}
						return result;
					}
				})
				.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new Subscriber2<Root<Object>>(PrimaryTeacherShowVoiceActivityPresenter.this) {
					@Override
					public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getState() == 0) {
                            Object obj =  o.getResult();
                            if (obj != null && obj instanceof HashMap) {
                                Object objectArray =  ((HashMap) obj).get("t");
                                if (objectArray != null && objectArray instanceof ArrayList ) {
                                    ArrayList<HashMap<String, String>> listCatch = (ArrayList<HashMap<String, String>>) objectArray;
                                    if (listCatch != null) {
                                        mPrimaryTeacherShowVoiceActivity.messageteachercode(listCatch);
                                    }
                                }
                            }
                        }
                    }
				});
	}

	public void messageschoolcode() {
		if (!checkNetworkInfo()) {
			return;
		}

		String sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
		String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

		mApiService
				.messageschoolcode(code,sname,1,100)
				.filter(new Func1<Root<Object>, Boolean>() {

					// Lets only successful responses through; otherwise shows the server message
					@Override
					public Boolean call(Root<Object> t) {
						boolean result;
						if (t == null || t.getState() != 0) {
							result = false;
						} else {
							result = true;
						}
						if (!result) {
							showToast(t.getMessage());
						}
						return result;
					}
				})
				.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new Subscriber2<Root<Object>>(PrimaryTeacherShowVoiceActivityPresenter.this) {
					@Override
					public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getState() == 0) {
                            Object obj =  o.getResult();
                            if (obj != null && obj instanceof HashMap) {
                                Object objectArray =  ((HashMap) obj).get("t");
                                if (objectArray != null && objectArray instanceof ArrayList ) {
                                    ArrayList<HashMap<String, String>> listCatch = (ArrayList<HashMap<String, String>>) objectArray;
                                    if (listCatch != null) {
                                        mPrimaryTeacherShowVoiceActivity.messageschoolcode(listCatch);
                                    }
                                }
                            }
                        }
                    }
				});
	}

	public void messageclasscode() {
		if (!checkNetworkInfo()) {
			return;
		}

		String sname = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
		String code = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

		mApiService
				.messageclasscode(code,sname,1,100)
				.filter(new Func1<Root<Object>, Boolean>() {

					// Lets only successful responses through; otherwise shows the server message
					@Override
					public Boolean call(Root<Object> t) {
						boolean result;
						if (t == null || t.getState() != 0) {
							result = false;
						} else {
							result = true;
						}
						if (!result) {
							showToast(t.getMessage());
						}
						return result;
					}
				})
				.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new Subscriber2<Root<Object>>(PrimaryTeacherShowVoiceActivityPresenter.this) {
					@Override
					public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getState() == 0) {
                            Object obj =  o.getResult();
                            if (obj != null && obj instanceof HashMap) {
                                Object objectArray =  ((HashMap) obj).get("t");
                                if (objectArray != null && objectArray instanceof ArrayList ) {
                                    ArrayList<HashMap<String, String>> listCatch = (ArrayList<HashMap<String, String>>) objectArray;
                                    if (listCatch != null) {
                                        mPrimaryTeacherShowVoiceActivity.messageclasscode(listCatch);
                                    }
                                }
                            }
                        }
                    }
				});
	}


	public void getPointCount(final String mestype) {
		if (!UserInfoHelper.getUserInfoHelper().isLogin()) {
			return;
		}
		LoginBean bean=UserInfoHelper.getUserInfoHelper().getLoginBean();
		String scode=bean.getClassCode();
		String sname=bean.getUserName();

		mApiService
				.getPointCount(scode,sname,"mes",mestype)
				.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new Subscriber2<Root<Object>>(PrimaryTeacherShowVoiceActivityPresenter.this) {
					@Override
					public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getState() == 0) {
                            Object obj =  o.getResult();
                            if (obj != null && obj instanceof HashMap) {
                                HashMap<String,String> objecHashMap = ( HashMap<String,String>) obj;
                                if (objecHashMap != null) {
                                    String redCount = objecHashMap.get("t");
                                    int showRedCount = "0".equals(redCount) ? View.GONE : View.VISIBLE;
                                    mPrimaryTeacherShowVoiceActivity.getPointCount(showRedCount,redCount,mestype );
                                }
                            }
                        }
                    }
				});
	}

	public void sendIsMessage(final String mestype) {
		if (!UserInfoHelper.getUserInfoHelper().isLogin()) {
			return;
		}
		LoginBean bean=UserInfoHelper.getUserInfoHelper().getLoginBean();
		String scode=bean.getClassCode();
		String sname=bean.getUserName();
		mApiService
				.sendIsMessage(scode,sname,"mes",mestype)
				.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
				.subscribe(new Subscriber2<Root<Object>>(PrimaryTeacherShowVoiceActivityPresenter.this) {
					@Override
					public void onNext(Root<Object> o) {
                        super.onNext(o);
                        if (o != null && o.getState() == 0) {
                            mPrimaryTeacherShowVoiceActivity.sendIsMessage(mestype);
                        }
                    }
				});
	}

}
