/*
 * A popup shows eight share buttons. Each click builds ShareSDK ShareParams for one platform and
 * sends them, then closes the popup. The content comes from the current ShareBean, or from the
 * fallback constants when no bean has been set. The constructor initialises ShareSDK and inflates
 * the layout, and setShareBean can replace the content at any later time. Every share routine
 * registers this object as its action listener, so a completed share on any platform shows the
 * same success toast on the given activity.
 */
package com.soltenia.android.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.soltenia.android.R;
import com.soltenia.android.bean.ShareBean;

import java.util.HashMap;

/**
 * 分享界面
 *
 */
public class ViewPopWindowShare extends PopupWindow implements View.OnClickListener,PlatformActionListener {

    /**
     * These fallbacks fill every share field whenever mShareBean is null.
     */
    private final String APP_NAME="掌上教子APP";
    private final String APP_TEXT="妈妈，您再也不用耽心我的语文听写了！掌上教子——家校共育平台，掌上教子宝典。更多亲子育儿贴心功能，请点击进入: http://www.parenting-app.example/app.html";
    private final String APP_LOGO="http://www.parenting-app.example/img/edu_icon.png";
    private final String APP_DOWNLAND_URL="http://www.parenting-app.example/app.html";
    /**
     * Only the QZone share reads this, and only when a bean is present.
     */
    private final String siteUrl = "http://portal.parenting-app.example";

    private Activity context;
    /**
     * Stays null until setShareBean is called. Every share routine checks it on each call to
     * choose between bean fields and the fallbacks.
     */
    private ShareBean mShareBean;

    public ViewPopWindowShare(Activity context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ShareSDK is initialised here, before any click handler calls ShareSDK.getPlatform.
        ShareSDK.initSDK(context);
        this.context = context;
        initView();

    }

    /**
     * Rewrites the bean's title in place and stores that same bean. For example, cloum "News" and
     * title "Exam" become "【News】Exam-" followed by the app-name suffix. Passing the same bean
     * again wraps the title a second time.
     */
    public void setShareBean(ShareBean mShareBeans){
        String contentTitles = mShareBeans.title;
        contentTitles = "【"+mShareBeans.cloum+"】"+contentTitles+"-掌上教子";
        mShareBeans.title=contentTitles;
        mShareBean = mShareBeans;
    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.view_pop_share_layout, null);

        view.findViewById(R.id.view_share_email).setOnClickListener(this);
        view.findViewById(R.id.view_share_message).setOnClickListener(this);
        view.findViewById(R.id.view_share_qqpyq).setOnClickListener(this);
        view.findViewById(R.id.view_share_qq).setOnClickListener(this);
        view.findViewById(R.id.view_share_wx).setOnClickListener(this);
        view.findViewById(R.id.view_share_wxpyq).setOnClickListener(this);
        view.findViewById(R.id.view_share_wb).setOnClickListener(this);
        view.findViewById(R.id.view_share_c_message).setOnClickListener(this);

