/*
 * Robolectric tests drive the app's publishing, avatar, temporary-login and image-viewer screens
 * through Host against a SchoolServer, then check what the server stored and which toast the
 * screen showed. A typical test logs in with a school type and a role, opens a screen by clicking
 * a home tile, fills fields, answers the image picker with pick, presses publish, waits for the
 * success toast and reads the single stored record back with item. The static helpers at the end
 * keep no state of their own: they act on Host.top, the latest toast and the server's lists, so
 * each assertion must come after the action it checks. Tests that add or remove server users undo
 * this in finally blocks, so the user list is restored even when an assertion fails.
 */
package com.soltenia.android.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltenia.android.Host;
import com.soltenia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import server.SchoolServer;

/** The publishing screens, the upload queue, the avatar screen and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class PublishingTest {

    /** The Pre principal publishes a breakfast menu with a photo; the server stores it. */
    @Test
    public void mealMenu() throws Exception {
        Host.login("Pre", "800001", "王校长", "13800000001");
        Activity a = Host.click(R.id.home_tag6);
        Host.click(R.id.publish_choose_date);
        // The date button opens a DatePickerDialog, taken here as the latest dialog, so no other
        // dialog may open between the click and this line.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so index 4 is the fifth month, which is why the stored
        // value asserted below has month 05.
        d.updateDate(2024, 4, 6);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.click(R.id.publish_choose_type);
        // The type is chosen by list position, so reordering the type list changes which column id
        // the server records.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.type(R.id.publish_edit_content, "小米粥、鸡蛋");
        Host.click(R.id.publish_add_img1);
        // pick answers the picker that the add-photo click opened, so it must follow that click
        // while the picker is still the top activity.
        pick(a, image("menu"));
        Host.click(R.id.publish_go);
        toast("宝宝食谱发布成功");
        // item fails unless exactly one stored article has this title, so the title doubles as the
        // record's key.
        SchoolServer.It it = item("art", "articleTitle", "小米粥、鸡蛋");
        assertEquals("2024-05-06", it.g("articleDatetime"));
        // The stored column value is whatever the server records for list item 0.
        assertEquals("f0cade0c4f54bac7014f5a2ea249001f", it.g("articleColumn"));
        assertTrue(it.g("articleComment").contains("image1"));
    }

    /** The Pre principal posts to the WeChat account, two paragraphs, a photo on the second. */
    @Test
    public void wechatPost() throws Exception {
        Host.login("Pre", "800001", "王校长", "13800000001");
        Activity a = Host.click(R.id.home_tag3);
        Host.type(R.id.publish_choose_type, "本周亲子活动");
        Host.click(R.id.publish_add_item);
        // The container holds one row per paragraph; the second row exists only because
        // publish_add_item was clicked just before.
        ViewGroup rows = a.findViewById(R.id.publish_school_news_content);
        ((EditText) rows.getChildAt(0).findViewById(R.id.publish_edit_content)).setText("周五下午");
        ((EditText) rows.getChildAt(1).findViewById(R.id.publish_edit_content)).setText("请家长参加");
        // click looks up view id 1 inside the second row, so the photo attaches to that paragraph
        // and not to the first.
        click(rows.getChildAt(1), 1);
        pick(a, image("feed"));
        Host.click(R.id.publish_go);
        toast("发布成功");
        SchoolServer.It it = item("mes", "title", "本周亲子活动");
        // Paragraph texts are joined with a newline, in row order.
        assertEquals("周五下午\n请家长参加", it.g("content"));
        // The photo marker starts with the row index 1, matching the paragraph it was added to.
        assertTrue(it.g("messageimg").contains("1_"));
        assertTrue(it.tags.contains("web_school_yu"));
    }

    /** The Pre teacher calls a class meeting; it shows in the teacher's parents' meeting screen. */
    @Test
    public void parentsMeeting() {
        Host.login("Pre", "220201", "孙老师", "13800000006");
        Host.click(R.id.home_tag4);
        Host.type(R.id.publish_choose_type, "小一班期末家长会");
        Host.type(R.id.publish_edit_content, "周四晚七点在教室");
        Host.click(R.id.publish_go);
        toast("家长会发布成功");
        assertEquals("meeting_class", item("meet", "meetingTitle", "小一班期末家长会").g("meetingType"));
        // The meeting is read back through the meeting screen's second tab, so the check covers
        // listing as well as storage.
        Activity m = Host.click(R.id.home_tag7);
        Host.click(R.id.voice_radio_tab2);
        // Host.until is given the condition and a bound because the list fills after the click
        // returns.
        assertTrue(Host.until(() -> Host.texts(m).contains("周四晚七点在教室"), 3000));
    }

    /** The Primary principal publishes in-school news, which goes to the staff. */
    @Test
    public void inSchoolNews() {
        Host.login("Primary", "800001", "王校长", "13800000001");
        Host.click(R.id.home_publish_inner_new);
        Host.type(R.id.publish_choose_type, "书法比赛通知");
        Host.type(R.id.publish_edit_content, "下周三举行");
        Host.click(R.id.publish_go);
        toast("发布成功");
        SchoolServer.It it = item("mes", "title", "书法比赛通知");
        assertTrue(it.tags.contains("web_school_jiao"));
        // The staff recipient must be in the stored recipient set, not only the tag.
        assertTrue(it.to.contains("U3"));
    }

    /** The Pre teacher gives parent-child homework with a photo. */
    @Test
    public void parentChildHomework() throws Exception {
        Host.login("Pre", "220201", "孙老师", "13800000006");
        Activity a = Host.click(R.id.home_tag3);
        Host.type(R.id.publish_choose_type, "亲子手工");
        Host.type(R.id.publish_edit_content, "一起做风筝");
        Host.click(R.id.publish_add_img2);
        pick(a, image("kite"));
        Host.click(R.id.publish_go);
        toast("亲子作业发布成功");
        SchoolServer.It it = item("work", "classworkTitle", "亲子手工");
        // No class is picked on this screen, yet the record must carry the teacher's class.
        assertEquals("C201", it.g("classId"));
        // The second photo slot was used, so the marker is image2.
        assertTrue(it.g("workImg").contains("image2"));
    }

    /** A school headline with a photo, pushed; once uploaded, the open home shows it at once. */
    @Test
    public void schoolHeadline() throws Exception {
        // home is the activity returned by login; it stays open behind the publish screen and is
        // checked at the end without being reopened.
        Activity home = Host.login("Primary", "800001", "王校长", "13800000001");
        Activity a = Host.click(R.id.home_publish_news);
        Host.type(R.id.publish_choose_type, "校运会圆满结束");
        Host.type(R.id.publish_edit_content, "感谢各位老师");
        // The headline's photo control is the view with id 0 in the content area, the counterpart
        // of id 1 in the row used by wechatPost.
        click(a.findViewById(R.id.publish_school_news_content), 0);
        pick(a, image("news"));
        ((android.widget.CheckBox) a.findViewById(R.id.publish_push_check)).setChecked(true);
        Host.click(R.id.publish_go);
        toast("校园头条发布成功");
        SchoolServer.It it = item("art", "articleTitle", "校运会圆满结束");
        // The marker starts with row index 0, the only row here.
        assertTrue(it.g("articleImg").contains("0_"));
        assertTrue(it.to.contains("U11"));
        // The open home picks up the new headline without a reload, within the bound.
        assertTrue(Host.until(() -> Host.texts(home).contains("校运会圆满结束"), 3000));
    }

    /**
     * The principal sends a notice to all head teachers and one music teacher picked by name, with the content in
     * the added second row only.
     */
    @Test
    public void principalNotice() {
        Host.login("Primary", "800001", "王校长", "13800000001");
        Activity a = Host.click(R.id.home_publish_voice);
        Host.click(R.id.voice_radio_tab2);
        // pull_contain child 1 is the page shown for the second tab, and all lookups below are
        // scoped to it.
        View tab = ((ViewGroup) a.findViewById(R.id.pull_contain)).getChildAt(1);
        // The picker list loads after the tab switch, so its rows are awaited before any tap.
        assertTrue(Host.until(() -> row(tab, "音乐老师") != null, 3000));
        click(tab, R.id.publish_add_item);
        // Adding a content row must not duplicate the recipient picker: the group entry appears
        // exactly once on screen.
        assertEquals(1, Host.texts(a).stream().filter("全校班主任"::equals).count());
        // Index 0 taps the check box, selecting the whole group row.
        tap(row(tab, "全校班主任"), 0);
        // Index 1 taps the row's button, which opens a dialog listing people in that row.
        tap(row(tab, "音乐老师"), 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(0);
        // The first item is ticked and the choice confirmed with the positive button.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's result reach the screen before the title is typed.
        Host.run(100);
        ((EditText) tab.findViewById(R.id.publish_choose_type)).setText("教师会议");
        ViewGroup rows = tab.findViewById(R.id.publish_school_news_content);
        ((EditText) rows.getChildAt(1).findViewById(R.id.publish_edit_content)).setText("周五三点");
        click(tab, R.id.publish_go);
        toast("发布成功");
        SchoolServer.It it = item("mes", "title", "教师会议");
        // The recipient set must equal exactly these five ids: the group plus the one picked
        // teacher, with nobody added twice or left out.
        assertEquals(new java.util.HashSet<>(Arrays.asList("U3", "U4", "U6", "U7", "U9")), it.to);
    }

    /** A teacher notifies one chosen parent, who is told over IM on logging in. */
    @Test
    public void teacherNotice() {
        Host.login("Primary", "110101", "李老师", "13800000003");
        Activity a = Host.click(R.id.home_publish_voice);
        // The teacher's screen keeps its pages in publish_teacher_voice_fragment_contain; child 0
        // is the notice page.
        View tab = ((ViewGroup) a.findViewById(R.id.publish_teacher_voice_fragment_contain)).getChildAt(0);
        assertTrue(Host.until(() -> row(tab, "一年级(1)班") != null, 3000));
        tap(row(tab, "一年级(1)班"), 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(0);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        ((EditText) tab.findViewById(R.id.publish_choose_type)).setText("明天春游");
        ((EditText) tab.findViewById(R.id.publish_edit_content)).setText("请带午餐");
        click(tab, R.id.publish_go);
        toast("发布成功");
        // The set is copied into a list so its single element can be compared with a one-element
        // list.
        assertEquals(Arrays.asList("U11"), new ArrayList<>(item("mes", "title", "明天春游").to));
        List<String> told = new ArrayList<>();
        // The listener records the sender and the custom payload text of every incoming IM
        // message.
        com.tencent.TIMMessageListener l = msgs -> {
            msgs.forEach(m -> told.add(m.getSender() + " " + new String(((com.tencent.TIMCustomElem) m.getElement(0)).getData())));
            return false;
        };
        // It is added before the parent logs in, so messages delivered at login are caught, and
        // removed in finally so later tests are unaffected.
        com.tencent.TIMManager.getInstance().addMessageListener(l);
        try {
            Host.login("Primary", "110101", "刘小明", "13800000011");
            // The sender id is the teacher's account joined to the teacher's name with an
            // underscore.
            assertTrue(Host.until(() -> told.stream().anyMatch(t -> t.startsWith("110101_李老师") && t.contains("明天春游")), 3000));
        } finally {
            com.tencent.TIMManager.getInstance().removeMessageListener(l);
        }
        ImPushWebTest.tap(ImPushWebTest.notification("请带午餐")); // the parent's voice messages open
        assertTrue(Host.top() instanceof com.soltenia.android.ui.PrimaryStudentVoiceActivity);
    }

    /** Scores for a student of each class go class by class; the parent reads them. */
    @Test
    public void scores() {
        // get fails here if the second student is missing from the seed data.
        SchoolServer.M second = Host.server().users.stream().filter(u -> u.g("name").equals("吴小丽")).findFirst().get();
        Host.server().users.remove(second); // 一年级(2)班 keeps one student: a class of one is sent too
        try {
            // Runs the flow with the student removed; finally puts the same object back even when
            // an assertion fails.
            scoresForTwoClasses();
        } finally {
            Host.server().users.add(second);
        }
    }

    /**
     * Called only from scores, after one student was removed, so five student rows are expected.
     */
    private void scoresForTwoClasses() {
        Host.login("Primary", "110101", "李老师", "13800000003");
        Activity a = Host.click(R.id.home_publish_voice);
        Host.click(R.id.voice_radio_tab2);
        View tab = ((ViewGroup) a.findViewById(R.id.publish_teacher_voice_fragment_contain)).getChildAt(1);
        ViewGroup rows = tab.findViewById(R.id.publish_goal_user_contain);
        // The rows load after the tab switch, so the count is awaited rather than read once.
        assertTrue(Host.until(() -> rows.getChildCount() == 5, 3000));
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.publish_goal_item_name)).getText().toString();
            // Only two students get a score, one in each class; every other row is set to an empty
            // string.
            String score = name.equals("刘小明") ? "95" : name.equals("周小刚") ? "88" : "";
            ((EditText) rows.getChildAt(i).findViewById(R.id.publish_goal_item_no)).setText(score);
        }
        click(tab, R.id.publish_goal_name);
        // The score name is picked by list position, so reordering that list changes the stored
        // title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(13);
        click(tab, R.id.publish_class_name);
        // The subject is picked by list position as well.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(tab, R.id.publish_goal_go);
        // Exactly the two scored students must have records under this title.
        assertTrue(Host.until(() -> Host.server().items("score").stream().filter(s -> s.g("title").equals("期末考试")
                && s.g("studentId").matches("S11|S13")).count() == 2, 5000));
        // The extra title argument narrows item to records of this exam, keeping scores from other
        // tests out.
        assertEquals("C101", item("score", "studentId", "S11", "期末考试").g("classId"));
        assertEquals("C102", item("score", "studentId", "S13", "期末考试").g("classId"));
        Host.login("Primary", "110101", "刘小明", "13800000011");
        Host.click(R.id.main_tab3);
        Activity r = Host.click(R.id.user_center_cjcx);
        // The parent's score page must show both the title and the score.
        assertTrue(Host.until(() -> Host.texts(r).contains("期末考试") && Host.texts(r).contains("95"), 3000));
    }

    /** A teacher sets homework for one class with a photo and an answer; the class is told. */
    @Test
    public void homework() throws Exception {
        Host.login("Primary", "110101", "李老师", "13800000003");
        Activity a = Host.click(R.id.home_publish_homework);
        ViewGroup classes = a.findViewById(R.id.class_list_contain);
        // The teacher's two classes load after the screen opens, so both rows are awaited before
        // tapping.
        assertTrue(Host.until(() -> classes.getChildCount() == 2, 3000));
        // Index 0 ticks the class row's check box.
        tap(row(classes, "一年级(1)班"), 0);
        Host.type(R.id.publish_edit_work_content, "背诵第三课");
        Host.type(R.id.publish_edit_answer_content, "见课本");
        Host.click(R.id.publish_add_work_img1);
        pick(a, image("work"));
        Host.click(R.id.publish_go);
        toast("家庭作业发布成功");
        SchoolServer.It it = item("work", "classworkContent", "背诵第三课");
        assertEquals("C101", it.g("classId"));
        assertEquals("见课本", it.g("answer"));
        // The first work photo slot is stored with the image7 marker.
        assertTrue(it.g("workImg").contains("image7"));
        // Both parents of the chosen class are among the recipients.
        assertTrue(it.to.containsAll(Arrays.asList("U11", "U12")));
        Activity w = Host.click(R.id.home_show_homework);
        assertTrue(Host.until(() -> Host.texts(w).contains("背诵第三课"), 3000));
    }

    /** checkValue refusals: each empty field shows the screen's toast, the screen stays and nothing is sent. */
    @Test
    public void emptyFieldsAreRefused() {
        Host.login("Pre", "800001", "王校长", "13800000001");
        // A count of every published kind is taken before and after, proving that no refused
        // attempt reached the server.
        long before = published();
        Activity diet = Host.click(R.id.home_tag6);
        refused(R.id.publish_go, "请选择日期");
        // The date check reads the button's tag, so setting the tag passes it without the dialog.
        diet.findViewById(R.id.publish_choose_date).setTag("2024-5-6");
        refused(R.id.publish_go, "请选择分类");
        ((TextView) diet.findViewById(R.id.publish_choose_type)).setText("午餐");
        refused(R.id.publish_go, "请输入内容");
        // Closes the menu screen so the next click lands on the home tile.
        diet.finish();
        Host.click(R.id.home_tag3);
        refused(R.id.publish_go, "请输入标题");
        Host.type(R.id.publish_choose_type, "标题");
        // A title with no row content is refused with the content message.
        refused(R.id.publish_go, "请至少输入一项内容");
        Host.top().finish();
        // A new login switches to the teacher for the homework and score checks.
        Host.login("Primary", "110101", "李老师", "13800000003");
        Activity work = Host.click(R.id.home_publish_homework);
        ViewGroup classes = work.findViewById(R.id.class_list_contain);
        assertTrue(Host.until(() -> classes.getChildCount() == 2, 3000));
        Host.type(R.id.publish_edit_answer_content, "只有答案");
        refused(R.id.publish_go, "请至少选择一个班级");
        tap(row(classes, "一年级(2)班"), 0);
        // With a class picked, an answer alone is still refused, so the answer does not count as
        // work content.
        refused(R.id.publish_go, "请至少添加作业或资料内容");
        work.finish();
        Activity a = Host.click(R.id.home_publish_voice);
        Host.click(R.id.voice_radio_tab2);
        View goal = ((ViewGroup) a.findViewById(R.id.publish_teacher_voice_fragment_contain)).getChildAt(1);
        click(goal, R.id.publish_goal_go);
        // The score page shows its toasts without using refused, since its buttons are found
        // inside the tab view.
        assertEquals("请输入成绩名称", ShadowToast.getTextOfLatestToast());
        ((TextView) goal.findViewById(R.id.publish_goal_name)).setText("期中考试");
        click(goal, R.id.publish_goal_go);
        assertEquals("请输入科目名称", ShadowToast.getTextOfLatestToast());
        // The refusals leave the voice screen open on top.
        assertSame(a, Host.top());
        assertEquals(before, published());
    }

    /** A refused upload task is saved to PublishApiBean1 and the queued one after it still runs; the dialog shows meanwhile. */
    @Test
    public void failedTaskIsSavedAndNextRuns() throws Exception {
        // The principal's voice screen is opened so the second tab's page can be reached.
        Host.login("Primary", "800001", "王校长", "13800000001");
        Activity a = Host.click(R.id.home_publish_voice);
        Host.click(R.id.voice_radio_tab2);
        View tab = ((ViewGroup) a.findViewById(R.id.pull_contain)).getChildAt(1);
        assertTrue(Host.until(() -> row(tab, "音乐老师") != null, 3000));
        // Both publishes happen inside a block synchronized on the server, so any server code
        // locking the same object waits until both tasks are queued.
        synchronized (Host.server()) {
            ((EditText) tab.findViewById(R.id.publish_choose_type)).setText("无人接收");
            ((EditText) tab.findViewById(R.id.publish_edit_content)).setText("内容");
            click(tab, R.id.publish_go);
            // The upload dialog must be showing before the second task is started.
            assertTrue(Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000));
            // The voice screen is opened again for a second, independent publish.
            Host.click(R.id.home_publish_voice);
            Host.type(R.id.publish_choose_type, "全校大扫除");
            Host.type(R.id.publish_edit_content, "周六上午");
            Host.click(R.id.publish_go);
        }
        toast("发布成功");
        // The refusal text combines a failure prefix with the server's reason.
        assertTrue(ShadowToast.showedToast("发布失败-请选择接收人"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // item asserts that the second task was stored exactly once after the first failed.
        item("mes", "title", "全校大扫除");
        List<com.soltenia.android.api.bean.PublishApiBean1> saved = com.soltenia.android.App.getDbUtils()
                .findAll(com.soltenia.android.api.bean.PublishApiBean1.class);
        // The failed task is saved with state error, tag 4 and its parameters, which still hold
        // the title.
        assertTrue(saved.stream().anyMatch(b -> "error".equals(b.getState()) && b.getApi_tag() == 4 && b.getStringPar().contains("无人接收")));
    }

    /** Paging of a group send: each full page of 50 recipients queues the request for the next page (tag 19); all are told over IM. */
    @Test
    public void fullRecipientPageQueuesNextPage() throws Exception {
        List<SchoolServer.M> extra = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // Each extra parent has an IM uid of guest_ plus its index.
            extra.add(new SchoolServer.M("userId", "P" + i, "name", "家长" + i, "webType", "1", "uid", "guest_" + i));
        }
        synchronized (Host.server()) {
            Host.server().users.addAll(extra);
        }
        try {
            Host.login("Primary", "800001", "王校长", "13800000001");
            Host.click(R.id.home_publish_voice);
            Host.type(R.id.publish_choose_type, "致全体家长");
            Host.type(R.id.publish_edit_content, "假期安全");
            Host.click(R.id.publish_go);
            toast("发布成功");
            SchoolServer.It it = item("mes", "title", "致全体家长");
            // With the seeded users plus these 100, recipients span three pages of 50, so the
            // server's sent page counter must reach 3.
            assertTrue(Host.until(() -> "3".equals(it.g("sentPage")), 5000));
            // Gives the last queued page time to finish before the IM check.
            Host.run(300);
            List<String> told = new ArrayList<>();
            com.tencent.TIMManager.getInstance().addMessageListener(msgs -> {
                msgs.forEach(m -> told.add(new String(((com.tencent.TIMCustomElem) m.getElement(0)).getData())));
                return false;
            });
            com.tencent.TIMUser last = new com.tencent.TIMUser();
            last.setIdentifier("guest_99"); // on the third page
            // Logs the IM client in as that last extra parent; the callbacks ignore the outcome,
            // and the message listener above is the real check.
            com.tencent.TIMManager.getInstance().login(0, last, "sig", new com.tencent.TIMCallBack() {
                public void onError(int code, String desc) {
                }

                public void onSuccess() {
                }
            });
            // The notice must reach a recipient on the last page, proving every page was sent.
            assertTrue(Host.until(() -> told.stream().anyMatch(t -> t.contains("致全体家长")), 3000));
        } finally {
            synchronized (Host.server()) {
                // The extra users are removed under the same lock they were added with.
                Host.server().users.removeAll(extra);
            }
        }
    }

    /** A teacher changes the avatar from the "mine" page; the screen closes once it is uploaded. */
    @Test
    public void avatar() throws Exception {
        Activity home = Host.login("Pre", "220201", "孙老师", "13800000006");
        Host.click(R.id.main_tab5);
        // The mine page is a WebView whose JavaScript interface opens the avatar screen.
        android.webkit.WebView web = home.findViewById(R.id.home_about_web);
        ((com.soltenia.android.ui.fragment.MinePageTabFragment.TitleJavascriptTitleInterface) shadowOf(web)
                .getJavascriptInterface("TitleJavascriptTitleInterface")).jumpChangeHead(Host.server().base + "/upload/avatar.png");
        // Gives the avatar screen time to start before Host.top reads it.
        Host.run(200);
        Activity a = Host.top();
        Host.click(R.id.change_head_img);
        pick(a, image("me"));
        Host.click(R.id.change_head_publish_go);
        toast("头像上传成功");
        // The screen finishes itself once the upload succeeds.
        assertTrue(a.isFinishing());
        // The teacher's avatar now points at an uploaded file.
        assertTrue(Host.server().users.stream().filter(u -> u.g("name").equals("孙老师")).findFirst().get().g("avatar").contains("file"));
    }

    /** A visitor joins a hot topic: phone code, name and photo, then a temporary login. */
    @Test
    public void temporaryLogin() throws Exception {
        // These preferences make launch skip the first-run screens and open the primary-school
        // home.
        com.soltenia.android.App.getSharedPreferences().edit().putBoolean("isFirst", false).putString("type", "Primary").commit();
        Host.launch();
        // The hot-topic tile gets its listener only after the home loads, so both the view and the
        // listener are awaited.
        assertTrue(Host.until(() -> Host.top().findViewById(R.id.pri_home_hot_join_contain) != null
                && Host.top().findViewById(R.id.pri_home_hot_join_contain).hasOnClickListeners(), 5000));
        Activity web = Host.click(R.id.pri_home_hot_join_contain);
        com.soltenia.android.web.WebTitleForShareActivity.TitleJavascriptTitleInterfaceForShare js = (com.soltenia.android.web.WebTitleForShareActivity.TitleJavascriptTitleInterfaceForShare)
                shadowOf(Host.find(web.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("TitleJavascriptTitleInterfaceForShare");
        // getTempUrl with 1 opens the temporary-login form.
        js.getTempUrl("1");
        Host.run(200);
        Activity a = Host.top();
        // An empty form fails first on the missing code.
        refused(R.id.change_head_publish_go, "请输入手机验证码");
        Host.type(R.id.change_head_edit_phone, "12345");
        // The phone format is checked when a code is requested; a five-digit number is refused
        // there.
        refused(R.id.change_head_edit_phone_code_get, "请输入正确的手机号码");
        Host.type(R.id.change_head_edit_phone, "13912345678");
        Host.click(R.id.change_head_edit_phone_code_get);
        // The server records a code for the number once one is requested.
        assertTrue(Host.until(() -> Host.server().smsCodes.containsKey("13912345678"), 3000));
        Host.type(R.id.change_head_edit_phone_code, "000000x");
        // A code with a trailing letter differs from the stored code and is refused.
        refused(R.id.change_head_publish_go, "请输入正确的手机验证码");
        Host.type(R.id.change_head_edit_phone_code, Host.server().smsCodes.get("13912345678"));
        // With a valid code, the name is checked next, then the photo.
        refused(R.id.change_head_publish_go, "请输入姓名或昵称");
        Host.type(R.id.change_head_edit_name, "游客小王");
        refused(R.id.change_head_publish_go, "请选择图片");
        Host.click(R.id.change_head_img);
        pick(a, image("guest"));
        Host.click(R.id.change_head_publish_go);
        toast("登陆成功");
        assertTrue(a.isFinishing());
        // The logged-in user is marked as temporary.
        assertTrue(com.soltenia.android.UserInfoHelper.getUserInfoHelper().getLoginBean().isTempLogin());
        SchoolServer.M guest = Host.server().users.stream().filter(u -> u.g("tempName").equals("游客小王")).findFirst().get();
        String first = guest.g("avatar");
        // The guest's avatar now points at an uploaded file.
        assertTrue(first.contains("file"));
        js.uploadHead(); // now logged in for the while: the photo alone goes up (tag 13)
        Host.run(200);
        Activity b = Host.top();
        Host.click(R.id.change_head_img);
        pick(b, image("guest2"));
        Host.click(R.id.change_head_publish_go);
        toast("发布成功");
        // The second upload replaced the stored avatar.
        assertNotEquals(first, guest.g("avatar"));
        synchronized (Host.server()) {
            // The guest is removed so later tests see the original user list.
            Host.server().users.remove(guest);
        }
    }

    /** A page's picture opens the viewer on the tapped picture, which rotates; the other call hides rotating. */
    @Test
    public void imageViewer() {
        Host.login("Pre", "220201", "孙老师", "13800000006");
        Activity w = Host.click(R.id.home_tag6);
        com.soltenia.android.web.WebTitleActivity.TitleJavascriptTitleInterface js = (com.soltenia.android.web.WebTitleActivity.TitleJavascriptTitleInterface)
                shadowOf(Host.find(w.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("TitleJavascriptTitleInterface");
        String u = Host.server().base + "/upload/";
        // The interface gets a comma-separated list of addresses and the address of the tapped
        // picture.
        js.showImagesNoRoat(u + "seed.png," + u + "avatar.png", u + "avatar.png");
        Host.run(300);
        Activity v = Host.top();
        android.support.v4.view.ViewPager pager = v.findViewById(R.id.pager);
        // The pager's first page is the tapped picture, not the first in the list.
        assertEquals(u + "avatar.png", ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getArguments().getString("url"));
        Host.click(R.id.roate);
        // One tap on the rotate control turns the photo by 90 degrees.
        assertEquals(90f, v.findViewById(R.id.image_detail_photo).getRotation(), 0f);
        v.finish();
        js.showImages(u + "seed.png," + u + "avatar.png", u + "seed.png");
        Host.run(300);
        // showImages opens the viewer with the rotate control hidden.
        assertEquals(View.GONE, Host.top().findViewById(R.id.roate).getVisibility());
    }


    /** Clicks id on the top screen and expects the toast, with the screen still open. */
    static void refused(int id, String text) {
        // The top activity is captured before the click so the test can prove the screen stayed.
        Activity a = Host.top();
        Host.click(id);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertSame(a, Host.top());
    }

    static long published() {
        // Counts stored items of every kind a publish can create.
        return Host.server().items.stream().filter(i -> Arrays.asList("art", "mes", "work", "meet", "score").contains(i.kind)).count();
    }

    static SchoolServer.It item(String kind, String key, String value, String... title) {
        // With no title argument any record matching key and value counts; with one, its title
        // must also match.
        List<SchoolServer.It> l = Host.server().items(kind).stream().filter(x -> x.g(key).equals(value)
                && (title.length == 0 || x.g("title").equals(title[0]))).collect(Collectors.toList());
        // Exactly one match is required; the failure message names the kind and value.
        assertEquals(kind + " " + value, 1, l.size());
        return l.get(0);
    }

    static void toast(String text) {
        // Waits for the expected toast; the message shows both the expected and the latest text
        // when it never appears.
        assertTrue(text + " / " + ShadowToast.getTextOfLatestToast(),
                Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** The row of a picker list whose button reads text, or null. */
    static View row(View root, String text) {
        // A match returns the button's parent, the whole picker row.
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            return (View) root.getParent();
        }
        // The instanceof test stops the recursion at leaf views; the first match in depth-first
        // order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View r = row(((ViewGroup) root).getChildAt(i), text);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Taps a picker row's check box (0) or button (1). */
    static void tap(View row, int which) {
        ((ViewGroup) row).getChildAt(which).performClick();
        // Gives the tap's effects, such as a dialog, time to settle.
        Host.run(300);
    }

    static void click(View root, int id) {
        // findViewById searches root and its children, so the same id can be clicked on one tab
        // page among several.
        root.findViewById(id).performClick();
        Host.run(300);
    }

    static String image(String name) throws Exception {
        // Each call writes a fresh 40 by 30 solid JPEG in the app's files directory; a repeated
        // name overwrites the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The absolute path is what the picker result carries.
        return f.getPath();
    }

    /** Answers the picker that the caller opened with the given paths, as the picker does. */
    static void pick(Activity caller, String... paths) {
        Activity picker = Host.top();
        // Fails early if the click opened some other screen instead of the image picker.
        assertEquals("MultiImageSelectorActivity", picker.getClass().getSimpleName());
        // The picker's own intent is passed back as the request, so the caller's activity-result
        // handling matches it.
        Intent request = picker.getIntent();
        // The picker is finished before the result is delivered, as it would be after a real
        // choice.
        picker.finish();
        // The paths go back under select_result as a string list.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
        // Gives the caller time to load the picked images before the next step.
        Host.run(100);
    }
}
