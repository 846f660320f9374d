/*
 * Covers the Primary teacher home, the Primary school manager home and the daily egg reward
 * overlay. Two tests log in and then call start, which relaunches the app so the splash routes to
 * the home from the stored login. Expectations are read back from the replacement server's "gold",
 * "egg", "work" and "mes" items. newEgg first clears a user's egg records so the reward overlay
 * appears. gold sums that user's gold entries, so the reward can be checked as a difference before
 * and after.
 */
package com.soltenia.android.jobs;

import static com.soltenia.android.jobs.HomesTest.badge;
import static com.soltenia.android.jobs.HomesTest.opens;
import static com.soltenia.android.jobs.HomesTest.text;
import static com.soltenia.android.jobs.HomesTest.unread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.ViewGroup;

import com.soltenia.android.Host;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.ui.AskListActivity;
import com.soltenia.android.ui.ChattingActivity;
import com.soltenia.android.ui.MineGoldActivity;
import com.soltenia.android.ui.ParentsMettingActivity;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.PrimaryShoolManagerVoice;
import com.soltenia.android.ui.PrimaryTeacherLanguageStatisticsActivity;
import com.soltenia.android.ui.PrimaryTeacherShowVoiceActivity;
import com.soltenia.android.ui.PublishParentsMettingActivity;
import com.soltenia.android.ui.PublishPersonalActivity;
import com.soltenia.android.ui.PublishSchoolNewsActivity;
import com.soltenia.android.ui.PublishTeacherVoiceActivity;
import com.soltenia.android.ui.PublishVoiceActivity;
import com.soltenia.android.ui.PublishWorkActivity;
import com.soltenia.android.ui.SmokedEggsDetailActivity;
import com.soltenia.android.ui.UserCenterActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.soltenia.android.web.WebTitleManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.SchoolServer;

/** The Primary teacher and school manager homes and the daily reward. */
@RunWith(RobolectricTestRunner.class)
public class HomesStaffTest {

    /**
     * Sums the money field of every "gold" item whose user equals userId. For example, entries of
     * 5 and 3 give 8, and a user with no entries gives 0. parseInt throws on a money value that is
     * not a number.
     */
    static int gold(String userId) {
        return Host.server().items("gold").stream().filter(g -> g.g("user").equals(userId)).mapToInt(g -> Integer.parseInt(g.g("money"))).sum();
    }

    /**
     * Removes every egg item whose key starts with userId + "@". For "U1", keys starting "U1@" go,
     * but "U10@…" stays because the "@" ends the id.
     */
    static void newEgg(String userId) {
        SchoolServer s = Host.server();
        // Holds the server object's monitor during the removeIf, so code that locks the same
        // object never sees the list half changed.
        synchronized (s) {
            s.items.removeIf(i -> i.kind.equals("egg") && i.g("key").startsWith(userId + "@"));
        }
    }

    /** Starts the app again, as the launcher does, and answers the home that the splash opens. */
    static Activity start(Class<? extends Activity> home) {
        // launch calls newProcess, which clears the activity list and the cached login bean. The
        // home must therefore come up again from what the app stored, as after a cold start, and
        // until waits up to 5 s for that home class to be on top.
        Host.launch();
        assertTrue(Host.until(() -> home.isInstance(Host.top()), 5000));
        return Host.top();
    }

    /**
     * Primary stage with class 110101 and this user gives the teacher home. Its voice badge
     * follows U3's unread messages, while the homework badge stays GONE.
     */
    @Test
    public void primaryTeacherHome() {
        Activity home = Host.login("Primary", "110101", "李老师", "13800002222");
        assertTrue(home instanceof PrimaryTeacherHomeActivity);
        assertEquals("一年级(1)班", text(home, R.id.home_choose_class));
        assertTrue(Host.until(() -> badge(home, R.id.home_bad_voice, unread("mes", "U3")), 5000));
        assertEquals(View.GONE, home.findViewById(R.id.home_bad_homework).getVisibility());

        // The class chooser opens a PopupWindow, which is read back as the latest one Robolectric
        // saw. performItemClick at position 1 picks the second row.
        Host.click(R.id.home_choose_class);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView classes = pop.getContentView().findViewById(R.id.view_pop_list);
        classes.performItemClick(null, 1, 1);
        Host.run(200);
        // Choosing the second class switches both the label and the class code in the login bean,
        // here to 110102.
        assertEquals("一年级(2)班", text(home, R.id.home_choose_class));
        assertEquals("110102", UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode());

        opens(R.id.home_publish_voice, PublishTeacherVoiceActivity.class);
        opens(R.id.home_show_voice, PrimaryTeacherShowVoiceActivity.class);
        assertEquals("meeting_class", opens(R.id.start_metting, PublishParentsMettingActivity.class).getIntent().getStringExtra("parentsMettingType"));
        opens(R.id.manage_class, WebTitleManagerActivity.class);
        opens(R.id.home_class_activity, ChattingActivity.class);
        opens(R.id.home_show_metting, ParentsMettingActivity.class);
        opens(R.id.home_show_homework, PrimaryHomeWorkActivity.class);
        assertEquals("口算统计", opens(R.id.home_kousdr, PrimaryTeacherLanguageStatisticsActivity.class).getIntent().getStringExtra("title"));
        // The user tab passes index 1 to UserCenterActivity. The manager home's tab passes 2, and
        // the parent home's passes 0.
        assertEquals(1, opens(R.id.main_tab5, UserCenterActivity.class).getIntent().getIntExtra("index", -1));

        // Homework for class 1 only, published from class 2: the queue's dialog opens and closes, and the home follows to class 1.
        int works = Host.server().items("work").size();
        // The work count is taken before publishing so the later poll can tell when the new item
        // reaches the server. Class rows load asynchronously, so the test waits until the
        // container has at least one child.
        Activity publish = Host.click(R.id.home_publish_homework);
        assertTrue(publish instanceof PublishWorkActivity);
        ViewGroup rows = publish.findViewById(R.id.class_list_contain);
        assertTrue(Host.until(() -> rows.getChildCount() > 0, 5000));
        ((CheckBox) publish.findViewById(0)).setChecked(true);
        Host.type(R.id.publish_edit_work_content, "背诵第一课");
        Host.click(R.id.publish_go);
        // Waits for both effects of the upload: one more "work" item on the server, and the home's
        // label switched back to the first class.
        assertTrue(Host.until(() -> Host.server().items("work").size() > works && text(home, R.id.home_choose_class).equals("一年级(1)班"), 5000));
        // The latest dialog is the queue's ProgressDialog. Its message is checked, and it must no
        // longer be showing once the upload has finished.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("正在发布", shadowOf((ProgressDialog) d).getMessage().toString());
        assertFalse(d.isShowing());
        // After the upload the login bean's class code is also back on the first class.
        assertEquals("110101", UserInfoHelper.getUserInfoHelper().getLoginBean().getClassCode());
    }

