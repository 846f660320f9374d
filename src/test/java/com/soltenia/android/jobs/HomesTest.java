/*
 * Tests the Primary parent home, logged in and logged out, paid subjects and the join tab. It also
 * holds the helpers that HomesPreTest and HomesStaffTest import. The helpers read expected values
 * from the replacement server: arts picks articles by column, unread counts a user's unread items,
 * and badge compares a badge with such a count. opens clicks a view and closes every screen the
 * click started. The tests drive the app only through Host, apart from paidSubjects, which also
 * posts an order to the server directly over HTTP.
 */
package com.soltenia.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.soltenia.android.App;
import com.soltenia.android.Host;
import com.soltenia.android.R;
import com.soltenia.android.ui.AdviceActivity;
import com.soltenia.android.ui.ChattingActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.PayActivity;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.PrimaryStudentVoiceActivity;
import com.soltenia.android.ui.PrimaryTeacherDictationStatisticsActivity;
import com.soltenia.android.ui.UserCenterActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleForShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import server.SchoolServer;

/** The Primary parent home and the join tab. */
@RunWith(RobolectricTestRunner.class)
public class HomesTest {
    /**
     * articleColumn values carried by the server's art items. The first HEAD article fills the hot
     * slots and the news flipper, and the first GUIDE article fills the learning guide slot.
     */
    static final String HEAD = "f0cade0c4ec8eb42014ee18506a4000b", GUIDE = "40289f4a4d58e05c014d58f94e190000";

    /** Clicks a view of the top activity and answers the screen of that class it opens; the screens it opens are closed again. */
    static Activity opens(int id, Class<? extends Activity> screen) {
        // Finds the view on whatever activity is on top when called.
        return opens(Host.top().findViewById(id), screen);
    }

