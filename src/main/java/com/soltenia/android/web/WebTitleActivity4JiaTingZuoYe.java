/*
 * Shows a web page, taken from the launching intent's "url" extra, in a WebView under a top bar.
 * The bar's back button steps back through WebView history before closing the screen, and its
 * right image opens a share popup. initWeb wires the clients, turns on JavaScript and exposes
 * TitleJavascriptTitleInterface. Pages on the same host as the starting URL then receive the
 * logged-in user's class code and name after each load, while links to other hosts go to an
 * external app. Page scripts use the interface to open sign-up, consultation, login, homework
 * links, clipboard copy and an image pager.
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
import com.soltenia.android.view.ViewPopWindowShare;
import com.zzy.zzyutils.utils.StringUtils;

import org.json.JSONObject;

public class WebTitleActivity4JiaTingZuoYe extends BaseActivity implements View.OnClickListener{
	WebView mView;
	LinearLayout mLinearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_title2);

		mLinearLayout = (LinearLayout) findViewById(R.id.img_top_bar_bg);
		mView = (WebView) findViewById(R.id.web_main_web);
		findViewById(R.id.common_top_bar_back).setOnClickListener(this);
		
		findViewById(R.id.commontop_bar_img_right).setOnClickListener(this);
		// This must be read before initWeb, because the first load and every isSameHost check
		// compare against it. A missing extra leaves it null, and isSameHost then returns false
		// for every page.
		url = getIntent().getStringExtra("url");
		
		handleCommonTopBar1(getIntent().getStringExtra("title"),R.drawable.li);
		initWeb();
	}
	
	private String url ;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_top_bar_back:
			// Back steps through the WebView's own history first and closes the screen only when
			// nothing is left to go back to.
			if (mView.canGoBack()) {
				mView.goBack();
			}else {
				finish();
			}
			break;
		case R.id.commontop_bar_img_right:
			
			// A new popup is built on each tap and anchored beneath the right top-bar image.
			ViewPopWindowShare mViewPop = new ViewPopWindowShare(this);
			mViewPop.showAsDropDown(findViewById(R.id.commontop_bar_img_right));
			
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the top-bar back button, and returning true consumes the
		// event so the default finish never runs while history remains.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mView.canGoBack()) {
				mView.goBack();
			}else {
				finish();
			}
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void initWeb() {
		mView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link to another host is handed to whatever app handles ACTION_VIEW, and if
				// none exists the exception is dropped. Returning true in both branches keeps the
				// WebView from loading the link itself.
				if (!isSameHost(url)) {
					try {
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
				
				// Only same-host pages shown to a logged-in user get this call. String.valueOf
				// turns a null class code or name into the text null, so the page receives the
				// string "null" rather than a JavaScript null.
				if(UserInfoHelper.getUserInfoHelper().isLogin()&&isSameHost(url)){
					String userName=UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
					String ClassCodes=UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
					// Pass the user data to the page as quoted JS string literals
					String urls = "javascript:usermessge("+JSONObject.quote(String.valueOf(ClassCodes))+","+JSONObject.quote(String.valueOf(userName))+")";

					mView.loadUrl(urls);
				}
			}
		});
		mView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		// Caching is off so each load fetches fresh content. JavaScript must be on for both the
		// injected usermessge call and the bridge registered next.
		mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mView.getSettings().setJavaScriptEnabled(true);
		mView.addJavascriptInterface(new TitleJavascriptTitleInterface(), "TitleJavascriptTitleInterface");
		mView.loadUrl(url);
	}

	/**
	 * Hosts are compared case-insensitively, so hosts that differ only in letter case match. The
	 * result is false when either URL is null or the starting URL has no host.
	 */
	private boolean isSameHost(String pageUrl) {
		if (url == null || pageUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mView.destroy();
	}
	
	
	public class TitleJavascriptTitleInterface {

		
		public TitleJavascriptTitleInterface() {
		}
		@JavascriptInterface
		public void jumpToSignUp(final String schoolId){
			if (StringUtils.checkNull(schoolId)) {
				Intent mIntent = new Intent(WebTitleActivity4JiaTingZuoYe.this, SignUpActivity.class);
				mIntent.putExtra("schoolId", schoolId);
				startActivity(mIntent);
			}
		}
		//咨询
		@JavascriptInterface
		public void jumpAsk(final String schoolId,final String url){
			if (StringUtils.checkNull(schoolId)&&StringUtils.checkNull(url)) {
				if (StringUtils.checkNull(UserInfoHelper.getUserInfoHelper().getLoginBean().getAskLoginName())) {
					StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
					String name = "我要咨询";
					// The target is Const.BASE_WEB_URL, then the page-supplied path, the school id
					// as given and the URI-encoded ask login name. It opens in a new instance of
					// this same activity.
					urls.append(url+"?id="+schoolId+"&name="+Uri.encode(UserInfoHelper.getUserInfoHelper().getLoginBean().getAskLoginName()));
					Intent mIntent = new Intent();
					mIntent.setClass(WebTitleActivity4JiaTingZuoYe.this,WebTitleActivity4JiaTingZuoYe.class);
					mIntent.putExtra("url", urls.toString());
					mIntent.putExtra("title", name);
					startActivity(mIntent);
				}else{
					DialogUtils.twoChoiceDialog("你好,请登录", "确定", "取消", WebTitleActivity4JiaTingZuoYe.this, new DialogButtonClickCallBack() {
						@Override
						public void on1Click(Object... mObject) {
							super.on1Click(mObject);
							Intent mIntent = new Intent(WebTitleActivity4JiaTingZuoYe.this, LoginActivity.class);
							mIntent.putExtra("schoolId", schoolId);
							mIntent.putExtra("url", url);
							startActivity(mIntent);
						}
					});
				}
			}
		}
		
		@JavascriptInterface
		public void getHomeWorkUrl(final String url){
			if (StringUtils.checkNull(url)&&url.startsWith("http://")) {
				Intent intent= new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
		}
		@JavascriptInterface
		public void copy(String comtent) {
			ClipboardManagerUtil.copy(comtent, WebTitleActivity4JiaTingZuoYe.this);
			Toast.makeText(WebTitleActivity4JiaTingZuoYe.this,"文字内容已经复制到剪贴板", Toast.LENGTH_LONG).show();
		}
		
		@JavascriptInterface
		public void showImages(String urlStr,String postionUrlStr){
			if(StringUtils.checkNull(urlStr)&&StringUtils.checkNull(postionUrlStr)){
				String[] strArray = urlStr.split(",");
				// The position string is used directly as the pager index, and a non-numeric value
				// makes parseInt throw NumberFormatException. For example, urlStr a,b,c with
				// position 2 opens the pager at the third image.
				int postion = Integer.parseInt(postionUrlStr);
				Intent intent = new Intent(WebTitleActivity4JiaTingZuoYe.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", strArray);
				intent.putExtra("image_index", postion);
				startActivity(intent);
			}
		}
	}
}