    /**
     * Clears U1's egg records before login so the reward overlay shows on the relaunched home. The
     * home returned by login is not used; start answers the new one.
     */
    @Test
    public void primarySchoolManagerHome() {
        newEgg("U1");
        Host.login("Primary", "800001", "王校长", "13800004444");
        Activity home = start(PrimarySchoolManageHomeActivity.class);
        assertTrue(Host.until(() -> badge(home, R.id.home_badge_show_voice, unread("mes", "U1"))
                && home.findViewById(R.id.smoked_layout_contain).isShown(), 5000));
        // The delete button hides the overlay without breaking the egg.
        Host.click(R.id.smoked_eggs_mian_del);
        assertFalse(home.findViewById(R.id.smoked_layout_contain).isShown());

        opens(R.id.home_publish_news, PublishSchoolNewsActivity.class);
        opens(R.id.home_publish_inner_new, PublishPersonalActivity.class);
        opens(R.id.home_publish_voice, PublishVoiceActivity.class);
        assertEquals("meeting_school", opens(R.id.home_start_parents_metting, PublishParentsMettingActivity.class).getIntent().getStringExtra("parentsMettingType"));
        opens(R.id.home_start_home_metting, ParentsMettingActivity.class);
        // The school management page's URL carries the school code 800001.
        assertTrue(opens(R.id.home_manage_school, WebTitleManagerActivity.class).getIntent().getStringExtra("url").contains("code=800001"));
        opens(R.id.home_show_voice, PrimaryShoolManagerVoice.class);
        opens(R.id.home_ask, AskListActivity.class);
        assertEquals(2, opens(R.id.main_tab3, UserCenterActivity.class).getIntent().getIntExtra("index", -1));
    }

    /**
     * The gold total is read before login so the reward can be checked as an exact increase.
     */
    @Test
    public void dailyReward() {
        newEgg("U4");
        int before = gold("U4");
        Host.login("Primary", "110101", "张老师", "13800003333");
        Activity home = start(PrimaryTeacherHomeActivity.class);
        View overlay = home.findViewById(R.id.smoked_layout_contain);
        assertTrue(Host.until(overlay::isShown, 5000));
        Host.click(R.id.smoked_eggs_broken_go);
        // idleFor advances the paused main looper's clock by 5 s, so delayed posts after the break
        // run without waiting that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Host.until(() -> home.findViewById(R.id.smoked_eggs_result_contain).isShown(), 5000));
        // The reward amount is read from U4's egg record, which the break created on the server.
        // findFirst().get() throws if no such record exists.
        String money = Host.server().items("egg").stream().filter(e -> e.g("key").startsWith("U4@")).findFirst().get().g("money");
        Host.click(R.id.smoked_eggs_result_sel_go);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The result count shows the amount followed by "枚". It appears only after the select
        // click and 2 more seconds of looper time.
        assertTrue(Host.until(() -> text(home, R.id.smoked_eggs_result_count).equals(money + "枚"), 5000));
        // Gold must have grown by exactly the egg's money. For example, 40 before and an egg of 5
        // must give 45.
        assertEquals(before + Integer.parseInt(money), gold("U4"));

        // The detail screen shows the received amount and a message that contains the user's new
        // gold total.
        Activity detail = Host.click(R.id.smoked_eggs_result_detail_go);
        assertTrue(detail instanceof SmokedEggsDetailActivity);
        assertEquals(money, text(detail, R.id.somked_eggs_detail_recive_cout));
        assertTrue(Host.until(() -> text(detail, R.id.smoked_detail_message).contains("" + gold("U4")), 5000));
        assertTrue(detail.findViewById(R.id.smoked_eggs_detail_teacher_contain).isShown());
        // The account button opens MineGoldActivity and finishes the detail screen.
        assertTrue(Host.click(R.id.bg_smoked_eggs_detail_my_acount) instanceof MineGoldActivity);
        assertTrue(detail.isFinishing());
        // Closing the gold screen returns to the home, where the overlay must now be hidden.
        Host.top().finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(overlay.isShown());

        // One egg a day: the next start of the day shows no overlay.
        Activity again = start(PrimaryTeacherHomeActivity.class);
        // newEgg is not called again, so U4's egg record from this test stays on the server while
        // the relaunched home loads for 1 s.
        Host.run(1000);
        assertFalse(again.findViewById(R.id.smoked_layout_contain).isShown());
    }
}
