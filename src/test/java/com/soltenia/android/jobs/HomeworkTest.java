/*
 * Robolectric tests for homework, teacher statistics and notices. Each test first seeds the
 * in-process SchoolServer by POSTing form fields through post. publishHomework and publishNotice
 * add a nanoTime suffix so each test can pick out its own item among the seeded ones. The test
 * then logs in through login and drives screens with Host clicks and tap. Homework tabs are
 * fragments that each hold a ViewPager, and page reaches a pager page through the tag its adapter
 * gives it. Assertions compare the screens with the server items' tags, addressees (to) and read
 * sets.
 */
package com.soltenia.android.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltenia.android.Host;
import com.soltenia.android.R;
import com.soltenia.android.ui.HomeWorkEMailActivity;
import com.soltenia.android.ui.ImagePagerActivity;
import com.soltenia.android.ui.PrimaryHomeWorkActivity;
import com.soltenia.android.ui.PrimaryHomeWorkOldActivity;
import com.soltenia.android.ui.PrimaryShoolManagerVoice;
import com.soltenia.android.ui.PrimaryStudentVoiceActivity;
import com.soltenia.android.ui.PrimaryTeacherShowVoiceActivity;
import com.soltenia.android.ui.PrimaryTeacherListOfTextActivity;
import com.soltenia.android.ui.PrimaryTeacherTextStatisticsDetailsActivity;
import com.soltenia.android.ui.PrimaryTeacherTextStatisticsDetailsNextActivity;
import com.soltenia.android.web.WebActivity4HomeWork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import server.SchoolServer;

