/*
 * Shows a fixed portal page in a WebView under a "我的" title bar. onStart loads the page and
 * installs the clients. After each portal page finishes, the page's usermessge function is called
 * with the logged-in user's class code and name. Links to other hosts are handed to an external
 * app. Through a registered JavaScript bridge, the page can open the head-image upload screen. The
 * back button walks back through WebView history before asking the host BaseActivity to changeTo1.
 * onResume reloads the page.
 */
package com.soltenia.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.ActivityPublishHeadImg;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.base.BaseFragment;

public class MinePageTabFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab3, container, false);
        onMCreateView(view);
        return view;
    }


    WebView mView;
    TextView commonTopBarTitle;

    public void onMCreateView(View view) {
        mView = (WebView) view.findViewById(R.id.home_about_web);
        commonTopBarTitle = (TextView) view.findViewById(R.id.common_top_bar_title);
        view.findViewById(R.id.common_top_bar_back).setOnClickListener(this);
        commonTopBarTitle.setText("我的");
    }

    @Override
    public void onClick(View view) {
        // Back first consumes WebView history. Only when there is no page to return to does it
        // leave to the activity's changeTo1.
        if (mView.canGoBack()) {
            mView.goBack();
        } else {
            ((BaseActivity) getActivity()).changeTo1();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page reloads on every resume, including the return from the upload screen opened by
        // jumpChangeHead. The null check covers a resume before onMCreateView has set mView.
        if (mView != null) mView.reload();
    }

    private static final String PAGE_URL = "http://www.school-portal.example/webStatis/MyTeacherInfoAndroid.html";

    // Whether the url belongs to the same site as the page this fragment shows
    private static boolean isPortalUrl(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return host != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host.equalsIgnoreCase(Uri.parse(PAGE_URL).getHost());
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are replaced first so the backslashes added for quotes and newlines are not
        // doubled again; O'Brien becomes O\'Brien. A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onStart() {
        super.onStart();
        mView.loadUrl(PAGE_URL);
        mView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // User data is pushed only into pages from the portal host, never into pages from
                // other sites.
                if (!isPortalUrl(url)) return;
                // Loading a javascript: URL runs the script inside the page already shown instead
                // of navigating. The escaped values keep the two single-quoted arguments intact.
                String urls = "javascript:usermessge('" + escapeJs(UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode()) + "','" + escapeJs(UserInfoHelper.getUserInfoHelper().getLoginBean().getUserName()) + "')";
                mView.loadUrl(urls);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Portal links are loaded explicitly in this WebView, and true is returned so the
                // WebView does not load them a second time.
                if (isPortalUrl(url)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Other links go to whatever app handles ACTION_VIEW. If none exists, the
                    // exception is swallowed and the WebView stays on its current page, because
                    // true is still returned.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no application can open this link
                }
                return true;
            }
        });
        mView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        // LOAD_NO_CACHE makes every load, including the reload in onResume, go to the network
        // instead of using cached copies.
        mView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mView.getSettings().setJavaScriptEnabled(true);
        // The second argument is the global name the page's JavaScript uses to reach the bridge
        // object.
        mView.addJavascriptInterface(new TitleJavascriptTitleInterface(), "TitleJavascriptTitleInterface");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public class TitleJavascriptTitleInterface {
        @JavascriptInterface
        public void jumpChangeHead(String imageUrl) {
            Intent mIntent = new Intent(getActivity(), ActivityPublishHeadImg.class);
            mIntent.putExtra("imageUrl", imageUrl);
            mIntent.putExtra("title", "上传头像");
            startActivity(mIntent);
        }
    }

}
