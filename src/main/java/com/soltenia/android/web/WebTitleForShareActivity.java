/*
 * Hosts a WebView page that is loaded from the URL in the launching intent, and passes data both
 * ways with that page's JavaScript. After each page finishes loading, the login's class code and
 * user name are pushed into page functions. The page calls back through the bridge object to hand
 * over share details, open native screens, show images or go back. The share fields start empty
 * and only getNewTitle fills them, so until the page has called it the share button shows a toast
 * instead of the popup.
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
import android.widget.Toast;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.bean.ShareBean;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.ActivityPublishHeadImg;
import com.soltenia.android.ui.CommonListActivity;
import com.soltenia.android.ui.HotParticipationCommentActivity;
import com.soltenia.android.ui.ImagePagerActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.view.ViewPopWindowShare;
import com.zzy.zzyutils.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.nutz.json.Json;
import org.nutz.lang.Strings;

public class WebTitleForShareActivity extends BaseActivity implements View.OnClickListener{
	WebView mView;
	private String url;
	private String title;
	private String tag;
	/**
	 * Share data written by getNewTitle on the bridge thread and read by onClick; an empty
	 * contentTitle means the page has not sent share data yet.
	 */
	private String contentTitle = "";
	private String imgUrl = "";
	private String content = "";
	private String aritcleurl = "";
	private String cloumnName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_title);
		mView = (WebView) findViewById(R.id.web_main_web);
		findViewById(R.id.common_top_bar_back).setOnClickListener(this);
		findViewById(R.id.commontop_bar_img_right).setOnClickListener(this);
		if(getIntent() != null){
			url = getIntent().getStringExtra("url");
			title = getIntent().getStringExtra("title");
			tag = getIntent().getStringExtra("tag");
			// With the "homebanner" tag the top bar is set up from the title alone; for any other
			// tag R.drawable.li is also passed, for the right-hand button whose click opens the
			// share popup.
			if(tag != null&&"homebanner".equals(tag)){
				handleCommonTopBar1(title);
			}else{
			  handleCommonTopBar1(title, R.drawable.li);
			}
			initWeb();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			handleCommonTopBar1(title);
			initWeb();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左边返回
		case R.id.common_top_bar_back:
			// Steps back through the page history first and closes only when there is none left,
			// the same as onKeyDown and customBack.
			if (mView.canGoBack()) {
				mView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.commontop_bar_img_right:
			if(!TextUtils.isEmpty(contentTitle)){
				String shareUrl = aritcleurl;
				String type = App.getSharedPreferences().getString("type", "");
				if(shareUrl.contains("?")){
					if(Strings.equals("Primary", type)){
						shareUrl= shareUrl+"&clientType=wap";
					}else if(Strings.equals("Pre", type)){
						shareUrl= shareUrl+"&clientType=xqwap";
					}
				}else{
					if(Strings.equals("Primary", type)){
						shareUrl= shareUrl+"?clientType=wap";
					}else if(Strings.equals("Pre", type)){
						shareUrl= shareUrl+"?clientType=xqwap";
					}
				}
				ViewPopWindowShare mViewPopWindowShare = new ViewPopWindowShare(this);
				ShareBean mShareBean = new ShareBean(this.contentTitle, this.content,
						shareUrl, this.imgUrl, shareUrl, "http://portal.example",
						"掌上教子",this.cloumnName,this.aritcleurl);
				mViewPopWindowShare.setShareBean(mShareBean);
			    mViewPopWindowShare.showAsDropDown(findViewById(R.id.commontop_bar_img_right));
			}else{
				Toast.makeText(this, "数据初初始化中,请稍后......", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs from both onCreate and onNewIntent, so each call registers fresh clients and the bridge
	 * before loading url. JavaScript must be enabled and the bridge added before loadUrl, so that
	 * the first page can use them.
	 */
	public void initWeb() {
		WebSettings websetting = mView.getSettings();
		websetting.setAppCacheEnabled(false);// 关闭webView中缓存
		websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// JSONObject.quote turns each value into a quoted string literal with its quotes
				// escaped, so the value cannot end the javascript: call early. String.valueOf
				// turns a null value into the text "null". Pages titled "热点参与" get getpinglun with
				// the temp code and name, which stay empty unless this is a temp login; every
				// other page gets usermessge.
				if (UserInfoHelper.getUserInfoHelper().isLogin()) {
					LoginBean mBean = UserInfoHelper.getUserInfoHelper().getLoginBean();
					String tempCode = "";
					if(mBean.isTempLogin()){
						tempCode = App.getSharedPreferences().getString(
								"tempCode", "");
					}
					String tempName = "";
					if(mBean.isTempLogin()){
						tempName = App.getSharedPreferences().getString(
								"tempName", "");
					}
					if (title != null && title.equals("热点参与")) {
						String urlsR = "javascript:getpinglun("
								+ JSONObject.quote(String.valueOf(UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode()))
								+ ","
								+ JSONObject.quote(String.valueOf(UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName()))
								+ ","
								+ JSONObject.quote(tempCode)
								+ ","
								+ JSONObject.quote(tempName)
								+ ")";
		                mView.loadUrl(urlsR);
					}else {
						String userName = UserInfoHelper
								.getUserInfoHelper().getLoginBean().getUserName();
						String ClassCodes = UserInfoHelper
								.getUserInfoHelper().getLoginBean().getClassCode();
						String urls = "javascript:usermessge("
								+ JSONObject.quote(String.valueOf(ClassCodes))
								+ "," + JSONObject.quote(String.valueOf(userName)) + ")";
						mView.loadUrl(urls);
					}
				}else{
					// Without a full login, only a temp-login user on the "热点参与" page gets a call,
					// with empty literals for class code and user name. Other pages receive
					// nothing.
					if(UserInfoHelper.getUserInfoHelper().getLoginBean().isTempLogin()){
						if (title != null && title.equals("热点参与")) {
							LoginBean mBean = UserInfoHelper.getUserInfoHelper().getLoginBean();
							String tempCode = "";
							if(mBean.isTempLogin()){
								tempCode = App.getSharedPreferences().getString(
										"tempCode", "");
							}
							String tempName = "";
							if(mBean.isTempLogin()){
								tempName = App.getSharedPreferences().getString(
										"tempName", "");
							}
							String urlsR = "javascript:getpinglun('"
									+ ""
									+ "','"
									+ ""
									+ "',"
									+ JSONObject.quote(tempCode)
									+ ","
									+ JSONObject.quote(tempName)
									+ ")";
							mView.loadUrl(urlsR);
						}
					}
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (title != null) {
					String host = Uri.parse(url).getHost();
					if (TextUtils.equals(host, Uri.parse(WebTitleForShareActivity.this.url).getHost())
							|| TextUtils.equals(host, Uri.parse(Const.BASE_WEB_URL).getHost())) {
						view.loadUrl(url);
					} else {
						try {
							// When no app handles the link the exception is swallowed, and the tap
							// does nothing.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException ignored) {
						}
					}
				} else {
					Intent mIntentRe = new Intent();
					mIntentRe.setClass(WebTitleForShareActivity.this,
							WebTitleActivity.class);
					mIntentRe.putExtra("url", url);
					mIntentRe.putExtra("title", title);
					startActivity(mIntentRe);

				}
				return true;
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
		// Page scripts reach the bridge object under this name. Its methods are called on a
		// WebView background thread, not on the UI thread.
		mView.addJavascriptInterface(new TitleJavascriptTitleInterfaceForShare(),
				"TitleJavascriptTitleInterfaceForShare");
		mView.loadUrl(url);
	}

	// 点击软件中的返回键控制web网页回退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the system default never closes the activity
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键
			if (mView.canGoBack()) {
				mView.goBack(); // 后退

			} else {
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	public class TitleJavascriptTitleInterfaceForShare {
		/**
		 * 获取新闻详情的分享的内容
		 * 
		 * @param title
		 *            新闻标题
		 * @param imgUrl
		 *            分享图片
		 * @param content
		 *            分享的内容
		 * @param aritcleurls
		 *            分享新闻详情的地址
		 * @param cloumnNames
		 *            该新闻属于的栏目
		 */
		@JavascriptInterface
		public void getNewTitle(String title, String imgUrl, String content,
				String aritcleurls, String cloumnNames) {
			// A null argument becomes "" and the rest are trimmed; a non-empty title is what
			// enables sharing in onClick.
			contentTitle = title == null ? "" : title.trim();
			WebTitleForShareActivity.this.imgUrl = imgUrl == null ? "" : imgUrl.trim();
			WebTitleForShareActivity.this.content = content == null ? "" : content.trim();
			WebTitleForShareActivity.this.aritcleurl = aritcleurls == null ? ""
					: aritcleurls.trim();
			WebTitleForShareActivity.this.cloumnName = cloumnNames == null ? ""
					: cloumnNames.trim();
		}
		
		/**
		 * 查看往期热点
		 */
		@JavascriptInterface
		public void hotAgo(String content){
			Intent mIntentH = new Intent(WebTitleForShareActivity.this, CommonListActivity.class);
			mIntentH.putExtra("tag", "TAG_OLD_HOT");
			// The page's JSON text is parsed with Nutz Json and passed as the "map" extra. The
			// cast needs the parsed result to be a HashMap.
			mIntentH.putExtra("map", (HashMap<String, Object>)Json.fromJson(content));
			startActivity(mIntentH);
		}
		
		/**
		 * 封闭返回键
		 */
		@JavascriptInterface
		public void customBack(){
			// WebView history and finish must be handled on the UI thread, and this call arrives
			// on a bridge thread, so the work is posted there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mView != null){
						if (mView.canGoBack()) {
							mView.goBack();
						} else {
							finish();
						}
					}
				}
			});
		}

		@JavascriptInterface
		public void getTempUrl(String hotId) {
			LoginBean mUserBean = UserInfoHelper.getUserInfoHelper()
					.getLoginBean();
			// Both a full login and a temp login open the comment screen for the given hot id;
			// anyone else is sent to the head-image publish screen. The title passed on is the
			// activity's own field.
			if (mUserBean != null
					&& (mUserBean.isLogin() || mUserBean.isTempLogin())) {
				Intent mIntent = new Intent(WebTitleForShareActivity.this,
						HotParticipationCommentActivity.class);
				mIntent.putExtra("articleId", hotId);
				mIntent.putExtra("title", title);
				startActivity(mIntent);
			} else {
				Intent mIntentRe = new Intent();
				mIntentRe.setClass(WebTitleForShareActivity.this,
						ActivityPublishHeadImg.class);
				mIntentRe.putExtra("imageUrl",
						"http://www.portal.example/img/edu_icon.png");
				mIntentRe.putExtra("title", title);
				startActivity(mIntentRe);

			}
		}

		/**
		 * 班级圈的上传头像
		 */
		@JavascriptInterface
		public void uploadHead() {
			Intent mIntentRe = new Intent();
			mIntentRe.setClass(WebTitleForShareActivity.this,
					ActivityPublishHeadImg.class);
			mIntentRe.putExtra("imageUrl",
					"http://www.portal.example/img/edu_icon.png");
			mIntentRe.putExtra("title", title);
			startActivity(mIntentRe);
		}

		/**
		 * jump2WebTitleActivity1(url,title)
		 * 班级圈-跳转到班级圈评论(新闻产生的评论)
		 */
		@JavascriptInterface
		public void jump2WebTitleActivity1(String url, String title) {
			// Only when StringUtils.checkNull accepts both values. The page sends a relative path,
			// which is prefixed with Const.BASE_WEB_URL.
			if (StringUtils.checkNull(url) && StringUtils.checkNull(title)) {
				Intent mIntent = new Intent();
				mIntent.setClass(WebTitleForShareActivity.this,
						WebTitleActivity4PingLun.class);
				mIntent.putExtra("url", Const.BASE_WEB_URL + url);
				mIntent.putExtra("title", title);
				startActivity(mIntent);
			}
		}

		/**
		 * 从html5中传递图片路径过来，显示图片
		 * 
		 * @param urlStr
		 *            图片url集合 以逗号分割
		 * @param postionUrlStr
		 *            当前点击的url
		 */
		@JavascriptInterface
		public void showImages(String urlStr, String postionUrlStr) {
			if (StringUtils.checkNull(urlStr)
					&& StringUtils.checkNull(postionUrlStr)) {
				// Finds the index of the clicked URL in the comma-separated list. The last match
				// wins, and with no match the index is 0. For example, "a,b,c" with "b" gives 1.
				// Parts are not trimmed, so "a, b" does not match "b".
				String[] strArray = urlStr.split(",");
				int postion = 0;
				for (int i = 0; i < strArray.length; i++) {
					if (Strings.equals(postionUrlStr,strArray[i])) {
						postion = i;
					}
				}
				Intent intent = new Intent(WebTitleForShareActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", strArray);
				intent.putExtra("image_index", postion);
				// This extra, set to false, is the only thing that sets this method apart from
				// showImagesNoRoat.
				intent.putExtra("EXTRA_IMAGE_URLS", false);
				startActivity(intent);
			}
		}
		
		@JavascriptInterface
		public void showImagesNoRoat(String urlStr, String postionUrlStr) {
			if (StringUtils.checkNull(urlStr)
					&& StringUtils.checkNull(postionUrlStr)) {
				String[] strArray = urlStr.split(",");
				int postion = 0;
				for (int i = 0; i < strArray.length; i++) {
					if (Strings.equals(postionUrlStr,strArray[i])) {
						postion = i;
					}
				}
				Intent intent = new Intent(WebTitleForShareActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", strArray);
				intent.putExtra("image_index", postion);
				startActivity(intent);
			}
		}

	}

	/**
	 * 显示蒙版
	 */
	public void showMask() {
		// Calls the page's showmask function on the UI thread, and does nothing if the WebView is
		// missing.
		if (mView != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mView.loadUrl("javascript:showmask()");
				}
			});
		}
	}

	/**
	 * Reloads the current page on the UI thread, so it can be called from any thread.
	 */
	public void refresh() {
		if (mView != null) {
			runOnUiThread(new Runnable() {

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
	   // Destroys the WebView so that it releases its page and bridge once the activity goes away.
	   if(mView != null){
		   mView.destroy();
	   }
	}
}