/** Homework, teacher statistics and voice messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * The typeId sent by publishHomework, matched later against the subject the parent sees on the
     * Chinese page.
     */
    static final String YUWEN = "web_type_subject_yuwen";

    @Test
    public void parentFollowsTodaysHomeworkToAnswersDocumentMailAndPast() {
        SchoolServer.It work = publishHomework("背诵古诗");
        login("110101", "刘小明");
        Host.click(R.id.pri_home_home_work);
        // Today: the Chinese page shows the teacher's homework and reports it read; maths keeps its unread count.
        assertTrue(Host.until(() -> Host.texts(page(R.id.main_f1, 0)).contains(work.g("classworkContent")), 5000));
        // Showing the page must add the user key U11 to the item's read set on the server; the
        // wait allows the report to arrive.
        assertTrue(Host.until(() -> work.read.contains("U11"), 5000));
        ListView today = page(R.id.main_f1, 0).findViewById(R.id.primary_home_work_today_list);
        // Every row on today's list carries the published title, so this is the only Chinese
        // homework listed today.
        for (int i = 0; i < today.getCount(); i++) {
            assertEquals(work.g("classworkTitle"), ((Map<?, ?>) today.getItemAtPosition(i)).get("classworkTitle"));
        }
        // Child 0 of the red container holds the Chinese badge and child 1 the maths badge.
        ViewGroup reds = fragment(R.id.main_f1).findViewById(R.id.pri_home_work_red_contain);
        // The unread maths count is computed from the server: items tagged for maths, addressed to
        // U11 and not read by U11.
        long maths = Host.server().items("work").stream().filter(w -> w.tags.contains("web_type_subject_shuxue") && w.to.contains("U11") && !w.read.contains("U11")).count();
        assertEquals(View.GONE, ((ViewGroup) reds.getChildAt(0)).getChildAt(0).getVisibility());
        // For example, two unread maths items must show exactly ["2"], and none must show no text
        // at all.
        assertEquals(maths > 0 ? List.of("" + maths) : List.of(), Host.texts(reds.getChildAt(1)));

        Host.click(R.id.pri_home_work_answer_contain);
        // The answer page shows the title and the answer in one text, joined by a newline.
        assertTrue(Host.until(() -> Host.texts(page(R.id.main_f2, 0)).contains(work.g("classworkTitle") + "\n" + work.g("answer")), 5000));

        Host.click(R.id.pri_home_work_download_contain);
        ListView list = page(R.id.main_f3, 0).findViewById(R.id.primary_home_work_list);
        // The row is found by the relatedDoc value, which the download button carries as its tag
        // or text.
        assertTrue(Host.until(() -> row(list, R.id.primary_home_work_download_list_dwon_load, work.g("relatedDoc")) != null, 5000));
        tap(row(list, R.id.primary_home_work_download_list_dwon_load, work.g("relatedDoc")).findViewById(R.id.primary_home_work_download_list_dwon_load));
        Host.type(R.id.send_email_input, "liu.parent@example.com");
        Host.click(R.id.send_email_go);
        // A successful send closes the mail screen and returns to the homework screen.
        assertTrue(Host.until(() -> Host.top() instanceof PrimaryHomeWorkActivity, 5000));
        assertEquals("邮件发送成功", ShadowToast.getTextOfLatestToast());
        // The server must hold a mail whose address and attachment field (img) match the document.
        assertTrue(Host.server().items("mail").stream().anyMatch(m -> m.g("mail").equals("liu.parent@example.com") && m.g("img").equals(work.g("relatedDoc"))));

        // Past: today's homework is not listed; a past one opens with its content.
        Host.click(R.id.pri_home_work_ago_contain);
        ListView past = page(R.id.main_f4, 0).findViewById(R.id.primary_home_work_list);
        assertTrue(Host.until(() -> past.getChildCount() > 0, 5000));
        assertFalse(Host.texts(past).contains(work.g("classworkTitle")));
        TextView first = past.getChildAt(0).findViewById(R.id.primary_home_work_old_list_name);
        // The title view's tag holds the homework id, which links the row back to its server item.
        SchoolServer.It old = Host.server().items("work").stream().filter(w -> w.g("id").equals(first.getTag())).findFirst().get();
        // Only the first ten characters of each date are compared, so a past item must come from a
        // different day, not merely a different time.
        assertFalse(old.g("date").startsWith(work.g("date").substring(0, 10)));
        tap(first);
        assertTrue(Host.until(() -> Host.top() instanceof PrimaryHomeWorkOldActivity && Host.texts(Host.top()).contains(old.g("classworkContent")), 5000));
        assertTrue(Host.texts(Host.top()).containsAll(List.of("往期作业", "语文", old.g("classworkTitle"))));
    }

    @Test
    public void downloadedPicturesNeedAChoiceAndTheMailAValidAddress() {
        SchoolServer.It work = publishHomework("画一幅画");
        // Two uploaded files, joined by a comma in relatedImg, form the picture list.
        String a = Host.server().base + "/upload/seed.png", b = Host.server().base + "/upload/avatar.png";
        work.put("relatedImg", a + "," + b);
        login("110101", "陈小红");
        Host.click(R.id.pri_home_home_work);
        Host.click(R.id.pri_home_work_download_contain);
        View pics = page(R.id.main_f3, 0);
        // The picture tab is opened with nothing checked, so "go" must refuse with a toast and
        // stay on the homework screen.
        tap(pics.findViewById(R.id.pri_home_work_download_pic));
        tap(pics.findViewById(R.id.primary_home_work_download_go));
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.top() instanceof PrimaryHomeWorkActivity);

        // Checking all pictures makes "go" open the mail screen, with both URLs in the urlList
        // extra.
        tap(pics.findViewById(R.id.primary_home_work_check_all));
        tap(pics.findViewById(R.id.primary_home_work_download_go));
        assertTrue(Host.top() instanceof HomeWorkEMailActivity);
        assertTrue(Host.top().getIntent().getStringExtra("urlList").contains(a + "," + b));
        // An address with nothing after "@" is rejected by the mail screen with a toast.
        Host.type(R.id.send_email_input, "chen@");
        Host.click(R.id.send_email_go);
        assertEquals("请输入合法的邮箱", ShadowToast.getTextOfLatestToast());
        Host.click(R.id.send_email_cancel);
        assertTrue(Host.top() instanceof PrimaryHomeWorkActivity);
    }

    @Test
    public void teacherSeesHomeworkInTeacherColoursAndAnswerPicturesOpenTheViewer() {
        SchoolServer.It work = publishHomework("口语练习");
        String pic = Host.server().base + "/upload/seed.png";
        // Setting answerImg on the server item gives the answer page a picture to show.
        work.put("answerImg", pic);
        login("110101", "李老师");
        Host.click(R.id.home_show_homework);
        // The today view's background must be a ColorDrawable of the teacher colour resource; any
        // other drawable fails the cast.
        int teacher = RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_teacher);
        assertEquals(teacher, ((ColorDrawable) Host.top().findViewById(R.id.pri_home_work_today_view).getBackground()).getColor());
        Host.click(R.id.pri_home_work_answer_contain);
        View answer = page(R.id.main_f2, 0);
        assertTrue(Host.until(() -> Host.texts(answer).contains(work.g("classworkTitle") + "\n" + work.g("answer")), 5000));
        tap(answer.findViewById(R.id.pri_home_work_download_pic));
        tap(answer.findViewById(R.id.pai_home_work_answer_pic1));
        assertTrue(Host.top() instanceof ImagePagerActivity);
        // The viewer receives exactly the one answer picture.
        assertArrayEquals(new String[]{pic}, Host.top().getIntent().getStringArrayExtra("image_urls"));
    }

    @Test
    public void teacherFollowsDictationStatisticsDownToStudents() {
        login("110101", "李老师");
        // This path ends on the dictation web page. The two back calls close that page and the
        // screen opened from tj_ywtx.
        Host.click(R.id.home_chinese_tj);
        Host.click(R.id.tj_ywtx);
        Host.click(R.id.primary_teacher_dic_3);
        assertTrue(Host.top() instanceof WebActivity4HomeWork);
        assertTrue(Host.top().getIntent().getStringExtra("url").endsWith("/web/waptext/ywnewtextMulu/type_two_one.html"));
        back();
        back();

        Host.click(R.id.tj_ywtj);
        Host.click(R.id.primary_teacher_dic_1);
        assertTrue(Host.top() instanceof PrimaryTeacherListOfTextActivity);
        // These four names are the class's students. The done and not-done columns must add up to
        // four.
        List<String> students = List.of("刘小明", "陈小红", "黄小龙", "郑小花");
        checkTextStatistics("one_one 第2课", students);
    }

    @Test
    public void englishStatisticsUseTheEnglishUnitsAndTexts() {
        login("110101", "赵老师");
        Host.click(R.id.home_english_tj);
        Host.click(R.id.tj_yytj);
        Host.click(R.id.primary_teacher_dic_2);
        checkTextStatistics("one_two Unit 1", List.of("刘小明", "陈小红", "黄小龙", "郑小花"));
    }

    @Test
    public void parentReadsSchoolAndClassNoticesAndTheirRedPointsClear() {
        // The notice is addressed to class C101 and to S11, as class type.
        SchoolServer.It notice = publishNotice("李老师", "C101", "web_message_type_classes", "S11", "明天带雨伞");
        login("110101", "刘小明");
        Host.click(R.id.pri_home_voice);
        Activity voice = Host.top();
        assertTrue(voice instanceof PrimaryStudentVoiceActivity);
        // The first tab shows a seeded notice, and the class tab's red point appears once unread
        // counts arrive.
        assertTrue(Host.until(() -> Host.texts(voice).contains("开学通知") && voice.findViewById(R.id.show_voice_tab2_red).isShown(), 5000));
        // The red point's text must equal the server-side unread count for U11, computed by
        // unread.
        assertEquals("" + unread("U11", "web_message_type_classes"), ((TextView) voice.findViewById(R.id.show_voice_tab2_red)).getText().toString());
        assertEquals(View.GONE, voice.findViewById(R.id.show_voice_tab1_red).getVisibility());

        Host.click(R.id.show_voice_tab2);
        // Opening the class tab must both list the notice and add U11 to its read set.
        assertTrue(Host.until(() -> Host.texts(voice).contains(notice.g("title")) && notice.read.contains("U11"), 5000));
        assertEquals(View.GONE, voice.findViewById(R.id.show_voice_tab2_red).getVisibility());
        // After reading, no class notice for U11 is unread on the server.
        assertEquals(0, unread("U11", "web_message_type_classes"));
    }

    @Test
    public void teacherReadsTeacherNotices() {
        SchoolServer.It notice = publishNotice("王校长", "", "web_message_type_teacher", "T4", "教研组会议");
        login("110101", "张老师");
        Host.click(R.id.home_show_voice);
        Activity voice = Host.top();
        assertTrue(voice instanceof PrimaryTeacherShowVoiceActivity);
        assertTrue(Host.until(() -> voice.findViewById(R.id.show_voice_tab3_red).isShown(), 5000));
        Host.click(R.id.show_voice_tab3);
        // The teacher's read is recorded under U4.
        assertTrue(Host.until(() -> Host.texts(voice).contains(notice.g("title")) && notice.read.contains("U4"), 5000));
        assertEquals(View.GONE, voice.findViewById(R.id.show_voice_tab3_red).getVisibility());
    }

    @Test
    public void managerPicksAClassToReadItsNotices() {
        SchoolServer.It notice = publishNotice("孙老师", "C201", "web_message_type_classes", "S15", "秋游报名");
        login("800001", "王校长");
        Host.click(R.id.home_show_voice);
        Activity voice = Host.top();
        assertTrue(voice instanceof PrimaryShoolManagerVoice);
        TextView className = voice.findViewById(R.id.show_voice_tab2_tv);
        // The class tab first shows a default class name, which appears once classes load.
        assertTrue(Host.until(() -> "一年级(1)班".equals(className.getText().toString()), 5000));
        Host.click(R.id.show_voice_tab2);
        // The class picker is a PopupWindow, found as the latest popup the application shadow
        // recorded.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView classes = pop.getContentView().findViewById(R.id.view_pop_list);
        // This run lets the popup list fill before row searches its children.
        Host.run(300);
        click(classes, row(classes, R.id.pri_school_manager_tv, "小一班"));
        assertTrue(Host.until(() -> Host.texts(voice).contains(notice.g("title")), 5000));
        assertEquals("小一班", className.getText().toString());
        // After picking a class, a notice text that must not belong to it is absent.
        assertFalse(Host.texts(voice).contains("明天带水彩笔"));
    }

    // ------------------------------------------------------------------ helpers

    static void login(String code, String name) {
        // Launching first gives Host a top activity to log in from. The phone number is fixed for
        // every role.
        Host.launch();
        Host.run(300);
        Host.login("Primary", code, name, "13800001111");
    }

    /** The teacher 李老师 publishes Chinese homework for class C101, as the publishing screen sends it. */
    static SchoolServer.It publishHomework(String content) {
        // The nanoTime suffix makes the content unique, so the filter below matches only this
        // item.
        String text = content + System.nanoTime();
        // The keys are sent as the publishing screen sends them; the answer and note fields are
        // derived from the same text.
        post("/classwork/addclasswork.html", "code", "110101", "sname", "李老师", "typeId", YUWEN, "wokcontent", text,
                "answer", "答案:" + text, "related", "注释:" + text, "classId", "C101");
        // get() throws when the server stored no item with this content.
        return Host.server().items("work").stream().filter(w -> w.g("classworkContent").equals(text)).findFirst().get();
    }

    static SchoolServer.It publishNotice(String by, String classId, String type, String to, String title) {
        // The same nanoTime suffix makes the title unique among the server's "mes" items.
        String t = title + System.nanoTime();
        post("/message/addMessage.html", "schoolId", "S1", "sname", by, "classId", classId, "type", type, "selId", to,
                "title", t, "content", "[{'key':'" + t + "'}]");
        return Host.server().items("mes").stream().filter(m -> m.g("title").equals(t)).findFirst().get();
    }

    static long unread(String user, String type) {
        // Counts notices of the given type that are addressed to user and are not in its read set.
        return Host.server().items("mes").stream().filter(m -> m.tags.contains(type) && m.to.contains(user) && !m.read.contains(user)).count();
    }

    /**
     * kv alternates key and value. An odd count throws ArrayIndexOutOfBoundsException when kv[i +
     * 1] is read.
     */
    static void post(String path, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // Only values are URL-encoded as UTF-8, and the first pair gets no "&". For
                // example, ("a","x y","b","1") gives "a=x+y&b=1".
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server().base + path).openConnection();
            // setDoOutput makes HttpURLConnection send a body, so the request goes out as a POST.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // On an error status getInputStream throws IOException, which becomes an
            // AssertionError below.
            String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The server's JSON answer must contain state 0; the full answer is the failure
            // message.
            assertTrue(answer, answer.contains("\"state\":0"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static View fragment(int id) {
        // The top activity must be a FragmentActivity, or the cast throws.
        return ((FragmentActivity) Host.top()).getSupportFragmentManager().findFragmentById(id).getView();
    }

    /** The view of the pager page at position inside the homework tab fragment id. */
    static View page(int id, int position) {
        // The run lets the pager create its pages before the lookup.
        Host.run(200);
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages. A page not yet created yields null, and getView then throws.
        return ((FragmentActivity) Host.top()).getSupportFragmentManager().findFragmentById(id).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** The list row whose view id has the given tag or text, or null. */
    static View row(ListView list, int id, String match) {
        // Only laid-out children are scanned, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // The tag is checked first. The TextView cast is reached only when the tag does not
            // match, and throws if the view is not a TextView.
            if (match.equals(v.getTag()) || match.equals(((TextView) v).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void tap(View v) {
        v.performClick();
        Host.run(300);
    }

    static void back() {
        Host.top().finish();
        Host.run(200);
    }

    /** From the list of texts: the text's statistics by column, then the students of the first column. */
    static void checkTextStatistics(String text, List<String> students) {
        // Waits for the text's row, opens it, checks the two columns, then opens the first
        // column's students.
        ListView texts = Host.top().findViewById(R.id.primary_teacher_list_of_text_list);
        assertTrue(Host.until(() -> row(texts, R.id.primary_teacher_statistics_list_item_name, text) != null, 5000));
        click(texts, row(texts, R.id.primary_teacher_statistics_list_item_name, text));
        assertTrue(Host.top() instanceof PrimaryTeacherTextStatisticsDetailsActivity);
        ListView columns = Host.top().findViewById(R.id.primary_teacher_text_statistics_list);
        // Exactly two columns are expected, in the order done, not done.
        assertTrue(Host.until(() -> columns.getChildCount() == 2, 5000));
        assertEquals(List.of("已完成", "未完成"), List.of(name(columns, 0), name(columns, 1)));
        int done = Integer.parseInt(count(columns, 0));
        // For example, 3 done and 1 not done must add up to 4 students.
        assertEquals(students.size(), done + Integer.parseInt(count(columns, 1)));
        click(columns, columns.getChildAt(0));
        assertTrue(Host.top() instanceof PrimaryTeacherTextStatisticsDetailsNextActivity);
        ListView names = Host.top().findViewById(R.id.primary_teacher_text_statistics_list);
        // The student screen must list as many rows as the done column counted.
        assertTrue(Host.until(() -> names.getChildCount() == done, 5000));
        for (int i = 0; i < done; i++) {
            assertTrue(students.contains(name(names, i)));
            assertTrue(count(names, i).matches("\\d+"));
        }
    }

    static String name(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.primary_teacher_statistics_list_item_name)).getText().toString();
    }

    static String count(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.primary_teacher_statistics_list_item_count)).getText().toString();
    }

    static void click(AdapterView<?> list, View row) {
        // The child index is passed as the position. It equals the adapter position only while the
        // list's first row is at the top.
        list.performItemClick(row, list.indexOfChild(row), 0);
        Host.run(300);
    }
}
