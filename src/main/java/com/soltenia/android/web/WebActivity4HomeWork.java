/*
 * Hosts a single web page in a WebView and lets the page and the app talk to each other. The page
 * address arrives as the "url" intent extra, and initWeb loads it with caching turned off. After
 * every page load, a logged-in user's class code and user name are passed into the page's
 * usermessge script function. The page can close the activity through the exposed back() method.
 * The Back key walks the WebView history before it finishes the activity.
 */
package com.soltenia.android.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.base.BaseActivity;

public class WebActivity4HomeWork extends BaseActivity
{


    WebView mView;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_web_4_home_work);
        mView = (WebView) findViewById(R.id.web_main_web);

        // The extra must be read before initWeb runs, because initWeb ends by loading this field.
        url = getIntent().getStringExtra("url");
        initWeb();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops WebView history first and finishes only when no history is left; returning
        // true in both cases stops the default Back handling.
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


    public void initWeb() {
        mView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every page load. For a logged-in user it calls the page's
                // usermessge(classCode, userName) function through a javascript: URL, with both
                // values escaped so they stay inside their single quotes.
                if(UserInfoHelper.getUserInfoHelper().isLogin()){
                    String userName= UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
                    String ClassCodes=UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();

                    String urls = "javascript:usermessge('"+escapeJs(ClassCodes)+"','"+escapeJs(userName)+"')";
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


        mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        // Android 上 Android 默认禁用 JavaScript。使用 JavaScript 之前，

        // 必须使用 setJavaScriptEnabled 函数显式启用 JavaScript。

        mView.getSettings().setJavaScriptEnabled(true);

        // The page reaches this object as the global TitleJavascriptTitleInterface, so renaming it
        // here breaks the page's script calls.
        mView.addJavascriptInterface(new TitleJavascriptTitleInterface(), "TitleJavascriptTitleInterface");

        mView.loadUrl(url);
    }

    // 转义单引号字符串中的值，避免注入 JavaScript
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first so that the escapes added for quotes are not doubled
        // again; for example a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public class TitleJavascriptTitleInterface {

        @JavascriptInterface
        public void back() {
            WebActivity4HomeWork.this.finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy so its resources are released together
        // with the activity.
        mView.destroy();
    }
}
