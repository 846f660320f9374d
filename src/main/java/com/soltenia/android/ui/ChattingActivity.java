/*
 * Hosts a web page in a WebView and, after each page load, passes the logged-in user's details
 * into it through JavaScript calls. onCreate reads the url, title and optional "extre" extra and
 * derives the client type from whether a teacher id exists; initWeb then installs the clients,
 * enables JavaScript, exposes a bridge object and loads the url. Bridge methods called by page
 * script update top, clientTyle and extre, which onPageFinished reads on the next load; reFresh
 * sets isReply and reloads so the page receives it.
 */
package com.soltenia.android.ui;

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

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.base.BaseActivity;
import com.zzy.zzyutils.utils.StringUtils;

import org.nutz.lang.Strings;

public class ChattingActivity extends BaseActivity implements View.OnClickListener {
    private String url;
    private String title;
    /**
     * "wap" when the login has no teacher id, else "teacher"; page script can overwrite it through
     * tabClick.
     */
    private String clientTyle="";
    /**
     * Sent to the page as text; becomes "true" once reFresh runs and stays so.
     */
    private String isReply="false";
    /**
     * When non-empty, onPageFinished reports the teacher client whatever clientTyle holds.
     */
    private String extre;

    String top="";
    WebView mView;

    public void reFresh(){
        isReply="true";
        // WebView calls must run on the UI thread, and reFresh may be called from another thread.
        runOnUiThread(() -> mView.reload());


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);
        mView = (WebView) findViewById(R.id.web_main_web);
        findViewById(R.id.common_top_bar_back).setOnClickListener(this);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        handleCommonTopBar1(title);

        String idT = UserInfoHelper.getUserInfoHelper().getLoginBean().getTeacherId();
        clientTyle = TextUtils.isEmpty(idT)?"wap":"teacher";

        extre = getIntent().getStringExtra("extre");

        initWeb();
    }

    public void showMask() {
        if (mView != null) {
            runOnUiThread(() -> mView.loadUrl("javascript:showmask()"));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_bar_back:
                // The top-bar back walks WebView history first; the hardware back key in onKeyDown
                // closes at once.
                if (mView.canGoBack()) {
                    mView.goBack();
                } else {
                    finish();
                }
                break;

        }
    }

    public void initWeb() {
        mView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Pages of other sites open outside the app, away from this screen's bridge.
                if (TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost())) {
                    return false;
                }
                try {
                    // If no app handles the link the exception is ignored and the link stays
                    // consumed, so nothing opens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every load, reloads included, so the page always gets current login
                // values, isReply, top and client type.
                String idT = UserInfoHelper.getUserInfoHelper().getLoginBean().getTeacherId();
                String studentId = UserInfoHelper.getUserInfoHelper().getLoginBean().getStudentId();

                // Each value is escaped by jsString before sitting inside single quotes; a null id
                // becomes the text "null". Students are identified by studentId when no teacher id
                // exists.
                String urls = "javascript:usermessge('" + jsString(UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode()) + "','" + jsString(UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName()) + "','" + jsString(TextUtils.isEmpty(idT) ? studentId : idT) + "','" + jsString(isReply) + "')";
                mView.loadUrl(urls);
                // A non-empty extre forces "teacher"; otherwise "wap" only when clientTyle is
                // exactly "wap", and any other value falls back to "teacher".
                if (extre != null && !StringUtils.isEmpty(extre)) {
                    String client3="teacher";
                    String type = "javascript:setwapandteacher(" + "'" +client3+ "'"+",'"+jsString(top)+"')";
                    mView.loadUrl(type);
                }else if (clientTyle != null && "wap".equals(clientTyle)) {
                    String client = "wap";
                    String type = "javascript:setwapandteacher(" + "'" + client + "'"+",'"+jsString(top)+"')";
                    mView.loadUrl(type);
                } else {
                    String client = "teacher";
                    String type = "javascript:setwapandteacher(" + "'" + client + "'"+",'"+jsString(top)+"')";
                    mView.loadUrl(type);
                }

            }
        });
        mView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
        });
        // Every load, reFresh included, bypasses the cache.
        mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the first page can already call the bridge under this name.
        mView.addJavascriptInterface(new TitleJavascriptTitleInterface(), "TitleJavascriptTitleInterface");

        mView.loadUrl(url);
    }


    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '%'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mView != null) {
            mView.destroy();
        }

    }

    /**
     * Methods callable from page script; JavaScript bridge calls arrive on a background thread,
     * not the UI thread.
     */
    public class TitleJavascriptTitleInterface {

        @JavascriptInterface
        public void showImages(String urlStr, String postionUrlStr) {
            if (StringUtils.checkNull(urlStr) && StringUtils.checkNull(postionUrlStr)) {

                // urlStr is comma-separated; the index of the entry equal to postionUrlStr is the
                // start image, the last match winning and 0 if none matches, e.g. "a,b,c" with "b"
                // gives 1.
                String[] strArray = urlStr.split(",");
                int postion = 0;
                for (int i = 0; i < strArray.length; i++) {
                    if (Strings.equals(postionUrlStr, strArray[i])) {
                        postion = i;
                    }
                }


                Intent intent = new Intent(ChattingActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_urls", strArray);
                intent.putExtra("image_index", postion);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void publishChatting(String parentId, String tops) {
            // Stored and echoed back to the page on the next setwapandteacher call.
            top = tops;
            Intent mIntent = new Intent(ChattingActivity.this, PublishChattingActivity.class);
            mIntent.putExtra("parentId", parentId);
            mIntent.putExtra("title","家校沟通");
            startActivity(mIntent);
        }


        @JavascriptInterface
        public void tabClick(String wap) {
            clientTyle = wap;
            // Switching to wap drops extre, so later loads stop forcing the teacher client.
            if (!TextUtils.isEmpty(clientTyle) && clientTyle.equals("wap")){
                extre =null;
            }
        }

        @JavascriptInterface
        public void jumpChangeHead(String imageUrl) {
            Intent mIntent = new Intent(ChattingActivity.this, ActivityPublishHeadImg.class);
            mIntent.putExtra("imageUrl", imageUrl);
            mIntent.putExtra("title", "上传头像");
            startActivity(mIntent);
        }
    }

}
