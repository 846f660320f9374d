/*
 * Shows a web page in a titled WebView, taking the start address, title and an optional top-bar
 * background drawable id from the launching Intent. The start address's host decides what stays in
 * the view: links to other hosts go to an external viewer. Pages on the same host get the
 * logged-in user's class code and user name passed to their usermessge script function once
 * loaded. Pages call back through the TitleJavascriptTitleInterface bridge to open sign-up, login,
 * an ask page in a new instance of this activity, an external viewer, the clipboard or an image
 * pager. Back, from the bar or the key, walks WebView history before closing.
 */
package com.soltenia.android.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.ImagePagerActivity;
import com.soltenia.android.ui.LoginActivity;
import com.soltenia.android.ui.SignUpActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ClipboardManagerUtil;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;
import com.zzy.zzyutils.utils.StringUtils;
import org.json.JSONObject;

/**
 * web activity 带标题
 */
public class WebTitleActivity4TeacherJiaTingZuoYe extends BaseActivity implements
		View.OnClickListener {
	WebView mView;
	/**
	 * Start address from the "url" extra; its host is the reference for every same-host check.
	 */
	private String url;
	/**
	 * Drawable resource id from the "top" extra; 0, the default when the extra is absent, or any
	 * lower value leaves the bar background as laid out.
	 */
	private int topImg;
	LinearLayout mLinearLayout;

	/**
	 * Compares hosts case-insensitively, so "Foo" and "foo" match; returns false when either
	 * address is null or the start address has no host, so a missing start url matches no page.
	 */
	private boolean isSameHost(String pageUrl) {
		if (url == null || pageUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_title2);
		mView = (WebView) findViewById(R.id.web_main_web);
		mLinearLayout = (LinearLayout) findViewById(R.id.img_top_bar_bg);
		findViewById(R.id.common_top_bar_back).setOnClickListener(this);

		url = getIntent().getStringExtra("url");
		topImg = getIntent().getIntExtra("top", 0);
		if (topImg > 0) {
			mLinearLayout.setBackgroundResource(topImg);
		}
		handleCommonTopBar1(getIntent().getStringExtra("title"));
		// Must run after url is read, since initWeb loads it and its client compares every page
		// against it.
		initWeb();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_top_bar_back:
			// Back steps through WebView history first; only with no history left does it close
			// the activity.
			if (mView.canGoBack()) {
				mView.goBack();
			} else {
				finish();
			}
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

	public void initWeb() {
		mView.setWebViewClient(new WebViewClient() {
			// Returning true in both branches means the WebView never follows a link on its own:
			// other-host links go to an external ACTION_VIEW handler, and same-host ones are
			// loaded here explicitly.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!isSameHost(url)) {
					try {
						// With no app able to handle the address the exception is swallowed, so
						// the tap simply does nothing.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
					return true;
				}
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every finished load, so each same-host page gets the call, but only
				// while a user is logged in.
				if (UserInfoHelper.getUserInfoHelper().isLogin() && isSameHost(url)) {
					String userName = UserInfoHelper.getUserInfoHelper()
							.getLoginBean().getUserName();
					String ClassCodes = UserInfoHelper.getUserInfoHelper()
							.getLoginBean().getClassCode();
					// JSONObject.quote turns each value into a double-quoted, escaped JS string
					// literal, so a quote inside a name cannot end the argument early;
					// String.valueOf first turns a null into the text null.
					String urls = "javascript:usermessge(" + JSONObject.quote(String.valueOf(ClassCodes))
							+ "," + JSONObject.quote(String.valueOf(userName)) + ")";
					mView.loadUrl(urls);
				}
			}
		});
		mView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		// Cache is disabled so every load fetches fresh content.
		mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mView.getSettings().setJavaScriptEnabled(true);
		// Only methods marked @JavascriptInterface are reachable from page script under this name.
		mView.addJavascriptInterface(new TitleJavascriptTitleInterface(),
				"TitleJavascriptTitleInterface");
		mView.loadUrl(url);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView after the activity is torn down; it must not be used after this.
		mView.destroy();
	}

	// 供网页调用的 JS 接口
	public class TitleJavascriptTitleInterface {
		@JavascriptInterface
		public void jumpToSignUp(String schoolId) {
			// Opens sign-up only when checkNull accepts the school id; otherwise the call is
			// ignored.
			if (StringUtils.checkNull(schoolId)) {
				Intent mIntent = new Intent(
						WebTitleActivity4TeacherJiaTingZuoYe.this,
						SignUpActivity.class);
				mIntent.putExtra("schoolId", schoolId);
				startActivity(mIntent);
			}
		}

		@JavascriptInterface
		public void jumpAsk(final String schoolId, final String url) {
			// Both arguments must pass checkNull, otherwise nothing happens.
			if (!StringUtils.checkNull(schoolId)
					|| !StringUtils.checkNull(url)) {
				return;
			}
			// With an ask login name, opens this activity again on BASE_WEB_URL + url + "?id=" +
			// schoolId + "&name=" + that name, values appended as given; without one, a two-button
			// dialog offers login, and its first button passes schoolId and url on to
			// LoginActivity.
			if (StringUtils.checkNull(UserInfoHelper.getUserInfoHelper()
					.getLoginBean().getAskLoginName())) {
				StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);

				String name = "我要咨询";
				urls.append(url + "?id=" + schoolId + "&name="
						+ UserInfoHelper.getUserInfoHelper().getLoginBean()
								.getAskLoginName());
				Intent mIntent = new Intent();
				mIntent.setClass(WebTitleActivity4TeacherJiaTingZuoYe.this,
						WebTitleActivity4TeacherJiaTingZuoYe.class);
				mIntent.putExtra("url", urls.toString());
				mIntent.putExtra("title", name);
				startActivity(mIntent);
			} else {
			DialogUtils.twoChoiceDialog( "你好,请登录","确定","取消",
					WebTitleActivity4TeacherJiaTingZuoYe.this,new DialogButtonClickCallBack() {
						@Override
						public void on1Click(Object... mObject) {
							super.on1Click(mObject);
							Intent mIntent = new Intent(
									WebTitleActivity4TeacherJiaTingZuoYe.this,
									LoginActivity.class);
							mIntent.putExtra("schoolId", schoolId);
							mIntent.putExtra("url", url);
							startActivity(mIntent);
						}
					});
			}
		}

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
		public void copy(String comtent) {
			ClipboardManagerUtil.copy(comtent,
					WebTitleActivity4TeacherJiaTingZuoYe.this);
			Toast.makeText(WebTitleActivity4TeacherJiaTingZuoYe.this,
					"文字内容已经复制到剪贴板", Toast.LENGTH_LONG).show();
		}

		@JavascriptInterface
		public void showImages(String urlStr, String postionUrlStr) {
			if (!StringUtils.checkNull(urlStr)
					|| !StringUtils.checkNull(postionUrlStr)) {
				return;
			}
			// The comma-separated list becomes the pager's images; postionUrlStr is parsed as the
			// start index, so it must be a decimal integer such as "1", which opens the second
			// image.
			String[] strArray = urlStr.split(",");

			Intent intent = new Intent(
					WebTitleActivity4TeacherJiaTingZuoYe.this,
					ImagePagerActivity.class);
			intent.putExtra("image_urls", strArray);
			intent.putExtra("image_index", Integer.parseInt(postionUrlStr));
			startActivity(intent);
		}
	}
}
