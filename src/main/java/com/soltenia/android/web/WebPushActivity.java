/*
 * Shows a pushed article page in a WebView, with a top bar offering back and share buttons. The
 * url and title come from the launching intent, or from a later intent delivered through
 * onNewIntent, and each one reloads the page. Once loaded, the page reports its share data through
 * getNewTitle, which fills the fields the share button reads. A logged-in user's class code and
 * name are pushed into the page after each load. The back button and Back key share the same rule:
 * go back in the WebView first, then finish, or open WelComeActivity when App's activity stack
 * holds only this screen.
 */
package com.soltenia.android.web;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.bean.ShareBean;
import com.soltenia.android.ui.WelComeActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.view.ViewPopWindowShare;

import org.nutz.lang.Strings;

public class WebPushActivity extends BaseActivity implements View.OnClickListener {

    WebView mView;

    LinearLayout mLinearLayout;
    /**
     * The share fields start as empty strings and are filled only by getNewTitle. An empty
     * contentTitle therefore means the page has not reported yet.
     */
    private String title;
    private String contentTitle = "";
    private String imgUrl = "";
    private String content = "";
    private String aritcleurl = "";
    private String cloumnName = "";

    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_push);
        mView = (WebView) findViewById(R.id.web_main_web);
        mLinearLayout = (LinearLayout) findViewById(R.id.img_top_bar_bg);
        findViewById(R.id.common_top_bar_back).setOnClickListener(this);
        findViewById(R.id.commontop_bar_img_right).setOnClickListener(this);

        // The url and title must be set before initWeb, which loads the url. The top bar title is
        // set from the same extra.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            handleCommonTopBar1(title, R.drawable.li);

            initWeb();
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A new intent replaces the url and title and runs initWeb again, which reloads the
            // page in the same WebView.
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            handleCommonTopBar1(title, R.drawable.li);


            initWeb();


        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_top_bar_back:
                if (mView.canGoBack()) {
                    mView.goBack();
                } else {
                    // When App's activity stack holds one entry or fewer, this opens
                    // WelComeActivity instead of finishing.
                    if (App.getActivitiesStack().size() > 1) {
                        finish();
                    } else {
                        startActivity(new Intent(this, WelComeActivity.class));
                    }
                }
                break;

            case R.id.commontop_bar_img_right:
                // Sharing is offered only after the page has supplied a title through getNewTitle.
                // Before that, a wait message is shown.
                if (!TextUtils.isEmpty(contentTitle)) {

                    String shareUrl = url;

                    String type = App.getSharedPreferences().getString("type", "");

                    // A clientType parameter is appended to the share link with the right
                    // separator. For example, x?id=3 with type "Primary" becomes
                    // x?id=3&clientType=wap, and x with type "Pre" becomes x?clientType=xqwap. Any
                    // other type leaves the link unchanged.
                    if (shareUrl.contains("?")) {
                        if (Strings.equals("Primary", type)) {
                            shareUrl = shareUrl + "&clientType=wap";
                        } else if (Strings.equals("Pre", type)) {
                            shareUrl = shareUrl + "&clientType=xqwap";
                        }
                    } else {
                        if (Strings.equals("Primary", type)) {
                            shareUrl = shareUrl + "?clientType=wap";
                        } else if (Strings.equals("Pre", type)) {
                            shareUrl = shareUrl + "?clientType=xqwap";
                        }
                    }


                    ViewPopWindowShare mViewPopWindowShare = new ViewPopWindowShare(this);
                    // The share link with its clientType is passed in two argument positions, next
                    // to the page-supplied title, summary, image, column name and article url.
                    ShareBean mShareBean = new ShareBean(contentTitle, content, shareUrl, imgUrl, shareUrl, "http://www.webapp.example", "掌上教子", cloumnName, aritcleurl);
                    mViewPopWindowShare.setShareBean(mShareBean);

                    // The share popup drops down from the share button itself.
                    mViewPopWindowShare.showAsDropDown(findViewById(R.id.commontop_bar_img_right));
                } else {
                    Toast.makeText(this, "数据初初始化中,请稍后......", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mView.canGoBack()) {
                mView.goBack();
            } else {
                // Same back rule as the top-bar back button, so the Back key and the on-screen
                // button behave alike.
                if (App.getActivitiesStack().size() > 1) {
                    finish();
                } else {
                    startActivity(new Intent(this, WelComeActivity.class));
                }
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    public void initWeb() {
        mView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps followed links inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // For a logged-in user, the escaped class code and user name are passed to the
                // page's usermessge function after every load.
                if (UserInfoHelper.getUserInfoHelper().isLogin()) {
                    String userName = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
                    String ClassCodes = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
                    String urls = "javascript:usermessge('" + escapeJs(ClassCodes) + "','" + escapeJs(userName) + "')";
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


        // Caching is disabled, so each load and reload fetches fresh content.
        mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        // Android 上 Android 默认禁用 JavaScript。使用 JavaScript 之前，

        // 必须使用 setJavaScriptEnabled 函数显式启用 JavaScript。

        mView.getSettings().setJavaScriptEnabled(true);

        // Script calls getNewTitle on this global name to hand its share data to the activity.
        mView.addJavascriptInterface(new TitleJavascriptTitleInterface(), "TitleJavascriptTitleInterface");

        mView.loadUrl(url);
    }

    // 转义单引号字符串中的值，避免注入 JavaScript
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so that the escapes added for quotes, newlines and
        // carriage returns are not escaped a second time.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /*

        Android应用程序与WebView内嵌的html的交互问题，

        主要解决以下三个问题：

        1. WebView内嵌的html如何调用Android应用程序的方法（参数）？
        2、Android应用程序如何调用WebView内嵌的html的方法？

        3、WebView内嵌的html如何传值给Android应用程序？

     */

    public class TitleJavascriptTitleInterface {

        /**
         * Stores each value trimmed and turns null into "", so the isEmpty check in onClick sees a
         * missing title as empty.
         */
        @JavascriptInterface
        public void getNewTitle(String title, String imgUrl, String content, String aritcleurls, String cloumnNames) {
            WebPushActivity.this.contentTitle = title == null ? "" : title.trim();
            WebPushActivity.this.imgUrl = imgUrl == null ? "" : imgUrl.trim();
            WebPushActivity.this.content = content == null ? "" : content.trim();
            WebPushActivity.this.aritcleurl = aritcleurls == null ? "" : aritcleurls.trim();
            WebPushActivity.this.cloumnName = cloumnNames == null ? "" : cloumnNames.trim();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy to release its resources.
        mView.destroy();
    }
}
