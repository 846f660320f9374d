/*
 * Robolectric tests for push notifications and the web screens. They log in through Host or launch
 * screens with intents, and feed push payloads straight into the vendor receivers. They then read
 * the shadow NotificationManager and send each notification's contentIntent to follow where a tap
 * leads. Web screens are checked through ShadowWebView: the last URL loaded, JavaScript interfaces
 * fetched by name and called directly as a page would, and page loads played through loaded. Form
 * posts are verified by polling the in-process server with stored. RedPointHandle.RED_POINT_COUNT,
 * the TIMManager token, the ShadowBuild manufacturer and the app's shared preferences are static
 * state that these tests read or set.
 */
package com.soltenia.android.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norbefen.im.third.HwPushMessageReceiver;
import com.norbefen.im.third.MiPushMessageReciver;
import com.soltenia.android.App;
import com.soltenia.android.Host;
import com.soltenia.android.R;
import com.soltenia.android.common.RedPointHandle;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.ActivityPublishHeadImg;
import com.soltenia.android.ui.ChattingActivity;
import com.soltenia.android.ui.HotParticipationCommentActivity;
import com.soltenia.android.ui.LoginActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.PublishChattingActivity;
import com.soltenia.android.web.WebActivity4HomeWork;
import com.soltenia.android.web.WebNoTitleActivity;
import com.soltenia.android.web.WebPushActivity;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleActivity4JiaTingZuoYe;
import com.soltenia.android.web.WebTitleActivity4MySchool;
import com.soltenia.android.web.WebTitleActivity4PingLun;
import com.soltenia.android.web.WebTitleActivity4TeacherJiaTingZuoYe;
import com.soltenia.android.web.WebTitleActivity4YuWenTingXie;
import com.soltenia.android.web.WebTitleActivity4ZiXun;
import com.soltenia.android.web.WebTitleForShareActivity;
import com.soltenia.android.web.WebTitleManagerActivity;
import com.tencent.TIMManager;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.SchoolServer;
import server.SchoolServer.M;