    static Activity opens(View view, Class<? extends Activity> screen) {
        // The home is taken as the top before the click. The 300 ms run lets startPending create
        // what the click started.
        Activity home = Host.top(), found = null;
        view.performClick();
        Host.run(300);
        // Finishes screens from the top down until the home is on top again, keeping one of the
        // wanted class. If the click started nothing, the loop never runs and the assertion fails
        // with the class's simple name. The returned activity is already finished, so callers only
        // read its class and intent.
        while (Host.top() != home) {
            if (Host.top().getClass() == screen) {
                found = Host.top();
            }
            Host.top().finish();
            Host.run(50);
        }
        assertTrue(screen.getSimpleName(), found != null);
        return found;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether a badge shows the count, or is hidden for none. */
    static boolean badge(Activity a, int id, long count) {
        View b = a.findViewById(id);
        // For example, a count of 3 needs the badge VISIBLE with text "3", while a count of 0
        // needs it GONE. An INVISIBLE badge never matches.
        return count == 0 ? b.getVisibility() == View.GONE : b.getVisibility() == View.VISIBLE && text(a, id).equals("" + count);
    }

    static List<SchoolServer.It> arts(String column) {
        // Keeps the server's order, so callers' get(0) means the first article of that column on
        // the server.
        return Host.server().items("art").stream().filter(a -> a.g("articleColumn").equals(column)).collect(Collectors.toList());
    }

    static long unread(String kind, String userId) {
        // Counts the items of one kind whose to contains userId and whose read does not.
        return Host.server().items(kind).stream().filter(i -> i.to.contains(userId) && !i.read.contains(userId)).count();
    }

    static void answer(String button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The text "确定" presses the positive button; any other text presses the negative one. The
        // 200 ms run lets the click's effects start.
        d.getButton(button.equals("确定") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(200);
    }

    @Test
    public void primaryParentHome() {
        // The first Primary parent login shows guide_layout_new. img_jiantou hides it and sets
        // FIRST_LOGIN to false in the preferences.
        Activity home = Host.login("Primary", "110101", "刘小明", "13800001111");
        assertTrue(home instanceof PrimaryHomeActivity);
        View guide = home.findViewById(R.id.guide_layout_new);
        assertEquals(View.VISIBLE, guide.getVisibility());
        Host.click(R.id.img_jiantou);
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(false, App.getSharedPreferences().getBoolean(PrimaryHomeActivity.FIRST_LOGIN, true));

        // The my-school slot shows the title of the first "mes" item tagged web_school_yu.
        SchoolServer.It yu = Host.server().items("mes").stream().filter(m -> m.tags.contains("web_school_yu")).findFirst().get();
        assertTrue(Host.until(() -> text(home, R.id.pri_home_myschool_title).equals(yu.g("messagetitle"))
                && text(home, R.id.test_primary_home_learn_guide_text_tv).equals(arts(GUIDE).get(0).g("articleTitle"))
                && text(home, R.id.pri_home_hot_join_title).equals(arts(HEAD).get(0).g("articleTitle")), 5000));
        assertTrue(badge(home, R.id.pri_bad_home_work, unread("work", "U11")) && badge(home, R.id.pri_bad_voice, unread("mes", "U11")));
        ViewFlipper news = home.findViewById(R.id.pri_home_school_news_flipper);
        // The news flipper holds at most five rows: 8 HEAD articles give 5 children, and 3 give 3.
        int rows = Math.min(5, arts(HEAD).size());
        assertEquals(rows, news.getChildCount());
        // The banner guide container has one child per "car" item.
        assertEquals(Host.server().items("car").size(), ((ViewGroup) home.findViewById(R.id.pri_home_banner_guide_contain)).getChildCount());
        assertEquals(arts("40289f4a4cdb1a40014cdb1b9e9e0001").get(0).g("articleTitle"), text(home, R.id.test_primary_home_education_text_tv));
        assertEquals(Host.server().items("comm").get(0).g("commContent"), text(home, R.id.pri_home_qinzi_share_content1));
        // The flipper holds one child per two "qunaer" articles, rounded up, so 5 articles give 3
        // children.
        assertEquals((arts("qunaer").size() + 1) / 2, ((ViewGroup) home.findViewById(R.id.icon_primary_home_baby_where_flipper)).getChildCount());

        opens(R.id.pri_home_home_work, PrimaryHomeWorkActivity.class);
        opens(R.id.pri_home_parents_metting, ParentsMettingActivity.class);
        opens(R.id.pri_home_class_activity, ChattingActivity.class);
        opens(R.id.pri_home_voice, PrimaryStudentVoiceActivity.class);
        assertEquals("招生资讯", opens(R.id.pri_home_ask, WebTitleActivity.class).getIntent().getStringExtra("title"));
        assertEquals(arts(GUIDE).get(0).g("articleUrl"), opens(R.id.pri_home_learn_guide, WebTitleForShareActivity.class).getIntent().getStringExtra("url"));
        // The parents lesson URL ends with the first video's audioId as sid.
        assertTrue(opens(R.id.pri_home_parents_lesson, WebTitleForShareActivity.class).getIntent().getStringExtra("url")
                .endsWith("sid=" + Host.server().items("video").get(0).g("audioId")));
        opens(R.id.main_tab2, AdviceActivity.class);
        assertEquals(0, opens(R.id.main_tab3, UserCenterActivity.class).getIntent().getIntExtra("index", -1));
        // After the tabs' screens are closed and the home has run again, the news flipper still
        // has the same row count.
        Host.run(500);
        assertEquals(rows, news.getChildCount());
    }

    @Test
    public void primaryParentLoggedOut() {
        // The preferences are set before launch with no login, so the splash goes straight to the
        // Primary home as a logged-out user.
        App.getSharedPreferences().edit().putBoolean("isFirst", false).putString("type", "Primary").commit();
        Host.launch();
        assertTrue(Host.until(() -> Host.top() instanceof PrimaryHomeActivity, 5000));
        Activity home = Host.top();
        Host.run(300);
        // Logged out, the user label asks for login, the my-school block is GONE, and the older
        // guide_layout shows instead of guide_layout_new.
        assertEquals("请登录", text(home, R.id.pri_home_change_user));
        assertEquals(View.GONE, home.findViewById(R.id.home_my_school_large_contain).getVisibility());
        View guide = home.findViewById(R.id.guide_layout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        Host.click(R.id.guide_share_index);
        assertEquals(View.GONE, guide.getVisibility());

        // The homework tile asks for login in an alert, and the positive button opens
        // LoginPrimaryActivity.
        Host.click(R.id.pri_home_home_work);
        answer("确定");
        assertEquals(LoginPrimaryActivity.class, Host.top().getClass());
        Host.top().finish();
        Host.run(100);
        // With the login screen closed, the user tab asks again, and the negative button leaves
        // the home on top.
        Host.click(R.id.main_tab3);
        answer("取消");
        assertEquals(home, Host.top());
    }

    @Test
    public void paidSubjects() throws Exception {
        Host.login("Primary", "110101", "黄小龙", "13800001212");
        // Posts an order straight to the server's alipay endpoint with HttpURLConnection,
        // bypassing the app.
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server().base + "/alipay/addOrder_new.html").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("code=110101&sname=" + URLEncoder.encode("黄小龙", "UTF-8") + "&payType=alipay&tomoney=10&ywcolumn=yw").getBytes());
        // The first "message":"…" value in the reply is taken as the trade number. find() is
        // asserted before group(1) is used.
        Matcher no = Pattern.compile("\"message\":\"([^\"]+)\"").matcher(new String(c.getInputStream().readAllBytes(), "UTF-8"));
        assertTrue(no.find());
        // Marks each order with that trade number as paid on the server, so the app sees a paid yw
        // subject.
        Host.server().items("order").stream().filter(o -> o.g("tradeNo").equals(no.group(1))).forEach(o -> o.put("paid", "1"));

        // The listen tile opens the statistics screen with homepage "yes". Only the yw order was
        // marked paid, and the kousuan tile still opens PayActivity.
        Activity stats = opens(R.id.pri_home_listen, PrimaryTeacherDictationStatisticsActivity.class);
        assertEquals(" 语文听写", stats.getIntent().getStringExtra("title"));
        assertEquals("yes", stats.getIntent().getStringExtra("homepage"));
        assertEquals("  口算达人", opens(R.id.pri_home_kousuan, PayActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void joinTab() {
        Activity home = Host.login("Primary", "110101", "李老师", "13800002222");
        // The join page is the fragment in main_f3, found before clicking so its view can be
        // checked for hidden and then shown.
        View join = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_f3).getView();
        assertFalse(join.isShown());
        Host.click(R.id.main_tab4);
        assertTrue(join.isShown());
        assertEquals("加盟合作", ((TextView) join.findViewById(R.id.common_top_bar_title)).getText().toString());
        // The top bar background is a ColorDrawable equal to the teacher colour resource, and the
        // page's WebView has loaded jiameng.html.
        assertEquals(home.getResources().getColor(R.color.color_teacher), ((ColorDrawable) join.findViewById(R.id.img_top_bar_bg).getBackground()).getColor());
        assertTrue(shadowOf((android.webkit.WebView) join.findViewById(R.id.home_about_web)).getLastLoadedUrl().contains("jiameng.html"));
        // The back button hides the join page and brings back the home's publish homework tile.
        join.findViewById(R.id.common_top_bar_back).performClick();
        Host.run(100);
        assertTrue(!join.isShown() && home.findViewById(R.id.home_publish_homework).isShown());
    }
}
