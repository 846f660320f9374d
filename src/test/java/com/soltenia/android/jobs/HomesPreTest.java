/*
 * Logs in to the Pre stage as a parent, a teacher and a school manager through Host.login and
 * checks that each lands on its own home activity. Each test then polls the main looper until the
 * home's slots and badges match what the replacement server holds. It then clicks each tile
 * through HomesTest.opens to check which screen and intent extras it starts. Expected titles and
 * counts are read from the server's items through arts and unread rather than written as fixed
 * strings, so the checks follow whatever data the server holds.
 */
package com.soltenia.android.jobs;

import static com.soltenia.android.jobs.HomesTest.GUIDE;
import static com.soltenia.android.jobs.HomesTest.HEAD;
import static com.soltenia.android.jobs.HomesTest.arts;
import static com.soltenia.android.jobs.HomesTest.badge;
import static com.soltenia.android.jobs.HomesTest.opens;
import static com.soltenia.android.jobs.HomesTest.text;
import static com.soltenia.android.jobs.HomesTest.unread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.soltenia.android.App;
import com.soltenia.android.Host;
import com.soltenia.android.R;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.AskListActivity;
import com.soltenia.android.ui.ChattingActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.PublishBabyDietActivity;
import com.soltenia.android.ui.PublishFeedActivity;
import com.soltenia.android.ui.PublishParentsMettingActivity;
import com.soltenia.android.ui.PublishQZWorkActivity;
import com.soltenia.android.ui.PublishTeacherVoiceActivity;
import com.soltenia.android.ui.PublishVoiceActivity;
import com.soltenia.android.ui.PublishWorkActivity;
import com.soltenia.android.ui.fragment.MinePageTabFragment;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
import com.soltenia.android.ui.ActivityPublishHeadImg;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleActivity4MySchool;
import com.soltenia.android.web.WebTitleForShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three Pre homes. */
@RunWith(RobolectricTestRunner.class)
public class HomesPreTest {

    /**
     * True once the first hot slot shows the title of the first HEAD article in the server's
     * order. All three homes share this slot, so each test polls it inside Host.until before
     * clicking tiles. get(0) throws if the server has no HEAD article.
     */
    static boolean hotSlots(Activity home) {
        return text(home, R.id.teacher_home_hot_content1).equals(arts(HEAD).get(0).g("articleTitle"));
    }

    /**
     * Stage "Pre" with class code 220201 and this user leads to the parent home. The guide overlay
     * shows on this first login.
     */
    @Test
    public void preParentHome() {
        Activity home = Host.login("Pre", "220201", "孙小宝", "13800005555");
        assertTrue(home instanceof PreHomeMainActivity);
        View guide = home.findViewById(R.id.guide_layout);
        assertTrue(guide.isShown());
        // share_delete_content dismisses the guide. This is what turns the "guide" preference
        // false, which the last assertion of the test checks.
        Host.click(R.id.share_delete_content);
        assertFalse(guide.isShown());
        assertEquals(7, ((ViewGroup) home.findViewById(R.id.home_guide_contain)).getChildCount());
        // One poll waits for four things: both hot slots filled, and the tag1 and tag3 badges
        // matching U15's unread "mes" and "work" items. A zero count means the badge must be GONE,
        // not showing "0".
        assertTrue(Host.until(() -> hotSlots(home) && text(home, R.id.teacher_home_hot_content2).equals(arts(GUIDE).get(0).g("articleTitle"))
                && badge(home, R.id.home_tag1_badge, unread("mes", "U15")) && badge(home, R.id.home_tag3_badge, unread("work", "U15")), 5000));

        // opens finishes every screen that a click starts, so the home is on top again before the
        // next tile is clicked. The work tile's URL carries the class code followed by "-1-20".
        assertEquals(Const.BASE_WEB_URL + "message.html", opens(R.id.home_tag1, WebTitleActivity.class).getIntent().getStringExtra("url"));
        assertTrue(opens(R.id.home_tag3, WebTitleActivity.class).getIntent().getStringExtra("url").contains("/220201-1-20.html"));
        opens(R.id.home_tag7, ChattingActivity.class);
        opens(R.id.home_tag8, ParentsMettingActivity.class);
        opens(R.id.home_tag101, WebTitleForShareActivity.class);
        assertEquals("宝宝去哪", opens(R.id.home_tag11, WebTitleActivity.class).getIntent().getStringExtra("title"));
        // The first bottom tab opens the school page, and its URL carries the class code.
        assertTrue(opens(R.id.main_tab1, WebTitleActivity4MySchool.class).getIntent().getStringExtra("url").contains("220201"));
        assertEquals(false, App.getSharedPreferences().getBoolean("guide", true));
    }