/** IM and push notifications, the class forum, the web screens and their JavaScript bridges. */
@RunWith(RobolectricTestRunner.class)
public class ImPushWebTest {
    /** A teacher publishes homework; the parent who logs in on the device is told by IM, notification and badge, and the tap opens the homework. */
    @Test
    public void publishedHomeworkNotifiesTheParent() {
        Host.login("Primary", "110101", "李老师", "13800000003");
        Host.click(R.id.home_publish_homework);
        // The wait lets the form add its checkbox with id 0; findViewById(0) then reaches it.
        Host.until(() -> Host.top().findViewById(0) instanceof CheckBox, 3000);
        ((CheckBox) Host.top().findViewById(0)).setChecked(true);
        Host.type(R.id.publish_edit_work_content, "背诵第三课");
        Host.click(R.id.publish_go);
        // The wait ends once the publish success toast appears.
        assertTrue(Host.until(() -> "家庭作业发布成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Host.run(100);
        // The badge count is taken before the parent logs in, so the later rise can only come from
        // this homework's push.
        int badge = RedPointHandle.RED_POINT_COUNT;
        Host.login("Primary", "110101", "刘小明", "13800000011");
        // The parent's notification is found by its content text, which is the homework text
        // itself.
        Notification n = notification("背诵第三课");
        assertTrue(shadowOf(n).getContentTitle().toString().startsWith("语文作业"));
        assertTrue(RedPointHandle.RED_POINT_COUNT > badge);
        // The vibrator shadow must record a single 300 ms vibration.
        assertEquals(300, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        M parent = Host.server().users.stream().filter(u -> u.g("name").equals("刘小明")).findFirst().get();
        // Logging in stores a vendor value and a 15-character cid on the parent's server record.
        assertEquals("android", parent.g("vendor"));
        assertEquals(15, parent.g("cid").length());
        tap(n);
        assertTrue(Host.top() instanceof PrimaryHomeWorkActivity);
    }

    /**
     * Vendor pushes reach App's receiver (held by the MIPUSH_RECEIVE permission) as pushType 2: a push notice opens its jump
     * target, content without a known key shows nothing, page notices elsewhere each open their own page, and on Xiaomi a red
     * point of type 2 replaces the last notification,
     * carries the badge count and opens the page at its url.
     */
    @Test
    public void vendorPushesBecomeNotifications() {
        // Launching gives a top activity from which tapped notifications can start screens.
        Host.launch();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // For this payload, the third comma-separated pushJump field, 1001, becomes the page
        // wapnews/a/1001.html under BASE_WEB_URL.
        new HwPushMessageReceiver().onPushMsg(app(), "{\"pushTitle\":\"运动会\",\"pushContent\":\"明天开运动会\",\"pushJump\":\"news,运动会,1001\"}".getBytes(), new Bundle());
        Host.run(100);
        tap(notification("明天开运动会"));
        assertEquals(Const.BASE_WEB_URL + "wapnews/a/1001.html", shadowOf((WebView) Host.top().findViewById(R.id.web_main_web)).getLastLoadedUrl());
        // The count is taken here, so the next two payloads can be shown to add no notification.
        int shown = shadowOf(nm).size();
        // A payload without a known key and a plain-text content must both be dropped silently.
        new HwPushMessageReceiver().onPushMsg(app(), "{\"other\":\"1\"}".getBytes(), new Bundle());
        new MiPushMessageReciver().onReceiveMessage(app(), mi("hello"));
        Host.run(100);
        assertEquals(shown, shadowOf(nm).size());
        // Two page notices stay side by side; the older one still opens its own page.
        new MiPushMessageReciver().onReceiveMessage(app(), mi("{\"readType\":\"2\",\"title\":\"运动会\",\"content\":\"周三运动会\",\"url\":\"" + Const.BASE_WEB_URL + "sports.html\"}"));
        new MiPushMessageReciver().onReceiveMessage(app(), mi("{\"readType\":\"2\",\"title\":\"家长会\",\"content\":\"周四家长会\",\"url\":\"" + Const.BASE_WEB_URL + "meeting.html\"}"));
        Host.run(100);
        tap(notification("周三运动会"));
        assertEquals(Const.BASE_WEB_URL + "sports.html", shadowOf((WebView) Host.top().findViewById(R.id.web_main_web)).getLastLoadedUrl());
        shown = shadowOf(nm).size();

        // With this manufacturer set, a readType 2 notice replaces the last notification instead
        // of adding one, so the count stays the same.
        ShadowBuild.setManufacturer("Xiaomi");
        new MiPushMessageReciver().onReceiveMessage(app(), mi("{\"readType\":\"2\",\"title\":\"放假通知\",\"content\":\"周五放假\",\"url\":\"" + Const.BASE_WEB_URL + "holiday.html\"}"));
        Host.run(100);
        Notification n = notification("周五放假");
        assertEquals(shown, shadowOf(nm).size());
        // The notification's number carries the current badge count.
        assertEquals(RedPointHandle.RED_POINT_COUNT, n.number);
        tap(n);
        assertTrue(Host.top() instanceof WebPushActivity);
        assertEquals(Const.BASE_WEB_URL + "holiday.html", shadowOf((WebView) Host.top().findViewById(R.id.web_main_web)).getLastLoadedUrl());
        assertTrue(Host.texts(Host.top()).contains("放假通知"));
        ((WebPushActivity.TitleJavascriptTitleInterface) js(Host.top(), "TitleJavascriptTitleInterface")).getNewTitle("放假通知", "", "周五放假", "", "通知");
        Host.click(R.id.commontop_bar_img_right);
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    /** On Xiaomi and Huawei phones the vendor's push id is told to the IM service and uploaded with the vendor's name (tag 17). */
    @Test
    public void vendorRegistrationUploadsThePushId() {
        // The manufacturer is set before login, so registration takes that vendor's path.
        ShadowBuild.setManufacturer("Xiaomi");
        Host.login("Primary", "110101", "陈小红", "13800000012");
        // The IM service's offline push token must carry the business id expected for this vendor.
        assertEquals(655, TIMManager.getInstance().getOfflinePushToken().getBussid());
        assertPushId("陈小红", "xiaomi");
        ShadowBuild.setManufacturer("HUAWEI");
        Host.login("Primary", "110101", "黄小龙", "13800000021");
        assertEquals(637, TIMManager.getInstance().getOfflinePushToken().getBussid());
        assertPushId("黄小龙", "huawei");
    }

    static void assertPushId(String name, String vendor) {
        M u = Host.server().users.stream().filter(x -> x.g("name").equals(name)).findFirst().get();
        // Polls up to 3000 ms for the vendor name on the user's record. The registration id must
        // then equal the token handed to the IM service.
        assertTrue(Host.until(() -> vendor.equals(u.g("vendor")), 3000));
        assertEquals(TIMManager.getInstance().getOfflinePushToken().getToken(), u.g("regid"));
    }

    static MiPushMessage mi(String content) {
        // Only the content is set, which is all these receivers are given to read.
        MiPushMessage m = new MiPushMessage();
        m.setContent(content);
        return m;
    }

    /** The shown notification whose text is content (the newest one). */
    static Notification notification(String content) {
        List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The scan runs from the end of the shadow's list, so the newest matching notification is
        // returned. A null content text becomes "null" through String.valueOf and never matches.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (content.equals(String.valueOf(shadowOf(all.get(i)).getContentText()))) return all.get(i);
        }
        // fail throws, so the null return is never reached.
        fail("no notification " + content + " in " + all.size());
        return null;
    }

    static void tap(Notification n) {
        try {
            // Sending the PendingIntent does what a tap on the notification does. A cancelled
            // intent fails the test.
            n.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Host.run(300);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A parent opens the class forum, the page's bridge opens the post form, the post with a picture reaches the server. */
    @Test
    public void classForumPostWithPicture() throws Exception {
        Host.login("Primary", "110101", "刘小明", "13800000011");
        ChattingActivity forum = (ChattingActivity) Host.click(R.id.pri_home_class_activity);
        ShadowWebView web = shadowOf((WebView) forum.findViewById(R.id.web_main_web));
        assertEquals(Const.BASE_WEB_URL1 + "/ClassForum.html", web.getLastLoadedUrl());
        // The bridge is fetched under the name the page uses and called directly, as the page's
        // script would.
        ChattingActivity.TitleJavascriptTitleInterface page = (ChattingActivity.TitleJavascriptTitleInterface) web.getJavascriptInterface("TitleJavascriptTitleInterface");
        // Opening the post form with "3"; after the post, the reload passes the same '3' into
        // setwapandteacher.
        page.publishChatting("", "3");
        Host.run(300);
        Activity form = Host.top();
        assertTrue(form instanceof PublishChattingActivity);
        assertTrue(Host.texts(form).contains("家校沟通"));
        Host.click(R.id.publish_go);
        // Posting with empty content must be refused with a toast before anything reaches the
        // server.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        Host.type(R.id.publish_input, "今天的手工作品");
        // The form's picture cell is the view tagged "yes".
        pick(form, form.getWindow().getDecorView().findViewWithTag("yes"));
        Host.click(R.id.publish_go);
        SchoolServer s = Host.server();
        SchoolServer.It post = stored("forum", "forumContent", "今天的手工作品");
        // The post is stored under the school code used at login.
        assertEquals("110101", post.g("classCode"));
        assertTrue(post.g("forumImg").startsWith(s.base + "/upload/"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After posting, the forum stays on top, runs showmask and reloads its page exactly once.
        assertEquals("javascript:showmask()", web.getLastLoadedUrl());
        assertSame(forum, Host.top());
        assertEquals(1, web.getReloadInvocations());
        // Playing the page load through makes the forum inject setwapandteacher into the reloaded
        // page.
        loaded(forum);
        assertEquals("javascript:setwapandteacher('wap','3')", web.getLastLoadedUrl());
        // The current image is "b.png", the second of the two URLs, so the viewer opens at index
        // 1.
        page.showImages(post.g("forumImg") + ",b.png", "b.png");
        Host.run(300);
        assertEquals(1, Host.top().getIntent().getIntExtra("image_index", -1));
        Host.top().finish();
        // jumpChangeHead passes the image URL on to the head-image screen.
        page.jumpChangeHead(post.g("forumImg"));
        Host.run(300);
        assertTrue(Host.top() instanceof ActivityPublishHeadImg);
        assertEquals(post.g("forumImg"), Host.top().getIntent().getStringExtra("imageUrl"));
    }

    /**
     * A parent opens the parent-child sharing page, whose bridge opens the comment form; the comment reaches the server and
     * the page reloads. On a hot-topic page the same form replies to the topic through its own upload.
     */
    @Test
    public void sharingPageCommentReachesTheServer() {
        Host.login("Primary", "110101", "刘小明", "13800000011");
        Activity page = Host.click(R.id.pri_home_qinzi_share_contain);
        assertTrue(page instanceof WebTitleActivity);
        assertEquals(Const.BASE_WEB_URL1 + "ParentChildSharing.html", ((WebView) page.findViewById(R.id.web_main_web)).getUrl());
        // The injected call carries the code, the name and S11, with an empty last argument before
        // any share.
        ShadowWebView web = loaded(page);
        assertEquals("javascript:getpinglun('110101','刘小明','','','S11','')", web.getLastLoadedUrl());
        // The first seeded comment becomes the parent of the new one.
        String commId = Host.server().items("comm").get(0).g("id");
        ((WebTitleActivity.TitleJavascriptTitleInterface) web.getJavascriptInterface("TitleJavascriptTitleInterface")).qiShare("", commId, "2");
        Host.run(300);
        assertTrue(Host.texts(Host.top()).contains("亲子分享"));
        Host.type(R.id.publish_input, "我们也去烘焙了");
        Host.click(R.id.publish_go);
        // The stored comment's parentId links it to the comment it replies to.
        assertEquals(commId, stored("comm", "commContent", "我们也去烘焙了").g("parentId"));
        assertSame(page, Host.top());
        loaded(page);
        assertEquals("javascript:getpinglun('110101','刘小明','','','S11','2')", web.getLastLoadedUrl());

        String hot = Host.server().items("art").get(0).g("id");
        // A hot-topic page is opened directly with its URL and title extras. The same form then
        // posts through the hot-topic upload instead.
        page.startActivity(new Intent(page, WebTitleActivity.class).putExtra("url", Const.BASE_WEB_URL1 + "HotSpotParticipation.html").putExtra("title", "热点参与"));
        Host.run(300);
        ((WebTitleActivity.TitleJavascriptTitleInterface) js(Host.top(), "TitleJavascriptTitleInterface")).qiShare("", hot, "");
        Host.run(300);
        Host.type(R.id.publish_input, "孩子们真棒");
        Host.click(R.id.publish_go);
        // The reply is stored as a "hot" item whose protId is the topic's id.
        assertEquals(hot, stored("hot", "hotspotContent", "孩子们真棒").g("protId"));
    }

    /** The enrolment page's bridge: sign-up; asking needs the consultation login once, then opens the consultation page at once. */
    @Test
    public void enrolmentPageAsksAfterConsultationLogin() {
        Host.login("Primary", "110101", "陈小红", "13800000012");
        Activity page = Host.click(R.id.pri_home_ask);
        WebTitleActivity.TitleJavascriptTitleInterface js = (WebTitleActivity.TitleJavascriptTitleInterface) shadowOf((WebView) page.findViewById(R.id.web_main_web)).getJavascriptInterface("TitleJavascriptTitleInterface");
        // Sign-up passes the school id on to the screen it opens.
        js.jumpToSignUp("S1");
        Host.run(300);
        assertEquals("S1", Host.top().getIntent().getStringExtra("schoolId"));
        Host.top().finish();
        // The first ask needs the consultation login, so the login screen opens instead of the
        // page.
        js.jumpAsk("S1", "wapconsult/ask.html");
        Host.run(300);
        assertTrue(Host.top() instanceof LoginActivity);
        Host.type(R.id.login_class_no, "13900000009");
        Host.click(R.id.login_go);
        // The page URL is BASE_WEB_URL plus the path, with the school id and the login phone as
        // the id and name query values.
        String ask = Const.BASE_WEB_URL + "wapconsult/ask.html?id=S1&name=13900000009";
        assertTrue(Host.until(() -> Host.top() instanceof WebTitleActivity4ZiXun, 3000));
        assertEquals(ask, shadowOf((WebView) Host.top().findViewById(R.id.web_main_web)).getLastLoadedUrl());
        Host.top().finish();
        Host.run(100);
        // After that login, asking again opens the consultation page directly.
        js.jumpAsk("S1", "wapconsult/ask.html");
        Host.run(300);
        assertTrue(Host.top() instanceof WebTitleActivity4ZiXun);
        assertEquals(ask, ((WebView) Host.top().findViewById(R.id.web_main_web)).getUrl());
    }

    /**
     * The article page's bridge: sharing waits for the page's share data; past hot topics, the comment screen, the comment page
     * and going back; a link on a page opened without a title opens a web screen of its own; the teacher's homework page
     * hands the user, quoted, to pages of its own site only.
     */
    @Test
    public void articlePageBridge() {
        Activity home = Host.login("Primary", "110101", "刘小明", "13800000011");
        SchoolServer.It art = Host.server().items("art").get(0);
        home.startActivity(new Intent(home, WebTitleForShareActivity.class).putExtra("url", art.g("articleUrl")).putExtra("title", "校园头条"));
        Host.run(300);
        Activity page = Host.top();
        ShadowWebView web = loaded(page);
        // Once the page has loaded, the screen injects usermessge with the code and the name in
        // double quotes.
        assertEquals("javascript:usermessge(\"110101\",\"刘小明\")", web.getLastLoadedUrl());
        WebTitleForShareActivity.TitleJavascriptTitleInterfaceForShare js = (WebTitleForShareActivity.TitleJavascriptTitleInterfaceForShare) web.getJavascriptInterface("TitleJavascriptTitleInterfaceForShare");
        // Sharing before the page has sent its share data only shows a waiting toast.
        Host.click(R.id.commontop_bar_img_right);
        assertEquals("数据初初始化中,请稍后......", ShadowToast.getTextOfLatestToast());
        // getNewTitle supplies the share data. The share popup's WeChat button then reports
        // success.
        js.getNewTitle(art.g("articleTitle"), "", "运动会圆满落幕", art.g("articleUrl"), "校园头条");
        Host.click(R.id.commontop_bar_img_right);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.view_share_wx).performClick();
        Host.run(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        js.hotAgo("{\"articleTitle\":\"往期热点\"}");
        Host.run(300);
        // The past-topics screen is told by its tag extra which list to show.
        assertEquals("TAG_OLD_HOT", Host.top().getIntent().getStringExtra("tag"));
        Host.top().finish();
        js.getTempUrl(art.g("id"));
        Host.run(300);
        assertTrue(Host.top() instanceof HotParticipationCommentActivity);
        Host.top().finish();
        js.jump2WebTitleActivity1("wapnews/pinglun.html", "评论");
        Host.run(300);
        assertTrue(Host.top() instanceof WebTitleActivity4PingLun);
        assertEquals("javascript:usermessge(\"110101\",\"刘小明\")", loaded(Host.top()).getLastLoadedUrl());
        Host.top().finish();
        Host.run(100);
        // customBack closes the article screen itself.
        js.customBack();
        Host.run(100);
        assertTrue(page.isFinishing());

        // Without a title extra, a link followed on the page opens a new titled web screen instead
        // of loading in place.
        home.startActivity(new Intent(home, WebTitleForShareActivity.class).putExtra("url", art.g("articleUrl")));
        Host.run(300);
        WebView untitled = Host.top().findViewById(R.id.web_main_web);
        shadowOf(untitled).getWebViewClient().shouldOverrideUrlLoading(untitled, Const.BASE_WEB_URL + "next.html");
        Host.run(300);
        assertTrue(Host.top() instanceof WebTitleActivity);
        assertEquals(Const.BASE_WEB_URL + "next.html", shadowOf((WebView) Host.top().findViewById(R.id.web_main_web)).getLastLoadedUrl());

        home.startActivity(new Intent(home, WebTitleActivity4TeacherJiaTingZuoYe.class).putExtra("url", Const.BASE_WEB_URL + "work.html"));
        Host.run(300);
        assertEquals("javascript:usermessge(\"110101\",\"刘小明\")", loaded(Host.top()).getLastLoadedUrl());
        WebView work = Host.top().findViewById(R.id.web_main_web);
        // A page from another site loads normally but gets no usermessge call, so it stays the
        // last URL loaded.
        work.loadUrl("http://other.example/");
        shadowOf(work).getWebViewClient().onPageFinished(work, "http://other.example/");
        assertEquals("http://other.example/", shadowOf(work).getLastLoadedUrl());
    }

    /** The class management page of a teacher: its bridge posts to the class forum (2-argument qiShare) and goes back home. */
    @Test
    public void classManagementPagePostsAndGoesHome() {
        Host.login("Primary", "110101", "张老师", "13800000004");
        Activity page = Host.click(R.id.manage_class);
        // The name is URI-encoded into the sname query value.
        assertEquals(Const.BASE_WEB_URL1 + "class/getClasesTotea.html?code=110101&sname=" + android.net.Uri.encode("张老师"), ((WebView) page.findViewById(R.id.web_main_web)).getUrl());
        assertEquals("javascript:usermessge('110101','张老师')", loaded(page).getLastLoadedUrl());
        WebTitleManagerActivity.TitleJavascriptTitleInterface js = (WebTitleManagerActivity.TitleJavascriptTitleInterface) js(page, "TitleJavascriptTitleInterface");
        String parent = Host.server().items("forum").get(0).g("id");
        // This bridge's qiShare takes two arguments. The form's title must show the
        // class-management label.
        js.qiShare("", parent);
        Host.run(300);
        assertTrue(Host.texts(Host.top()).contains("班级管理"));
        Host.type(R.id.publish_input, "下周调课");
        Host.click(R.id.publish_go);
        assertEquals(parent, stored("forum", "forumContent", "下周调课").g("parentId"));
        // backToHome finishes the management screen.
        js.backToHome();
        assertTrue(page.isFinishing());
    }

    /** The other web screens: prefs that a page stores, images by number, copy, outside links, links opened as new screens, closing, and jumps that need a login. */
    @Test
    public void otherWebScreensServeTheirPages() {
        Activity a = Host.launch();
        // The app type is stored before the screen opens, because the test expects the page to be
        // set up for the primary type.
        App.getSharedPreferences().edit().putString("type", "Primary").commit();
        a.startActivity(new Intent(a, WebTitleActivity4YuWenTingXie.class).putExtra("url", Const.BASE_WEB_URL + "tingxie.html"));
        Host.run(300);
        // The page receives Build.MODEL through getAndroidType once it has loaded.
        assertEquals("javascript:getAndroidType('" + Build.MODEL + "')", loaded(Host.top()).getLastLoadedUrl());
        WebTitleActivity4YuWenTingXie.TitleJavascriptTitleInterface tx = (WebTitleActivity4YuWenTingXie.TitleJavascriptTitleInterface) js(Host.top(), "TitleJavascriptTitleInterface");
        tx.saveWeb2Locah("tingxie_unit", "3");
        // Saving an empty value leaves the earlier "3" in place.
        tx.saveWeb2Locah("tingxie_unit", "");
        assertEquals("3", tx.redLocalCatch("tingxie_unit"));

        a.startActivity(new Intent(a, WebTitleActivity4JiaTingZuoYe.class).putExtra("url", Const.BASE_WEB_URL + "work.html"));
        Host.run(300);
        WebTitleActivity4JiaTingZuoYe.TitleJavascriptTitleInterface zy = (WebTitleActivity4JiaTingZuoYe.TitleJavascriptTitleInterface) js(Host.top(), "TitleJavascriptTitleInterface");
        zy.copy("背诵第三课");
        assertEquals("背诵第三课", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("文字内容已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // getHomeWorkUrl starts an activity whose intent data is the given URL;
        // getNextStartedActivity consumes that start.
        zy.getHomeWorkUrl("http://127.0.0.1/doc.txt");
        assertEquals("http://127.0.0.1/doc.txt", shadowOf(app()).getNextStartedActivity().getDataString());
        // The index is passed as the string "2" and reaches the viewer as the int 2.
        zy.showImages("a.png,b.png,c.png", "2");
        Host.run(300);
        assertEquals(2, Host.top().getIntent().getIntExtra("image_index", -1));

        a.startActivity(new Intent(a, WebNoTitleActivity.class));
        Host.run(300);
        Activity start = Host.top();
        // With no url extra, this screen loads the wapindex page under BASE_URL.
        assertEquals(Const.BASE_URL + "/webapp/wapindex.html", ((WebView) start.findViewById(R.id.web_main_web)).getUrl());
        WebNoTitleActivity.JavascriptInterface nt = (WebNoTitleActivity.JavascriptInterface) js(start, "JavascriptInterface");
        // doJumpWithoutLogin opens the path under BASE_WEB_URL with no login check.
        nt.doJumpWithoutLogin("wapbaby/list.html", "bbqn");
        Host.run(300);
        assertEquals(Const.BASE_WEB_URL + "wapbaby/list.html", ((WebView) Host.top().findViewById(R.id.web_main_web)).getUrl());
        Host.top().finish();
        // doJump, while no one is logged in, shows a dialog. Its positive button leads to the
        // primary login screen.
        nt.doJump("wapwork/list.html", "jtzy");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(300);
        assertTrue(Host.top() instanceof LoginPrimaryActivity);
        // With no history to go back to, the back key finishes the screen.
        shadowOf((WebView) start.findViewById(R.id.web_main_web)).setCanGoBack(false);
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(start.isFinishing());

        // The title extra is blank, and a link followed on this school news page opens a new
        // titled web screen.
        a.startActivity(new Intent(a, WebTitleActivity4MySchool.class).putExtra("url", Const.BASE_WEB_URL + "wapnews/schoolnews/news/220201-1-20.html?type=1").putExtra("title", "  "));
        Host.run(300);
        WebView school = Host.top().findViewById(R.id.web_main_web);
        shadowOf(school).getWebViewClient().shouldOverrideUrlLoading(school, Const.BASE_WEB_URL + "wapnews/a/1001.html");
        Host.run(300);
        assertTrue(Host.top() instanceof WebTitleActivity);
        assertEquals(Const.BASE_WEB_URL + "wapnews/a/1001.html", ((WebView) Host.top().findViewById(R.id.web_main_web)).getUrl());

        a.startActivity(new Intent(a, WebActivity4HomeWork.class).putExtra("url", Const.BASE_WEB_URL + "hw.html"));
        Host.run(300);
        Activity hw = Host.top();
        ((WebActivity4HomeWork.TitleJavascriptTitleInterface) js(hw, "TitleJavascriptTitleInterface")).back();
        assertTrue(hw.isFinishing());
    }

    /** The item that the server stored with the given value, once it is there. */
    static SchoolServer.It stored(String kind, String key, String value) {
        // The result of until is ignored. On a timeout, orElseThrow below fails with
        // AssertionError instead.
        Host.until(() -> Host.server().items(kind).stream().anyMatch(i -> i.g(key).equals(value)), 5000);
        return Host.server().items(kind).stream().filter(i -> i.g(key).equals(value)).findFirst().orElseThrow(AssertionError::new);
    }

    static Object js(Activity a, String name) {
        // Returns null when the web view has no interface registered under the name, so the
        // caller's cast passes and the first call on it throws.
        return shadowOf((WebView) a.findViewById(R.id.web_main_web)).getJavascriptInterface(name);
    }

    /** Picks a picture on the device through the picker that a tap on the form's picture cell opens. */
    static void pick(Activity form, View cell) throws Exception {
        // The nanoTime file name keeps pictures from earlier picks in place. The 4x4 PNG gives the
        // picker a first image.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/pic" + System.nanoTime() + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cell.performClick();
        Host.run(300);
        Activity picker = Host.top();
        ListView list = Host.find(picker.getWindow().getDecorView(), ListView.class);
        // A null view is enough here, because only the position is passed to the list's click
        // handling.
        list.performItemClick(null, 0, 0);
        // The picker's result code and data are handed to the form by hand, as the device would
        // return them.
        shadowOf(form).receiveResult(new Intent(form, MultiImageSelectorActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.run(100);
    }

    /** The page has loaded: the web view tells its client, as the device's web view does. */
    static ShadowWebView loaded(Activity a) {
        WebView v = a.findViewById(R.id.web_main_web);
        // onPageStarted comes before onPageFinished, both with the current URL, as a device web
        // view reports a load. Screens that inject script when the page finishes do so here, so
        // callers read getLastLoadedUrl afterwards.
        shadowOf(v).getWebViewClient().onPageStarted(v, v.getUrl(), null);
        shadowOf(v).getWebViewClient().onPageFinished(v, v.getUrl());
        return shadowOf(v);
    }

}
