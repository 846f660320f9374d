/*
 * Hosts a WebView page whose URL, title and homepage flag come from the launching Intent, and
 * connects that page to native screens. onCreate reads the extras, sets up the top bar and then
 * calls initWeb, which installs a link-routing client, a page-finished hook that pushes login data
 * into the page through javascript: URLs, and a JavaScript bridge object. The title drives
 * behaviour throughout: isNeedShareIcon decides whether links open in a share screen and whether
 * onResume reloads the page. Back presses walk the WebView history before finishing the activity.
 */
package com.soltenia.android.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.ActivityPublishHeadImg;
import com.soltenia.android.ui.ImagePagerActivity;
import com.soltenia.android.ui.LoginActivity;
import com.soltenia.android.ui.PayActivity;
import com.soltenia.android.ui.PublishChattingActivity;
import com.soltenia.android.ui.SignUpActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.ClipboardManagerUtil;
import com.zzy.zzyutils.utils.MediaUtils;
import com.zzy.zzyutils.utils.StringUtils;

import org.nutz.lang.Strings;

public class WebTitleManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Start URL from the Intent; its host is also the reference host that shouldOverrideUrlLoading
	 * compares each clicked link's host against.
	 */
	private String url;
	WebView mView;
	public static final int REQUEST_IMAGE = 0x002;
	/**
	 * Only checked for emptiness; a non-empty value together with the specific title below shows
	 * the pay button.
	 */
	String homepage;

	/**
	 * Screen title from the Intent; it selects the link-routing mode, the JavaScript callback run
	 * after each load, and is forwarded to screens opened from here.
	 */
	private String title;
	private TextView tv_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_title);

		findViewById(R.id.manager_top).setVisibility(View.GONE);
		mView = (WebView) this.findViewById(R.id.web_main_web);
		tv_pay = (TextView) findViewById(R.id.dicaton_pay_money);
		this.findViewById(R.id.common_top_bar_back)
				.setOnClickListener(this);

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		homepage = getIntent().getStringExtra("homepage");
		/**
		 * 首页口算达人 需要动态显示 口算manager
		 */
		if ("口算达人".equals(title) && !TextUtils.isEmpty(homepage)) {
			// The pay button stays hidden unless both conditions hold; tapping it opens the pay
			// screen with a fixed title.
			tv_pay.setVisibility(View.VISIBLE);
			tv_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent mIntentD = new Intent(WebTitleManagerActivity.this,
							PayActivity.class);
					mIntentD.putExtra("title", "数学口算");
					startActivity(mIntentD);
				}
			});
		}
		handleCommonTopBar1(title);

		// Runs last because initWeb loads url and its client reads title, so both must already be
		// set.
		initWeb();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pages outside the share list reload each time the activity returns to the foreground, so
		// the page-finished hook reruns with current login data; share-list pages keep their
		// state.
		if(!isNeedShareIcon()) {
			mView.reload();
		}
	}

	// 判断单击物体事件
	@Override
	public void onClick(View view) {
		// Mirrors the hardware back key in onKeyDown: steps back in WebView history and finishes
		// only when there is none.
		switch (view.getId()) {
			case R.id.common_top_bar_back:
				if (mView.canGoBack()) {
					mView.goBack();
				} else {
					finish();
				}
				break;
		}

	}

	// js调用与java交互接口类
	public class TitleJavascriptTitleInterface {

		/**
		 * 回主页
		 */
		@JavascriptInterface
		public void backToHome() {
			finish();
		}

		/**
		 * Opens sign-up with the school id only when it passes StringUtils.checkNull; otherwise
		 * the call does nothing.
		 */
		@JavascriptInterface
		public void jumpToSignUp(String schoolId) {
			if (StringUtils.checkNull(schoolId)) {
				Intent mIntent = new Intent(WebTitleManagerActivity.this,
						SignUpActivity.class);
				mIntent.putExtra("schoolId", schoolId);
				startActivity(mIntent);
			}
		}

		/**
		 * Both arguments must pass the check. With an ask login name stored, builds BASE_WEB_URL +
		 * url + "?id=" + id + "&name=" + name and opens the consult screen; otherwise sends the id
		 * and raw url to login. Example: url "a.html", id "7", name "n" gives BASE_WEB_URL
		 * followed by a.html?id=7&name=n.
		 */
		@JavascriptInterface
		public void jumpAsk(String schoolId, String url) {

			if (StringUtils.checkNull(schoolId) && StringUtils.checkNull(url)) {
				if (StringUtils.checkNull(UserInfoHelper.getUserInfoHelper()
						.getLoginBean().getAskLoginName())) {
					StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
					String name = "我要咨询";
					urls.append(url + "?id=" + schoolId + "&name="
							+ UserInfoHelper.getUserInfoHelper().getLoginBean()
									.getAskLoginName());
					Intent mIntent = new Intent();
					mIntent.setClass(WebTitleManagerActivity.this,
							WebTitleActivity4ZiXun.class);
					mIntent.putExtra("url", urls.toString());
					mIntent.putExtra("title", name);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent(WebTitleManagerActivity.this,
							LoginActivity.class);
					mIntent.putExtra("schoolId", schoolId);
					mIntent.putExtra("url", url);
					startActivity(mIntent);
				}
			}
		}

		/**
		 * Finds the index of postionUrlStr in the comma-split list; the loop keeps the last match
		 * and falls back to 0 when nothing matches. Example: "a,b,a" with "a" gives index 2.
		 */
		@JavascriptInterface
		public void showImages(String urlStr, String postionUrlStr) {
			if (StringUtils.checkNull(urlStr)
					&& StringUtils.checkNull(postionUrlStr)) {
				String[] strArray = urlStr.split(",");
				int postion = 0;
				for (int i = 0; i < strArray.length; i++) {
					if (Strings.equals(postionUrlStr, strArray[i])) {
						postion = i;
					}
				}
				Intent intent = new Intent(WebTitleManagerActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", strArray);
				intent.putExtra("image_index", postion);
				startActivity(intent);
			}
		}

		/**
		 * Opens the head-image publish screen with a fixed image URL and this screen's title; it
		 * takes no input from the page.
		 */
		@JavascriptInterface
		public void uploadHead() {
			Intent mIntentRe = new Intent();
			mIntentRe
					.setClass(WebTitleManagerActivity.this,
							ActivityPublishHeadImg.class);

			String url = "http://www.edu-site.example/img/edu_icon.png";
			mIntentRe.putExtra("imageUrl", url);
			mIntentRe.putExtra("title", title);

			WebTitleManagerActivity.this.startActivity(mIntentRe);
		}

		/**
		 * The relative url is appended to BASE_WEB_URL; the title parameter shadows the field, so
		 * the page supplies the new screen's title.
		 */
		@JavascriptInterface
		public void jump2WebTitleActivity1(String url, String title) {
			if (StringUtils.checkNull(url) && StringUtils.checkNull(title)) {
				Intent mIntent = new Intent();
				mIntent.setClass(WebTitleManagerActivity.this,
						WebTitleActivity4ZiXun.class);
				mIntent.putExtra("url", Const.BASE_WEB_URL + url);
				mIntent.putExtra("title", title);
				WebTitleManagerActivity.this.startActivity(mIntent);
			}
		}

		@JavascriptInterface
		public void callPhone(String phone) {
			MediaUtils.Call(WebTitleManagerActivity.this, phone);
		}

		/**
		 * Copies the text, then confirms with a long toast.
		 */
		@JavascriptInterface
		public void copy(String comtent) {
			ClipboardManagerUtil.copy(comtent, WebTitleManagerActivity.this);
			Toast.makeText(WebTitleManagerActivity.this, "文字内容已经复制到剪贴板", Toast.LENGTH_LONG).show();
		}


		/**
		 * Users with neither a full nor a temporary login are sent to the head-image publish
		 * screen; everyone else opens the chat publish screen with hotId as the parent id.
		 */
		@JavascriptInterface
		public void qiShare(String url, String hotId) {
			LoginBean mUserBean = UserInfoHelper.getUserInfoHelper().getLoginBean();

			if ( !mUserBean.isLogin() && !mUserBean.isTempLogin()) {
				if (!mUserBean.isTempLogin()) {
					Intent mIntentRe = new Intent();
					mIntentRe.setClass(WebTitleManagerActivity.this,
							ActivityPublishHeadImg.class);
					String url_head = "http://www.edu-site.example/img/edu_icon.png";
					mIntentRe.putExtra("imageUrl", url_head);
					mIntentRe.putExtra("title", title);
					WebTitleManagerActivity.this.startActivity(mIntentRe);
				}
			} else {
				Intent mIntent = new Intent(
						WebTitleManagerActivity.this,
						PublishChattingActivity.class);
				mIntent.putExtra("parentId", hotId);
				mIntent.putExtra("title", title);
				startActivity(mIntent);
			}
		}
	}

	// 转义后放入 javascript 单引号字符串
	private static String jsEscape(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes are doubled first so the ones added for quotes and line breaks are not
		// doubled again; for example it's becomes it\'s, ready for the single-quoted arguments
		// built in onPageFinished.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 初始化WebView
	 * 
	 */
	public void initWeb() {
		if (mView != null) {
			mView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Non-share pages stay in this WebView only when the link's host equals the
					// start URL's host; other hosts go to an external viewer, and a missing
					// handler is ignored. Share-list pages open every link in the share screen
					// instead.
					if(!isNeedShareIcon()) {
						if (TextUtils.equals(Uri.parse(url).getHost(),
								Uri.parse(WebTitleManagerActivity.this.url).getHost())) {
							view.loadUrl(url);
						} else {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							} catch (ActivityNotFoundException e) {
							}
						}
					} else {
						Intent mIntent = new Intent();
						mIntent.setClass(WebTitleManagerActivity.this, WebTitleForShareActivity.class);
						mIntent.putExtra("url", url);
						mIntent.putExtra("title", title);
						WebTitleManagerActivity.this.startActivity(mIntent);
						// 热点参与：跳转后关闭当前页面
						if (title != null && title.equals("热点参与")){
							finish();
						}
					}
					// Returning true in every branch stops the WebView loading the link by itself;
					// same-host links are loaded explicitly above.
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// loadUrl 加载新的url 加载完成后再调用另一个loadUrl
					if (UserInfoHelper.getUserInfoHelper().isLogin()){
						String userName = UserInfoHelper.getUserInfoHelper().getLoginBean()
								.getUserName();
						String ClassCodes = UserInfoHelper.getUserInfoHelper()
								.getLoginBean().getClassCode();
						// This title calls the page's getpinglun with five escaped arguments:
						// class code, user name, temporary code and name (empty unless on a
						// temporary login), and teacher id or, when that is empty, student id.
						// Other titles call usermessge with class code and user name.
						if (title != null && title.equals("亲子分享") &&UserInfoHelper
								.getUserInfoHelper().isLogin()) {
							LoginBean mBean = UserInfoHelper.getUserInfoHelper()
									.getLoginBean();
							String tempCode = "";
							if (mBean.isTempLogin()) {
								tempCode = App.getSharedPreferences()
										.getString(
												"tempCode",
												"");
							}
							String tempName = "";
							if (mBean.isTempLogin()) {
								tempName = App.getSharedPreferences()
										.getString(
												"tempName",
												"");
							}
							String idT = mBean.getTeacherId();
							String studentId = mBean.getStudentId();
							String urlsR = "javascript:getpinglun('"
									+ jsEscape(ClassCodes)
									+ "','"
									+ jsEscape(userName)
									+ "','"
									+ jsEscape(tempCode)
									+ "',"
									+ "'"
									+ jsEscape(tempName)
									+ "','"
									+ jsEscape(!TextUtils.isEmpty(idT) ? idT
											: studentId) + "')";
							mView.loadUrl(urlsR);

						} else {
							String urls = "javascript:usermessge('"
									+ jsEscape(ClassCodes) + "','" + jsEscape(userName) + "')";
							mView.loadUrl(urls);
						}
					}
					
				}
			});
			mView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}
			});

			// Caching is off, so every load and reload fetches the page again.
			mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			mView.getSettings().setJavaScriptEnabled(true);
			// The bridge is added before loadUrl so the first page can already reach it under this
			// name.
			mView.addJavascriptInterface(new TitleJavascriptTitleInterface(),
					"TitleJavascriptTitleInterface");
			mView.loadUrl(url);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always consumes the back key: steps back in history, or finishes when there is none.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mView.canGoBack()) {
				mView.goBack();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void reFresh() {
		if (mView != null) {
			// Posts the reload to the UI thread, where WebView calls must run, so callers on other
			// threads can trigger it.
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mView.reload();

				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mView != null) {
			// Releases the WebView once the activity is torn down.
			mView.destroy();
		}
	}

	public void showMask() {
		if (mView != null) {
			// Calls the page's showmask function, again posted to the UI thread.
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					mView.loadUrl("javascript:showmask()");

				}

			});
		}
	}

	/**
	 * True only for the eight listed titles; those pages send links to the share screen and skip
	 * the reload in onResume.
	 */
	public boolean isNeedShareIcon() {
		return switch (title) {
			case "求学指南", "教子宝典", "宝宝去哪", "校园头条", "家长学堂", "睡前故事", "童谣儿歌", "热点参与" -> true;
			default -> false;
		};

	}
}