    /**
     * The same stage with another user and phone gives the teacher home. The class chooser shows
     * the class name taken from the login.
     */
    @Test
    public void preTeacherHome() {
        Activity home = Host.login("Pre", "220201", "孙老师", "13800006666");
        assertTrue(home instanceof PreTeacherHomeActivity);
        assertEquals("小一班", text(home, R.id.home_choose_class));
        assertTrue(Host.until(() -> hotSlots(home) && badge(home, R.id.home_tag1_badge, unread("mes", "U6")), 5000));

        opens(R.id.home_tag1, PublishTeacherVoiceActivity.class);
        opens(R.id.home_tag3, PublishQZWorkActivity.class);
        // The teacher's meeting tile passes "meeting_class"; the school manager's passes
        // "meeting_school".
        assertEquals("meeting_class", opens(R.id.home_tag4, PublishParentsMettingActivity.class).getIntent().getStringExtra("parentsMettingType"));
        opens(R.id.home_tag41, PublishWorkActivity.class);
        // The name travels percent-encoded in the URL, so the expected part encodes it with
        // Uri.encode in the same way.
        assertTrue(opens(R.id.home_tag111, WebTitleActivity.class).getIntent().getStringExtra("url").contains("code=220201&sname=" + android.net.Uri.encode("孙老师")));
        opens(R.id.home_tag5, WebTitleActivity4MySchool.class);

        // The mine page is a fragment in main_f4 of the home, not a new activity. That is why tab5
        // is clicked with Host.click and checked by isShown rather than through opens.
        MinePageTabFragment mine = (MinePageTabFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_f4);
        Host.click(R.id.main_tab5);
        assertTrue(mine.getView().isShown());
        WebView web = mine.getView().findViewById(R.id.home_about_web);
        // The fragment's WebView loads the teacher info page. The test then fetches the object
        // registered under "TitleJavascriptTitleInterface" from the shadow and calls
        // jumpChangeHead directly, as the page's script would.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("MyTeacherInfoAndroid.html"));
        ((MinePageTabFragment.TitleJavascriptTitleInterface) shadowOf(web).getJavascriptInterface("TitleJavascriptTitleInterface")).jumpChangeHead("http://x/head.png");
        // Lets startPending create the head image screen that jumpChangeHead started.
        Host.run(200);
        assertEquals(ActivityPublishHeadImg.class, Host.top().getClass());
        // Finishing the head screen and running the looper lets startPending destroy it, so top
        // answers the home again.
        Host.top().finish();
        Host.run(100);
        // Back on the home, while the mine page shows, hides that page and brings the tile grid
        // back.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.run(100);
        assertFalse(mine.getView().isShown());
        assertTrue(home.findViewById(R.id.home_tag1).isShown());
    }

    /**
     * Class code 800001 with this user leads to the school manager home, whose tag1 badge follows
     * U1's unread messages.
     */
    @Test
    public void preSchoolManagerHome() {
        Activity home = Host.login("Pre", "800001", "王校长", "13800007777");
        assertTrue(home instanceof PreSchoolManagerHomeActivity);
        assertTrue(Host.until(() -> hotSlots(home) && badge(home, R.id.home_tag1_badge, unread("mes", "U1")), 5000));

        // The management tile opens a titled web page on BASE_WEB_URL1 whose query starts with
        // type=1 and the school code.
        WebTitleActivity manage = (WebTitleActivity) opens(R.id.home_tag61, WebTitleActivity.class);
        assertEquals("学校管理", manage.getIntent().getStringExtra("title"));
        assertTrue(manage.getIntent().getStringExtra("url").startsWith(Const.BASE_WEB_URL1 + "class/Applistschool.html?type=1&code=800001"));
        opens(R.id.home_tag1, PublishVoiceActivity.class);
        opens(R.id.home_tag3, PublishFeedActivity.class);
        assertEquals("meeting_school", opens(R.id.home_tag4, PublishParentsMettingActivity.class).getIntent().getStringExtra("parentsMettingType"));
        opens(R.id.home_tag5, AskListActivity.class);
        opens(R.id.home_tag6, PublishBabyDietActivity.class);
        // tag9 opens the same meeting list that the parent home's tag8 opens.
        opens(R.id.home_tag9, ParentsMettingActivity.class);
    }
}
