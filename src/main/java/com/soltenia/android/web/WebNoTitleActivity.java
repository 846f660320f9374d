/*
 * Shows a start page without a title bar, picked by the "type" value stored in the app's shared
 * preferences, with cache-first loading. Script on that page calls the exposed doJump or
 * doJumpWithoutLogin methods with a relative path and a section code. Each known code opens
 * WebTitleActivity with Const.BASE_WEB_URL plus the path and a fixed title. doJump also requires a
 * logged-in user and otherwise offers a login dialog. Back steps through the WebView history
 * before finishing.
 */
package com.soltenia.android.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;
import com.zzy.zzyutils.utils.StringUtils;

import org.nutz.lang.Strings;

public class WebNoTitleActivity extends BaseActivity {

    WebView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_main);

        mView = (WebView) findViewById(R.id.web_main_web);


        initWeb();

    }




    public void initWeb() {
        mView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every followed link inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });

        mView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });


        // Cached copies are used whenever they exist, even stale ones, and the network is used
        // only on a cache miss.
        mView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);


        // Android 上 Android 默认禁用 JavaScript。使用 JavaScript 之前，

        // 必须使用 setJavaScriptEnabled 函数显式启用 JavaScript。

        WebSettings webSettings = mView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        // Script reaches the object as the global JavascriptInterface, which is also the name of
        // the inner class below.
        mView.addJavascriptInterface(new JavascriptInterface(), "JavascriptInterface");

        mView.loadUrl(loadUrl());
    }

    public String loadUrl()
    {
        // A "type" of "Pre" selects xqwapindex.html; any other value that passes checkNull selects
        // wapindex.html. If the check fails, url stays empty and an empty string is loaded.
        String type=  App.getSharedPreferences().getString("type", "");
        String url="";
        if(StringUtils.checkNull(type)){
            if(Strings.equals("Pre",type)){
                url= Const.BASE_URL + "/webapp/xqwapindex.html";
            }else{
                url=Const.BASE_URL + "/webapp/wapindex.html";
            }
        }
        return url;
    }



    /**
     * This class name hides the android.webkit.JavascriptInterface annotation inside this file, so
     * its methods must spell the annotation out in full or the WebView will not expose them.
     */
    public class JavascriptInterface {



        @android.webkit.JavascriptInterface
        public void doJump(String url,String type)
        {
            // Only the "zszx" and "jtzy" codes lead anywhere, and only for a logged-in user.
            if(UserInfoHelper.getUserInfoHelper().isLogin())
            {
                // The page's path is appended to the base web URL only for a recognised code. For
                // example, the code "jtzy" with path /a.html gives BASE_WEB_URL + "/a.html" and
                // the homework title.
                StringBuilder urls=new StringBuilder(Const.BASE_WEB_URL);
                String title="";
                switch (type) {
                    case "zszx":
                        urls.append(url);
                        title = "招生咨询";
                        break;

                    case "jtzy":
                        urls.append(url);
                        title = "家庭作业";
                        break;
                    default:
                        break;
                }
                // An unrecognised code leaves title empty, and the launch depends on
                // checkNull(title).
                if(StringUtils.checkNull(title))
                {
                    Intent mIntent=new Intent();
                    mIntent.setClass(WebNoTitleActivity.this, WebTitleActivity.class);
                    mIntent.putExtra("url",urls.toString());
                    mIntent.putExtra("title",title);

                    startActivity(mIntent);
                }
            }else
            {
                // A user who is not logged in gets a confirm/cancel dialog, and only the first
                // button opens the login screen.
                DialogUtils.twoChoiceDialog("你好,请登录", "确定", "取消", WebNoTitleActivity.this, new DialogButtonClickCallBack() {
                    @Override
                    public void on1Click(Object... mObject) {
                        super.on1Click(mObject);

                        startActivity(new Intent(WebNoTitleActivity.this,LoginPrimaryActivity.class));
                    }
                });
            }

        }

        @android.webkit.JavascriptInterface
        public void doJumpWithoutLogin(String url,String type)
        {

                // Works like doJump but with no login check, for the four public sections.
                StringBuilder urls=new StringBuilder(Const.BASE_WEB_URL);
                String title="";
                switch (type) {
                    case "jzbd":
                        urls.append(url);
                        title = "教子有方";
                        break;
                    case "bbqn":
                        urls.append(url);
                        title = "宝宝去哪";
                        break;
                    case "qxzx":
                        urls.append(url);
                        title = "求学指南";
                        break;

                    case "mzrd":
                        urls.append(url);
                        title = "每周热点";
                        break;

                    default:
                        break;
                }
                if(StringUtils.checkNull(title))
                {
                    Intent mIntent=new Intent();
                    mIntent.setClass(WebNoTitleActivity.this, WebTitleActivity.class);
                    mIntent.putExtra("url",urls.toString());
                    mIntent.putExtra("title",title);

                    startActivity(mIntent);
                }


        }
    }






    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history left, Back goes back one page. Otherwise it finishes, and the Back key is
        // consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mView.canGoBack()) {
                mView.goBack();
                return true;
            }
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;

    }
}
