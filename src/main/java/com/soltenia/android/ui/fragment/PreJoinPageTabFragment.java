/*
 * Shows a partnership web page in a WebView under a top bar whose background depends on the user's
 * role. onMCreateView binds the views and tints the bar from getCurrentColor, which combines the
 * saved "type" preference with the logged-in user's web type. Each onStart loads the page,
 * installs the clients, and turns on caching and JavaScript. Links on the portal host stay in the
 * WebView, while others go to outside apps.
 */
package com.soltenia.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.base.BaseFragment;

import org.nutz.lang.Strings;

public class PreJoinPageTabFragment extends BaseFragment implements View.OnClickListener {
    WebView mView;
    RelativeLayout re_contain;
    TextView commonTopBarTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_home_join, container, false);
        onMCreateView(view);
        return view;
    }

    /**
     * Only the back button gets this fragment as its click listener, so onClick needs no id check.
     */
    public void onMCreateView(View view) {
        re_contain = (RelativeLayout) view.findViewById(R.id.img_top_bar_bg);
        mView = (WebView) view.findViewById(R.id.home_about_web);
        commonTopBarTitle = (TextView) view.findViewById(R.id.common_top_bar_title);
        view.findViewById(R.id.common_top_bar_back).setOnClickListener(this);
        commonTopBarTitle.setText("加盟合作");
        // The value is a resource id, not a color, so it is resolved through getResources; -1
        // keeps the layout's own background.
        int color = getCurrentColor();
        if (color != -1) {
            re_contain.setBackgroundColor(getResources().getColor(color));
        }
    }

    /**
     * Example: "type" saved as "Primary" and a logged-in user with web type "2" gives
     * R.color.color_teacher. A logged-out user keeps webType empty, so no branch matches and -1 is
     * returned.
     */
    public int getCurrentColor() {
        boolean isLogin = UserInfoHelper.getUserInfoHelper().isLogin();
        String webType = "";
        if (isLogin) {
            webType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
        }
        String type = App.getSharedPreferences().getString("type", "");
        if (Strings.equals("Primary", type)) {
            if (Strings.equals("1", webType)) {
                return R.color.color_parents;
            } else if (Strings.equals("0", webType)) {
                return R.color.color_schoolmanager;
            } else if (Strings.equals("2", webType)) {
                return R.color.color_teacher;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) getActivity()).changeTo1();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onStart() {
        super.onStart();
        mView.loadUrl("http://portal.example/jiameng.html?type=" + 1);
        mView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the WebView from navigating on its own.
                // Portal-host links are loaded explicitly, others go to an app handling
                // ACTION_VIEW, and if no such app exists the link is dropped.
                Uri uri = Uri.parse(url);
                if ("portal.example".equals(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // no app can open this link
                    }
                }
                return true;
            }
        });
        mView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        // A cached copy is used whenever one exists, even if stale; the network is used only when
        // nothing is cached.
        mView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        WebSettings webSettings = mView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Below API 17 no object is injected into the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mView.addJavascriptInterface(new JsObject(), "injectedObject");
        }
    }

    class JsObject {
        public String toString() {
            return "injectedObject";
        }
    }

}
