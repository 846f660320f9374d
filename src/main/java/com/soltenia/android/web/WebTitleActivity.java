/*
 * Hosts a web page in a WebView and lets page script reach back into the app. onCreate reads the
 * url, title and homepage extras and calls initWeb, which installs the clients and the script
 * bridge and only then loads the url. After each page finishes, the login data from UserInfoHelper
 * is pushed into the page as a script call, and the title decides which script function gets it.
 * The title also picks, through isNeedShareIcon, whether link taps stay in this WebView or open
 * WebTitleForShareActivity. The bridge and onResume share the showImg and top fields.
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

public class WebTitleActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Created in onCreate and released in onDestroy; the methods that use it after creation check
     * it for null first.
     */
    WebView mView;
    /**
     * Set by the image bridge methods so that the next onResume can skip one reload for share-icon
     * titles; onResume clears it.
     */
    private boolean showImg = false;
    private String url;
    private String title;
    public static final int REQUEST_IMAGE = 2;
    String homepage;
    private TextView tv_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_title);
        mView = (WebView) findViewById(R.id.web_main_web);
        WebSettings websetting = mView.getSettings();
        // Caching is off, so each load and reload fetches fresh content from the network.
        websetting.setAppCacheEnabled(false);
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        tv_pay = (TextView) findViewById(R.id.dicaton_pay_money);

        findViewById(R.id.common_top_bar_back).setOnClickListener(this);
        // Each extra may be absent and then is null; a null title is handled below as a title with
        // no special behaviour.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        homepage = getIntent().getStringExtra("homepage");
        // The pay button is set up only for the 口算达人 title with a non-empty homepage; in any other
        // case it keeps whatever visibility the layout gives it.
        if("口算达人".equals(title)&&!TextUtils.isEmpty(homepage)){
            String type = getIntent().getStringExtra("type");
            // A type of "1" hides the button but keeps its layout space, because INVISIBLE is used
            // rather than GONE.
            if("1".equals(type))
                tv_pay.setVisibility(View.INVISIBLE);
            else
                tv_pay.setVisibility(View.VISIBLE);
            tv_pay.setOnClickListener(view -> {
                Intent mIntentD =new Intent(this, PayActivity.class);
                mIntentD.putExtra("title", "数学口算");
                startActivity(mIntentD);
            });
        }
        handleCommonTopBar1(title);
        initWeb();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isNeedShareIcon() || !showImg) {
            mView.reload();
        }
        if (showImg) {
            showImg = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back first steps through the WebView's history and closes the screen only when no
            // earlier page is left; onKeyDown does the same for the hardware key.
            case R.id.common_top_bar_back:
                if (mView.canGoBack()) {
                    mView.goBack();
                } else {
                    finish();
                }

                break;
        }

    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal.
     */
    private static String escapeJs(String value) {
        // Null stays null, and string concatenation in the callers turns it into the text null
        // inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added by the later replacements
        // are not doubled again; for example it's becomes it\'s, and a line break becomes the two
        // characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void initWeb() {
        if (mView != null) {
            mView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // After every finished page, including reloads and in-page navigation, the
                    // current login data is handed to the page by running a script URL.
                    if (UserInfoHelper.getUserInfoHelper().isLogin()) {

                        String userName = UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName();
                        String ClassCodes = UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode();
                        String urls;

                        // With no title, or any title other than 亲子分享, only the class code and
                        // user name go to usermessge.
                        if (title == null) {

                            urls = "javascript:usermessge(" + "'" + escapeJs(ClassCodes) + "'" + "," + "'" + escapeJs(userName) + "'" + ")";
                            mView.loadUrl(urls);

                        } else if (title.equals("亲子分享") && UserInfoHelper.getUserInfoHelper().isLogin()) {

                            LoginBean mBean = UserInfoHelper.getUserInfoHelper().getLoginBean();
                            String tempCode = "";
                            // The temporary code and name come from shared preferences only for a
                            // temporary login; otherwise they are sent as empty strings.
                            if (mBean.isTempLogin()) {
                                tempCode = App.getSharedPreferences().getString("tempCode", "");
                            }

                            String tempName = "";
                            if (mBean.isTempLogin()) {
                                tempName = App.getSharedPreferences().getString("tempName", "");
                            }

                            String idT = mBean.getTeacherId();
                            String studentId = mBean.getStudentId();
                            // getpinglun gets six quoted arguments: class code, user name, temp
                            // code, temp name, the teacher id or, when that is empty, the student
                            // id, and the last top value that qiShare stored.
                            String urlsR = "javascript:getpinglun(" + "'" + escapeJs(ClassCodes) + "'" + "," +
                                    "'" + escapeJs(userName) + "'" + "," + "'" + escapeJs(tempCode) + "'" + "," + "'" + escapeJs(tempName) + "'" + "," +
                                    "'" + escapeJs(!TextUtils.isEmpty(idT) ? idT : studentId) + "'"
                                    + "," + "'" + escapeJs(top) + "'" + ")";
                            mView.loadUrl(urlsR);


                        } else {

                            urls = "javascript:usermessge(" + "'" + escapeJs(ClassCodes) + "'" + "," + "'" + escapeJs(userName) + "'" + ")";
                            mView.loadUrl(urls);
                        }

                    } else {

                        if (title != null) {

                            // A visitor who is not fully logged in gets getpinglun only on the
                            // 亲子分享 page with a temporary login, with the class code, name and id
                            // left empty.
                            if (title.equals("亲子分享") && UserInfoHelper.getUserInfoHelper().getLoginBean().isTempLogin()) {

                                LoginBean mBean = UserInfoHelper.getUserInfoHelper().getLoginBean();
                                String tempCode = "";
                                if (mBean.isTempLogin()) {
                                    tempCode = App.getSharedPreferences().getString("tempCode", "");
                                }

                                String tempName = "";
                                if (mBean.isTempLogin()) {
                                    tempName = App.getSharedPreferences().getString("tempName", "");
                                }

                                String idT = "";
                                String userName = "";
                                String ClassCodes = "";
                                String urlsR = "javascript:getpinglun(" + "'" + escapeJs(ClassCodes) + "'" + "," +
                                        "'" + escapeJs(userName) + "'" + "," + "'" + escapeJs(tempCode) + "'" + "," + "'" + escapeJs(tempName) + "'" + "," +
                                        "'" + escapeJs(!TextUtils.isEmpty(idT) ? idT : "") + "'"
                                        + "," + "'" + escapeJs(top) + "'" + ")";
                                mView.loadUrl(urlsR);


                            }
                        }
                    }


                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // For titles without a share icon, links stay in this WebView when their host
                    // matches the starting url's host or the base web url's host; any other link
                    // is offered to other apps.
                    if (!isNeedShareIcon()) {
                        String host = Uri.parse(url).getHost();
                        if (TextUtils.equals(host, Uri.parse(WebTitleActivity.this.url).getHost())
                                || TextUtils.equals(host, Uri.parse(Const.BASE_WEB_URL).getHost())) {
                            view.loadUrl(url);
                        } else {
                            try {
                                // If no app can open the link, the exception is swallowed and the
                                // tap does nothing.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    } else {
                        // For share-icon titles, every navigation opens a new share screen with
                        // the target url and the current title, and 热点参与 also closes this screen.
                        Intent mIntent = new Intent();
                        mIntent.setClass(WebTitleActivity.this,
                                WebTitleForShareActivity.class);
                        mIntent.putExtra("url", url);
                        mIntent.putExtra("title", title);
                        WebTitleActivity.this.startActivity(mIntent);
                        if (title != null) {
                            if (title.equals("热点参与"))
                                WebTitleActivity.this.finish();
                        }

                    }
                    // Returning true means the WebView never follows a link by itself; each
                    // navigation goes through one of the branches above.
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
            // Script in the page can call the bridge's annotated methods through a global object
            // of this name; JavaScript has to be enabled for that.
            mView.addJavascriptInterface(
                    new TitleJavascriptTitleInterface(), "TitleJavascriptTitleInterface");
            // The first load comes last so that the clients and the bridge above are already in
            // place when it starts.
            mView.loadUrl(url);
        }
    }


    /**
     * The WebView calls these methods from page script on its own background thread, not on the
     * main thread.
     */
    public class TitleJavascriptTitleInterface {
        @JavascriptInterface
        public void jumpToSignUp(String schoolId) {
            if (StringUtils.checkNull(schoolId)) {
                Intent mIntent = new Intent(WebTitleActivity.this,
                        SignUpActivity.class);
                mIntent.putExtra("schoolId", schoolId);
                WebTitleActivity.this.startActivity(mIntent);
            }
        }

        @JavascriptInterface
        public void jumpAsk(String schoolId, String url) {
            // The consult page opens only when StringUtils.checkNull accepts the school id, the
            // url and the stored consult login name; if the name fails that check, the login
            // screen is started instead with the school id and url.
            if (StringUtils.checkNull(schoolId)
                    && StringUtils.checkNull(url)) {
                if (StringUtils
                        .checkNull(UserInfoHelper.getUserInfoHelper()
                                .getLoginBean().getAskLoginName())) {
                    StringBuilder urls = new StringBuilder(Const.BASE_WEB_URL);
                    String name = "我要咨询";
                    // The name is URI-encoded; for example url ask.html, school id 12 and name "a
                    // b" give the base url followed by ask.html?id=12&name=a%20b.
                    urls.append(url + "?id=" + schoolId + "&name="
                            + Uri.encode(UserInfoHelper.getUserInfoHelper()
                            .getLoginBean().getAskLoginName()));
                    Intent mIntent = new Intent();
                    mIntent.setClass(WebTitleActivity.this,
                            WebTitleActivity4ZiXun.class);
                    mIntent.putExtra("url", urls.toString());
                    mIntent.putExtra("title", name);
                    WebTitleActivity.this.startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(WebTitleActivity.this,
                            LoginActivity.class);
                    mIntent.putExtra("schoolId", schoolId);
                    mIntent.putExtra("url", url);
                    WebTitleActivity.this.startActivity(mIntent);
                }

            }

        }

        /**
         * 显示图片
         */
        @JavascriptInterface
        public void showImages(String urlStr, String postionUrlStr) {
            if (StringUtils.checkNull(urlStr)
                    && StringUtils.checkNull(postionUrlStr)) {

                // The page passes a comma-separated list of image urls and the one to show first.
                String[] strArray = urlStr.split(",");
                int postion = 0;
                // The start index is the last entry equal to the chosen url, or 0 if none matches;
                // for "a,b,c" and "b" the viewer opens at 1.
                for (int i = 0; i < strArray.length; i++) {
                    if (Strings.equals(postionUrlStr, strArray[i])) {
                        postion = i;
                    }
                }

                Intent intent = new Intent(WebTitleActivity.this,
                        ImagePagerActivity.class);
                intent.putExtra("image_urls", strArray);
                intent.putExtra("image_index",
                        postion);
                intent.putExtra("EXTRA_IMAGE_URLS", false);
                WebTitleActivity.this.startActivity(intent);
                // Marks that the viewer was opened, so returning from it does not reload a
                // share-icon page.
                showImg = true;
            }
        }

        /**
         * Works like showImages but leaves out the EXTRA_IMAGE_URLS flag.
         */
        @JavascriptInterface
        public void showImagesNoRoat(String urlStr, String postionUrlStr) {
            if (StringUtils.checkNull(urlStr)
                    && StringUtils.checkNull(postionUrlStr)) {

                String[] strArray = urlStr.split(",");
                int postion = 0;
                for (int i = 0; i < strArray.length; i++) {
                    if (Strings.equals(postionUrlStr, strArray[i])) {
                        postion = i;
                    }
                }
                Intent intent = new Intent(WebTitleActivity.this,
                        ImagePagerActivity.class);
                intent.putExtra("image_urls", strArray);
                intent.putExtra("image_index",
                        postion);
                WebTitleActivity.this.startActivity(intent);
                showImg = true;
            }
        }

        @JavascriptInterface
        public void uploadHead() {
            Intent mIntentRe = new Intent();
            mIntentRe.setClass(WebTitleActivity.this, ActivityPublishHeadImg.class);
            mIntentRe.putExtra("imageUrl", "http://www.school-portal.example/img/edu_icon.png");
            mIntentRe.putExtra("title", title);
            WebTitleActivity.this.startActivity(mIntentRe);
        }

        @JavascriptInterface
        public void jump2WebTitleActivity1(String url, String title) {
            if (StringUtils.checkNull(url) && StringUtils.checkNull(title)) {
                Intent mIntent = new Intent();
                mIntent.setClass(WebTitleActivity.this, WebTitleActivity4ZiXun.class);
                // The page passes a path relative to the base web url.
                mIntent.putExtra("url", Const.BASE_WEB_URL + url);
                mIntent.putExtra("title", title);
                WebTitleActivity.this.startActivity(mIntent);
            }
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            MediaUtils.Call(WebTitleActivity.this, phone);

        }

        @JavascriptInterface
        public void copy(String comtent) {
            ClipboardManagerUtil.copy(comtent, WebTitleActivity.this);
            Toast.makeText(WebTitleActivity.this, "文字内容已经复制到剪贴板", Toast.LENGTH_LONG).show();

        }

        @JavascriptInterface
        public void qiShare(String url, String hotId, String tops) {
            // Stores the page's value so that the next getpinglun call after a page load passes it
            // back.
            top = tops;
            LoginBean mUserBean = UserInfoHelper.getUserInfoHelper().getLoginBean();
            // A full or temporary login opens the publishing screen with the hot item id as
            // parentId; otherwise the head-image screen opens with the current title.
            if (mUserBean.isLogin() || mUserBean.isTempLogin()) {
                Intent mIntent = new Intent(WebTitleActivity.this,
                        PublishChattingActivity.class);
                mIntent.putExtra("parentId", hotId);
                mIntent.putExtra("title", title);
                WebTitleActivity.this.startActivity(mIntent);

            } else {
                if (!mUserBean.isTempLogin()) {
                    Intent mIntentRe = new Intent();
                    mIntentRe.setClass(WebTitleActivity.this, ActivityPublishHeadImg.class);
                    mIntentRe.putExtra("imageUrl", "http://www.school-portal.example/img/edu_icon.png");
                    mIntentRe.putExtra("title", title);
                    WebTitleActivity.this.startActivity(mIntentRe);
                }

            }

        }
    }

    /**
     * Starts empty, so getpinglun gets an empty last argument until qiShare runs.
     */
    String top = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed here; every other key goes to the default handling.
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
            // The reload is posted to the UI thread because WebView must be used only from that
            // thread, and callers may be on another thread.
            this.runOnUiThread(() -> mView.reload());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mView != null) {
            // Releases the WebView's resources when the screen goes away; it must not be used
            // after this.
            mView.destroy();
        }
    }

    public void showMask() {
        if (mView != null) {
            // Runs the page's showmask function on the UI thread, for the same thread reason as
            // reFresh.
            this.runOnUiThread(() -> mView.loadUrl("javascript:showmask()"));
        }
    }

    /**
     * 是否需要显示分享按钮
     */
    public boolean isNeedShareIcon() {
        // Nine fixed titles return true and every other title returns false; a null title is
        // mapped to an empty string first, because a switch on a null String throws a
        // NullPointerException.
        boolean isNeed;
        switch (title == null ? "" : title) {
            case "校园头条":
                isNeed = true;
                break;
            case "求学指南":
                isNeed = true;
                break;
            case "宝宝去哪":
                isNeed = true;
                break;
            case "教子宝典":
                isNeed = true;
                break;
            case "热点参与":
                isNeed = true;
                break;
            case "亲子分享":
                isNeed = true;
                break;
            case "家长学堂":
                isNeed = true;
                break;
            case "童谣儿歌":
                isNeed = true;
                break;
            case "睡前故事":
                isNeed = true;
                break;
            default:
                isNeed = false;

        }
        return isNeed;
    }

}
