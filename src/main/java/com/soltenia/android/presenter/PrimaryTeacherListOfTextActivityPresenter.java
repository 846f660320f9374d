package com.soltenia.android.presenter;

import com.soltenia.android.App;
import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.Root;
import com.soltenia.android.common.Subscriber2;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.PrimaryTeacherListOfTextActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PrimaryTeacherListOfTextActivityPresenter extends BasePresenter {

	private ApiService mApiService;

	private PrimaryTeacherListOfTextActivity mPrimaryTeacherListOfTextActivity;

	public PrimaryTeacherListOfTextActivityPresenter(
			PrimaryTeacherListOfTextActivity mPrimaryTeacherListOfTextActivity) {
		super(mPrimaryTeacherListOfTextActivity);
		this.mPrimaryTeacherListOfTextActivity = mPrimaryTeacherListOfTextActivity;
		mApiService = App.getmApiService();
	}


	public void getEnglishMulu(final String catalog) {
		if (!checkNetworkInfo()) {
			return;
		}
		mApiService
				.getEnglishMulu(catalog)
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
				.subscribe(new Subscriber2<Root<Object>>(PrimaryTeacherListOfTextActivityPresenter.this) {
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
                                        mPrimaryTeacherListOfTextActivity.getEnglishMulu(listCatch);
                                    }
                                }
                            }
                        }
                    }
				});
	}

	public void getYwtextMulu(final String catalog) {
		if (!checkNetworkInfo()) {
			return;
		}
		mApiService
				.getYwtextMulu(catalog)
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
				.subscribe(new Subscriber2<Root<Object>>(PrimaryTeacherListOfTextActivityPresenter.this) {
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
                                        mPrimaryTeacherListOfTextActivity.getYwtextMulu(listCatch);
                                    }
                                }
                            }
                        }
                    }
				});
	}

}
