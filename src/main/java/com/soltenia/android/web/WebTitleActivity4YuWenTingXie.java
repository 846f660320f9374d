/*
 * Shows a web page in a titled WebView with a share button in the top bar, loading the "url" extra
 * and following every link inside the view. The address of each page is recorded in mPageUrl when
 * its load starts, and isStartHostPage compares that host with the start address's. That check
 * gates the user-info injection after each load and the bridge's reads and writes of the app's
 * SharedPreferences. Every finished page is also told the device model through getAndroidType.
 * Back, from the bar or the key, walks WebView history before closing.
 */
package com.soltenia.android.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.view.ViewPopWindowShare;
import com.lidroid.xutils.util.LogUtils;
import com.zzy.zzyutils.utils.StringUtils;
import org.json.JSONObject;

public class WebTitleActivity4YuWenTingXie extends BaseActivity implements View.OnClickListener {
	WebView mView;
	private String url;
	/**
	 * Written on the UI thread when a load starts and read by bridge calls on another thread;
	 * volatile makes the latest value visible there.
	 */
	private volatile String mPageUrl;

	private boolean isStartHostPage() {
		// Copied once so the null check and the parse see the same value even if a new load starts
		// meanwhile; false when either address is null or the start address has no host.
		String page = mPageUrl;
		if (page == null || url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_title);
		mView = (WebView) findViewById(R.id.web_main_web);
		findViewById(R.id.common_top_bar_back).setOnClickListener(this);
		findViewById(R.id.commontop_bar_img_right).setOnClickListener(this);
		url = getIntent().getStringExtra("url");
		handleCommonTopBar1(getIntent().getStringExtra("title"), R.drawable.li);
		initWeb();
	}

	public void initWeb() {
		mView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link, whatever its host, is loaded inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Recorded as the load begins, so bridge calls from the new page are judged by the
				// new page's own address.
				mPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Injects user data only while logged in and while the current page shares the
				// start address's host.
				if (UserInfoHelper.getUserInfoHelper().isLogin() && isStartHostPage()) {
					String userName = UserInfoHelper.getUserInfoHelper()
							.getLoginBean().getUserName();
					String ClassCodes = UserInfoHelper.getUserInfoHelper()
							.getLoginBean().getClassCode();
					String urls = "javascript:usermessge(" + JSONObject.quote(String.valueOf(ClassCodes))
							+ "," + JSONObject.quote(String.valueOf(userName)) + ")";
					mView.loadUrl(urls);
				}
				// Runs after every finished page regardless of login or host.
				String info_model = Build.MODEL;
				String urls1 = "javascript:getAndroidType('"
						+ info_model + "')";
				LogUtils.e(info_model);
				mView.loadUrl(urls1);
			}
		});
		mView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mView.getSettings().setJavaScriptEnabled(true);
		mView.addJavascriptInterface(new TitleJavascriptTitleInterface(),
				"TitleJavascriptTitleInterface");
		mView.loadUrl(url);
	}

	// 供网页调用的 JS 接口
	public class TitleJavascriptTitleInterface {
		@JavascriptInterface
		public void getHomeWorkUrl(final String url) {
			if (StringUtils.checkNull(url) && url.startsWith("http://")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
		}

		@JavascriptInterface
		public void saveWeb2Locah(String key, String value) {
			// Key and value must both pass checkNull and the current page must share the start
			// host before anything is stored; commit writes synchronously.
			if (!StringUtils.checkNull(key) || !StringUtils.checkNull(value)) {
				return;
			}
			if (!isStartHostPage()) {
				return;
			}
			App.getSharedPreferences().edit().putString(key, value).commit();
		}

		@JavascriptInterface
		public String redLocalCatch(String key) {
			// Returns the stored value, or an empty string when the key is rejected, the page host
			// differs or nothing is stored.
			if (StringUtils.checkNull(key) && isStartHostPage()) {
				return App.getSharedPreferences().getString(key, "");
			}
			return "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mView.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_top_bar_back:
			if (mView.canGoBack()) {
				mView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.commontop_bar_img_right:
			// A new share popup is created on each tap and anchored under the right-hand button.
			ViewPopWindowShare mViewPopWindow = new ViewPopWindowShare(this);
			mViewPopWindow.showAsDropDown(findViewById(R.id.commontop_bar_img_right));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed in both branches, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 如果返回键按下
			if (mView.canGoBack()) {
				mView.goBack();// 后退
				return true;
			} else {
				finish();// 结束
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