        // Focusable plus outside-touchable, with a background drawable set, lets a touch outside
        // the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);

    }

    @Override
    public void onClick(View v) {
        // Each case maps one layout button id to a platform. The two WeChat cases fetch their
        // Platform here, while the other routines fetch their own.
        switch (v.getId()) {
            case R.id.view_share_wx:
                share2WXPlatform(ShareSDK.getPlatform(Wechat.NAME));

                break;
            case R.id.view_share_wxpyq:
                share2WechatMoments(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.view_share_qq:
                share2QQ();
                break;
            case R.id.view_share_qqpyq:
                share2QZone();
                break;
            case R.id.view_share_message:
                share2ShortMessage("");
                break;
            // Differs from the plain message button only by attaching an image: the bean's
            // imageUrl if a bean is set, otherwise the logo URL.
            case R.id.view_share_c_message:
                String mShareDrawable = APP_LOGO;
                if (mShareBean != null){
                    mShareDrawable = mShareBean.imageUrl;
                }
                share2ShortMessage(mShareDrawable);
                break;
            case R.id.view_share_email:
                share2Email();
                break;
            case R.id.view_share_wb:
                share2WeiBo();
                break;
        }

        // Runs after every click, so the popup closes once the request is handed to the SDK,
        // without waiting for the listener callbacks.
        dismiss();
    }

    //短信
    private void share2ShortMessage(String imagePath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // With a bean, the message body is the title and the url on two lines, joined by CRLF.
        sp.setText(mShareBean == null ? APP_TEXT :(mShareBean.title+"\r\n"+mShareBean.url));
        // The image is attached only when a non-empty path is given, which happens only for the
        // picture-message button.
        if (!TextUtils.isEmpty(imagePath)) {
            sp.setImageUrl(imagePath);
        }

        Platform msg = ShareSDK.getPlatform(ShortMessage.NAME);
        msg.setPlatformActionListener(this);
        msg.share(sp);
    }

    //邮件
    private void share2Email() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareBean == null ? APP_NAME : mShareBean.title);

        // The email takes its title from the bean's title and its body from only the url, not the
        // bean's text.
        sp.setText(mShareBean == null ? APP_TEXT :  mShareBean.url);
        sp.setImageUrl(mShareBean == null ? APP_LOGO : mShareBean.imageUrl);

        Platform msg = ShareSDK.getPlatform(Email.NAME);
        msg.setPlatformActionListener(this);
        msg.share(sp);
    }

    //微信好友
    private void share2WXPlatform(Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // SHARE_WEBPAGE sends the WeChat share as a link card built from the title, text, url and
        // image set below.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mShareBean == null ? APP_NAME : mShareBean.title);
        sp.setText(mShareBean == null ? APP_TEXT : mShareBean.text);
        sp.setUrl(mShareBean == null ? APP_DOWNLAND_URL:mShareBean.url);
        sp.setImageUrl(mShareBean == null ? APP_LOGO : mShareBean.imageUrl);

        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    //微信朋友圈
    private void share2WechatMoments(Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Moments gets no separate text, so the bean's text, not its title, goes into the title
        // field.
        sp.setTitle(mShareBean == null ? APP_TEXT : (mShareBean.text));
        sp.setUrl(mShareBean == null ? APP_DOWNLAND_URL : mShareBean.url);
        sp.setImageUrl(mShareBean == null ? APP_LOGO : mShareBean.imageUrl);

        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    //QQ好友
    private void share2QQ() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareBean == null ? APP_NAME : mShareBean.title);
        sp.setText(mShareBean == null ? APP_TEXT : mShareBean.text);
        // QQ links to titleUrl rather than url, unlike the WeChat routines.
        sp.setTitleUrl(mShareBean == null ? APP_DOWNLAND_URL : (mShareBean.titleUrl));
        sp.setImageUrl(mShareBean == null ? APP_LOGO : (mShareBean.imageUrl));

        Platform qzone = ShareSDK.getPlatform(QQ.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }

    //QQ空间
    private void share2QZone() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareBean == null ? APP_NAME : mShareBean.title);
        sp.setTitleUrl(mShareBean == null ? APP_DOWNLAND_URL : (mShareBean.titleUrl));
        sp.setText(mShareBean == null ? APP_TEXT : mShareBean.text);
        sp.setImageUrl(mShareBean == null ? APP_LOGO : mShareBean.imageUrl);
        sp.setSite(mShareBean == null ?"掌上教子":mShareBean.site);
        // With a bean, the site link is the fixed siteUrl constant. Without one, it is the
        // download URL.
        sp.setSiteUrl(mShareBean == null ? APP_DOWNLAND_URL:siteUrl);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }

    //新浪微博
    private void share2WeiBo() {
        Platform.ShareParams sp = new Platform.ShareParams();
        String content="";
        if (mShareBean == null){
        }else if (mShareBean.text.length()>100){
            content = mShareBean.title+"\r\n";
            content+=mShareBean.text.substring(0, 60) + "..."+"\r\n";
        }else {
            content = mShareBean.text;
        }
        sp.setText(mShareBean == null ? APP_TEXT : content + mShareBean.url);
        sp.setImageUrl(mShareBean == null ? APP_LOGO : mShareBean.imageUrl);

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Fires for a completion on any platform, since every routine registers this listener.
        Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * Errors and cancellations reach the listener but show nothing to the user.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
