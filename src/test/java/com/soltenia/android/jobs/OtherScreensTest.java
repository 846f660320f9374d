/*
 * Robolectric tests that reach the app's secondary screens the way their users do and check both
 * the screen and the state held in the in-process SchoolServer. Each test logs in through Host as
 * a role, clicks views on the top activity, and uses Host.until to poll until asynchronous loads
 * or sends finish. Some tests change server items directly (orders, end dates) to stand in for
 * outside events, or send forms to it with post as another client would. The helpers below find
 * activities on the stack, search only visible view trees, and rebuild list rows from adapters to
 * read their text. Other helpers reach listeners and JavaScript bridge methods by reflection.
 */
package com.soltenia.android.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.Host;
import com.soltenia.android.R;
import com.soltenia.android.ui.*;
import com.soltenia.android.web.WebTitleActivity;
import com.soltenia.android.web.WebTitleForShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/** The other screens, each reached from a role's home as its users do, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Only the email field is filled before the first send, so the refusal toast comes from the
     * empty content field. A successful send must store the content on the server and close the
     * screen.
     */
    @Test
    public void feedbackIsStoredAndAnEmptyTextRefused() {
        Host.login("Primary", "110101", "刘小明", "13800000011");
        Host.click(R.id.main_tab2);
        on(AdviceActivity.class);
        Host.type(R.id.advice_email, "作业");
        Host.click(R.id.advice_go);
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        Host.type(R.id.advice_content, "希望少一些作业");
        Host.click(R.id.advice_go);
        // The send is asynchronous, so the test polls for up to 3000 ms until the server's
        // feedback list holds an item before reading index 0.
        Host.until(() -> !Host.server().items("feedback").isEmpty(), 3000);
        assertEquals("希望少一些作业", Host.server().items("feedback").get(0).get("content"));
        // After a successful send the advice screen is no longer on top.
        assertFalse(Host.top() instanceof AdviceActivity);
    }

    /**
     * A manager account opens the consultation list, replies to one consultation, and then
     * refreshes after another client adds a new one.
     */
    @Test
    public void consultationsListedAndReplied() {
        Host.login("Primary", "800001", "王校长", "13800000001");
        tap(R.id.home_ask);
        AskListActivity asks = on(AskListActivity.class);
        // The list fills from the server after the screen opens, so the test waits for a seeded
        // name before checking the others.
        Host.until(() -> texts(asks).contains("王女士"), 3000);
        assertTrue(texts(asks).contains("张先生"));
        ListView list = asks.findViewById(R.id.publish_list);
        // The row comes from row(), a fresh view built by the adapter, so the click goes through
        // the list's item-click listener rather than through a view on screen.
        list.performItemClick(row(list, 0), 0, 0);
        Host.run(300);
        ReplyAskActivity reply = on(ReplyAskActivity.class);
        Host.until(() -> texts(reply).contains("王女士 : 请问插班生怎么报名?"), 3000);
        assertTrue(texts(reply).contains("学校回复 : 您好,请拨打招生电话咨询。"));
        // A reply with no text is refused with a toast before anything reaches the server.
        Host.click(R.id.reply_ask_but);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        Host.type(R.id.reply_ask_edit, "周一上午来校登记");
        Host.click(R.id.reply_ask_but);
        // The reply shows on screen right after the click, before the server has stored it, which
        // the next line waits for.
        assertTrue(texts(reply).contains("学校回复 : 周一上午来校登记"));
        Host.until(() -> Host.server().items("ask").stream().anyMatch(a -> a.g("consultContent").equals("周一上午来校登记")), 3000);
        // The first ask item on the server must carry this consultUserId after the reply.
        assertEquals("13900000001", Host.server().items("ask").get(0).get("consultUserId"));
        reply.finish();
        // The row count is taken before the new consultation is posted, so the refresh must add
        // exactly one row.
        int before = list.getAdapter().getCount();
        post("/appconsult/addConsult.html", "curId", "13900000003", "userId", "S1", "content", "有没有午托?");
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, and
        // calling onRefresh on it stands in for a pull-down gesture that the host can't make.
        Object pull = field(asks.findViewById(R.id.publish_swip_fresh), android.support.v4.widget.SwipeRefreshLayout.class, "mListener");
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pull).onRefresh();
        Host.until(() -> texts(asks).contains("13900000003"), 3000);
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    /**
     * A paged article list loads a second page when scrolled to its end, keeps its header, and
     * opens an article page from a row.
     */
    @Test
    public void articleListsPageOnScrollAndOpenTheirPages() {
        // Twenty-one extra articles in this column make the first load pass 20 adapter rows, so
        // that a second page exists to be fetched.
        for (int i = 0; i < 21; i++)
            post("/apparticle/addmenus.html", "schoolId", "S1", "articleColumn", "40289f4a4d58e05c014d58f94e190000", "articleTitle", "指南" + i, "articleDatetime", "2020-1-" + (i + 1));
        Host.login("Primary", "110101", "刘小明", "13800000011");
        // The entry appears only after the home screen has loaded, so the test waits up to 2000 ms
        // before tapping.
        Host.until(() -> shown(R.id.pri_home_learn_guide) != null, 2000);
        tap(R.id.pri_home_learn_guide);
        // The tap opens a web page with a list screen on top of it. under() finds the page lower
        // in the stack to read the title it was given.
        assertEquals("求学指南", under(WebTitleForShareActivity.class).getIntent().getStringExtra("title"));
        CommonListActivity list = under(CommonListActivity.class);
        ListView lv = list.findViewById(R.id.common_list);
        assertTrue(texts(list).contains("求学指南"));
        Host.until(() -> lv.getAdapter().getCount() > 20, 3000);
        int first = lv.getAdapter().getCount();
        // Selecting the last row and then reporting an idle scroll state copies a fling to the
        // bottom, which is what triggers the next page.
        lv.setSelection(first - 1);
        Host.run(200);
        scrolledToIdle(lv);
        Host.until(() -> lv.getAdapter().getCount() > first, 3000);
        assertTrue(lv.getAdapter().getCount() > first);
        // The newest guide heads the list; the second page adds its rows and leaves the header be.
        List<String> guides = Host.server().items("art").stream().filter(a -> a.g("articleColumn").equals("40289f4a4d58e05c014d58f94e190000"))
                .map(a -> a.g("articleTitle")).collect(java.util.stream.Collectors.toList());
        // The header title must equal index 0 of the server's items for this column.
        assertEquals(guides.get(0), ((TextView) list.findViewById(R.id.common_list_head_view_title)).getText().toString());
        // The adapter is unwrapped so that header views don't count and only data rows are
        // searched.
        ListAdapter rows = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // The item at index 20 of the server's column list must be among the data rows once the
        // second page has arrived.
        assertTrue(java.util.stream.IntStream.range(0, rows.getCount()).anyMatch(i -> Host.texts(rows.getView(i, null, lv)).contains(guides.get(20))));
        // Position 1 counts the header at position 0, so this clicks the container of the first
        // data row.
        row(lv, 1).findViewById(R.id.common_list_no_adv_contain).performClick();
        Host.run(300);
        WebTitleForShareActivity page = on(WebTitleForShareActivity.class);
        assertEquals("求学指南", page.getIntent().getStringExtra("title"));
        // The page URL must end in /web/wapnews/a/ followed by a numeric id and .html.
        assertTrue(page.getIntent().getStringExtra("url").matches(".*/web/wapnews/a/\\d+\\.html"));
    }

    /**
     * Four home entries each open a list screen over a web page. entries and shows are parallel
     * arrays: shows[i] holds the expected title and one expected item for entries[i].
     */
    @Test
    public void eachHomeEntryListsItsArticles() {
        Host.login("Primary", "110101", "刘小明", "13800000011");
        int[] entries = {R.id.fragment_primary_school_item_view_contain, R.id.home_my_school_contain, R.id.pri_baby_where_contain1, R.id.pri_home_education};
        String[][] shows = {{"校园头条", "读书月活动开始啦"}, {"我的学校", "本周食谱发布"}, {"宝宝去哪", "幼儿营养搭配"}, {"教子宝典", "表扬孩子的方法"}};
        for (int i = 0; i < entries.length; i++) {
            // The id is copied to a local that lambdas can capture.
            int id = entries[i];
            // Robolectric's ViewAnimator doesn't show a flipper's first item as a device does.
            ((android.widget.ViewFlipper) Host.top().findViewById(R.id.pri_home_school_news_flipper)).setDisplayedChild(0);
            // The entry may load late or sit under the flipper, so the test polls until it is
            // visible before tapping.
            Host.until(() -> shown(id) != null, 3000);
            tap(id);
            CommonListActivity list = under(CommonListActivity.class);
            String[] show = shows[i];
            Host.until(() -> texts(list).contains(show[1]), 3000);
            assertTrue(texts(list).contains(show[0]));
            // The web page below the list carries the same title that the list shows.
            WebTitleForShareActivity page = under(WebTitleForShareActivity.class);
            assertEquals(show[0], page.getIntent().getStringExtra("title"));
            // Both screens are finished, and Host.run lets them close, so the next loop pass taps
            // from the home screen again.
            list.finish();
            page.finish();
            Host.run(200);
        }
    }

    /**
     * Opens the FAQ and the customer service menu from the user center tab.
     */
    @Test
    public void faqAndCustomerServiceOpenTheirEntries() {
        Host.login("Primary", "110101", "刘小明", "13800000011");
        Host.click(R.id.main_tab3);
        tap(R.id.user_center_cjwt);
        CommonProblemActivity faq = on(CommonProblemActivity.class);
        ListView lv = faq.findViewById(R.id.sys_info_list);
        // The adapter stays null until the FAQ items load, so rows can't be read before this wait.
        Host.until(() -> lv.getAdapter() != null, 3000);
        View first = row(lv, 0);
        assertEquals("如何登录班级?", ((TextView) first.findViewById(R.id.sys_info_list_item)).getText().toString());
        first.findViewById(R.id.sys_info_list_item).performClick();
        Host.run(300);
        WebTitleActivity web = on(WebTitleActivity.class);
        // The opened URL must end with pmid= and the pmId of the server item whose title matches
        // the first row.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("pmid=" + Host.server().items("pm").stream().filter(p -> p.g("pmTitle").equals("如何登录班级?")).findFirst().get().g("pmId")));
        // Each screen is finished and given time to close, so the later tap finds the user center
        // on top.
        web.finish();
        Host.run(200);
        faq.finish();
        Host.run(200);
        tap(R.id.user_center_kfzx);
        CustomerServiceActivity cs = on(CustomerServiceActivity.class);
        ListView lv2 = cs.findViewById(R.id.sys_info_list);
        Host.until(() -> lv2.getAdapter() != null, 3000);
        // The customer service list must hold exactly these two row texts in this order.
        assertEquals(List.of("联系客服", "意见与投诉"), rowTexts(lv2));
    }

    /**
     * A hot topic's comment screen refuses empty text, posts a comment, and lists and deletes it.
     * The topic page then shows its comment count and links to past topics.
     */
    @Test
    public void hotTopicCommentsListedPostedAndDeleted() {
        Host.login("Primary", "110101", "刘小明", "13800000011");
        // The protId of a seeded comment identifies the topic it belongs to.
        String hot = Host.server().items("hot").stream().filter(h -> h.g("hotspotContent").equals("孩子们跑得真棒!")).findFirst().get().g("protId");
        tap(R.id.pri_home_hot_join_contain);
        // getTempUrl is called on the page's bridge with the topic id, which is how the page opens
        // the comment screen.
        pageCalls(on(WebTitleForShareActivity.class), "getTempUrl", hot);
        HotParticipationCommentActivity mine = on(HotParticipationCommentActivity.class);
        Host.until(() -> texts(mine).contains("孩子们跑得真棒!"), 3000);
        // An empty comment is refused with a toast.
        Host.click(R.id.hot_participation_list_comment_go);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        Host.type(R.id.hot_participation_list_comment_input, "为孩子们加油");
        Host.click(R.id.hot_participation_list_comment_go);
        // The screen closes after a send, and the new comment is expected at index 0 of the
        // server's hot list.
        Host.until(() -> mine.isFinishing() && Host.server().items("hot").get(0).g("hotspotContent").equals("为孩子们加油"), 3000);
        // The stored comment carries the name of the logged-in user.
        assertEquals("刘小明", Host.server().items("hot").get(0).g("hotsporUserName"));
        // The comment screen is opened again through the bridge, so this time it lists the new
        // comment.
        pageCalls(on(WebTitleForShareActivity.class), "getTempUrl", hot);
        HotParticipationCommentActivity again = on(HotParticipationCommentActivity.class);
        ListView lv = again.findViewById(R.id.hot_participation_comment_list);
        Host.until(() -> rowTexts(lv).contains("为孩子们加油"), 3000);
        // Every row that holds the comment has its delete view clicked. Each row() call builds a
        // new view from the adapter, so the click acts through the adapter's own listeners.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (Host.texts(row(lv, i)).contains("为孩子们加油")) row(lv, i).findViewById(R.id.hot_participation_comment_list_item_del).performClick();
        Host.until(() -> !rowTexts(lv).contains("为孩子们加油"), 3000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deletion removes only the new comment, and the seeded one stays.
        assertTrue(rowTexts(lv).contains("孩子们跑得真棒!"));
        // The topic screen is started straight from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK because no activity starts it.
        org.robolectric.RuntimeEnvironment.getApplication().startActivity(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                HotParticipationActivity.class).putExtra("articleId", hot).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        HotParticipationActivity topic = on(HotParticipationActivity.class);
        Host.until(() -> texts(topic).contains("期待下一次运动会"), 3000);
        assertTrue(texts(topic).contains("春季运动会圆满落幕"));
        // The count shown in the header must equal the number of server comments whose protId
        // matches the topic.
        assertTrue(texts(topic).contains("评论(" + Host.server().items("hot").stream().filter(h -> h.g("protId").equals(hot)).count() + ")"));
        // Tapping the past-topics entry opens a list screen of earlier hot topics.
        tap(R.id.hot_participation_list_headview_ago);
        CommonListActivity old = on(CommonListActivity.class);
        Host.until(() -> texts(old).contains("读书月活动开始啦"), 3000);
        assertTrue(texts(old).contains("往期热点"));
    }

    /**
     * A teacher's gold counts must agree at each level: a month equals the sum of its days, a day
     * equals the sum of its five categories, and the year view's total equals the sum of its rows.
     */
    @Test
    public void goldByMonthDayAndYear() {
        Host.login("Primary", "110101", "李老师", "13800000003");
        tap(R.id.main_tab5);
        tap(R.id.user_center_gold);
        MineGoldActivity gold = on(MineGoldActivity.class);
        ListView months = gold.findViewById(R.id.primary_teacher_gold_list);
        Host.until(() -> months.getAdapter() != null, 3000);
        // The label for the current month, for example "3月" for March, is what picks the month row
        // to open.
        String month = (java.time.LocalDate.now().getMonthValue()) + "月";
        View row = null;
        for (int i = 0; i < months.getAdapter().getCount(); i++)
            if (rowTexts(months).get(2 * i).equals(month)) row = row(months, i);
        // number keeps digits and dots, so a count shown with its unit becomes a plain digit
        // string.
        String monthCount = number(((TextView) row.findViewById(R.id.primary_teacher_publish_detail_list_item_count)).getText());
        row.findViewById(R.id.primary_teacher_publish_detail_list_item_count).performClick();
        Host.run(300);
        MineGoldHistoryForMonthActivity days = on(MineGoldHistoryForMonthActivity.class);
        ListView dl = days.findViewById(R.id.primary_teacher_gold_history_month_list);
        Host.until(() -> dl.getAdapter() != null, 3000);
        int sum = 0;
        // Only day texts that end in 枚 are counts, so date texts are skipped. For example, counts
        // of 3 and 5 add up to 8.
        for (String t : rowTexts(dl)) if (t.endsWith("枚")) sum += Integer.parseInt(number(t));
        // Both sides are compared as strings, so the month count must have no leading zeros or
        // decimal part.
        assertEquals(monthCount, "" + sum);
        // A past day: today's gold may hold a daily reward, which has no column of its own.
        String today = java.time.LocalDate.now().getMonthValue() + "月" + java.time.LocalDate.now().getDayOfMonth() + "日";
        // Each day-list row holds up to three days, as date and count view pairs.
        int[][] cols = {{R.id.gold_history_month_date, R.id.gold_history_month_count}, {R.id.gold_history_month_date2, R.id.gold_history_month_count2},
                {R.id.gold_history_month_date3, R.id.gold_history_month_count3}};
        TextView day = null, dayCount = null;
        // Rows and their column pairs are scanned in order until a non-empty date that is not
        // today is found, and the count in the same pair is kept.
        for (int i = 0; day == null && i < dl.getAdapter().getCount(); i++)
            for (int[] c : cols) {
                // A row is rebuilt for each column, and the clicked date view comes from the
                // rebuilt row.
                View r = row(dl, i);
                TextView t = r.findViewById(c[0]);
                if (day == null && t.getText().length() > 0 && !t.getText().toString().equals(today)) { day = t; dayCount = r.findViewById(c[1]); }
            }
        String expected = number(dayCount.getText());
        day.performClick();
        Host.run(300);
        MineGoldHistoryForDayActivity d = on(MineGoldHistoryForDayActivity.class);
        // The test treats the first category text as loaded once it no longer ends in a space.
        Host.until(() -> !((TextView) d.findViewById(R.id.smoked_detail_231)).getText().toString().endsWith(" "), 3000);
        int byCat = 0;
        // The five category fields must add up to the count shown for that day in the month list.
        for (int id : new int[]{R.id.smoked_detail_231, R.id.smoked_detail_232, R.id.smoked_detail_233, R.id.smoked_detail_234, R.id.smoked_detail_235})
            byCat += Integer.parseInt(number(((TextView) d.findViewById(id)).getText()));
        assertEquals(expected, "" + byCat);
        d.finish();
        days.finish();
        Host.run(200);
        // The year history is opened from the gold screen, which is on top again after the day and
        // month screens close.
        Host.click(R.id.primary_teacher_gold_history);
        MineGoldHistoryActivity years = on(MineGoldHistoryActivity.class);
        ListView yl = years.findViewById(R.id.primary_teacher_gold_history_list);
        Host.until(() -> yl.getAdapter() != null, 3000);
        int total = 0;
        List<String> yt = rowTexts(yl);
        // Year rows give two texts each, and the second of each pair holds that row's gold. These
        // are summed into the total.
        for (int i = 0; i < yt.size(); i += 2) total += Integer.parseInt(number(yt.get(i + 1)));
        // The screen must show the total, which has() compares with spaces removed.
        assertTrue(texts(years).toString(), has(years, "总计" + total + "枚"));
    }

    /**
     * A teacher's publication detail shows an all-years total, and the history screen's grand
     * total must match it.
     */
    @Test
    public void myPublicationsCountsAndHistory() {
        Host.login("Primary", "110101", "李老师", "13800000003");
        tap(R.id.main_tab5);
        tap(R.id.user_center_wdfb);
        on(MinePublishActivity.class);
        tap(R.id.user_center_txgg);
        MinePublishDetailActivity detail = on(MinePublishDetailActivity.class);
        ListView dl = detail.findViewById(R.id.primary_teacher_publish_detail_list);
        Host.until(() -> dl.getAdapter() != null, 3000);
        List<String> rows = rowTexts(dl);
        // The all-years total is the text right after its label in the row texts.
        String all = number(rows.get(rows.indexOf("历年总计") + 1));
        // The seeded data gives this teacher at least two publications of this type.
        assertTrue(Integer.parseInt(all) >= 2);
        Host.click(R.id.primary_teacher_publish_history_go);
        MinePublishHistoryActivity history = on(MinePublishHistoryActivity.class);
        Host.until(() -> texts(history).stream().anyMatch(t -> t.startsWith("总计")), 3000);
        assertTrue(texts(history).toString(), has(history, "总计" + all + "次"));
    }

    /**
     * A manager's publication menu offers headlines but not the teacher's entry, and the headline
     * detail counts at least three.
     */
    @Test
    public void managerPublicationsCountHeadlines() {
        Host.login("Primary", "800001", "王校长", "13800000001");
        tap(R.id.main_tab3);
        tap(R.id.user_center_wdfb);
        MinePublishActivity menu = on(MinePublishActivity.class);
        // find returns null for both absent and hidden views, so either way the teacher's entry is
        // not shown to a manager.
        assertNull(find(menu.getWindow().getDecorView(), R.id.user_center_txgg));
        tap(R.id.user_center_school_manager_xytt);
        MinePublishDetailActivity detail = on(MinePublishDetailActivity.class);
        ListView dl = detail.findViewById(R.id.primary_teacher_publish_detail_list);
        Host.until(() -> dl.getAdapter() != null, 3000);
        List<String> rows = rowTexts(dl);
        assertTrue(rows.toString(), Integer.parseInt(number(rows.get(rows.indexOf("历年总计") + 1))) >= 3);
        assertTrue(texts(detail).contains("校园头条"));
    }

    /**
     * A kindergarten parent sees meetings with their comments and images, and can post a comment.
     */
    @Test
    public void preParentSeesMeetingsImagesAndComments() {
        Host.login("Pre", "220201", "孙小宝", "13800000015");
        tap(R.id.home_tag8);
        ParentsMettingActivity meeting = on(ParentsMettingActivity.class);
        Host.until(() -> texts(meeting).contains("本学期全校家长会安排"), 3000);
        // Comments are shown as the commenter's name, then " : ", then the text.
        Host.until(() -> texts(meeting).contains("刘小明 : 收到,准时参加"), 3000);
        Host.click(R.id.voice_radio_tab2);
        Host.until(() -> texts(meeting).contains("幼儿园家长会内容"), 3000);
        // The image pager is taken from the second tab. The run lets its pages lay out before the
        // first page is clicked.
        ViewGroup pager = (ViewGroup) shown(R.id.home_pager);
        Host.run(300);
        pager.getChildAt(0).performClick();
        Host.run(300);
        // The first image URL passed to the viewer must start with the server's base address.
        assertEquals(Host.server().base, on(ImagePagerActivity.class).getIntent().getStringArrayExtra("image_urls")[0].substring(0, Host.server().base.length()));
        on(ImagePagerActivity.class).finish();
        Host.run(200);
        // An empty comment is refused with a toast.
        tap(R.id.reply_ask_but);
        assertEquals("发送的内容不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) shown(R.id.reply_ask_edit)).setText("一定参加");
        tap(R.id.reply_ask_but);
        // The new comment shows on screen at once, before the server check that follows.
        assertTrue(texts(meeting).contains("孙小宝 : 一定参加"));
        // The server stores the new comment at index 0 with the commenter's name.
        Host.until(() -> Host.server().items("cmt").get(0).g("commentContent").equals("一定参加"), 3000);
        assertEquals("孙小宝", Host.server().items("cmt").get(0).g("name"));
    }

    /**
     * A manager picks a class from a popup and sees that class's meeting, which has no comments,
     * without any toast.
     */
    @Test
    public void managerPicksAClassAndSeesAMeetingWithoutComments() {
        // A meeting for one class is posted before login so that it exists when the class is
        // picked.
        post("/appmeeting/addMeeting.html", "userId", "U7", "schoolId", "S1", "type", "meeting_class", "classId", "C202", "title", "小二班家长会", "content", "小二班家长会内容");
        Host.login("Primary", "800001", "王校长", "13800000001");
        tap(R.id.home_start_home_metting);
        ParentsMettingActivity meeting = on(ParentsMettingActivity.class);
        Host.click(R.id.voice_radio_tab2);
        Host.until(() -> texts(meeting).contains("李老师 : 欢迎各位家长"), 3000);
        // The class picker is the latest popup window that Robolectric recorded for the
        // application.
        ListView classes = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_pop_list);
        assertEquals(List.of("一年级(1)班", "一年级(2)班", "小一班", "小二班"), rowTexts(classes));
        // Toasts are cleared so that the later assertNull proves no toast was shown after the
        // class was picked.
        ShadowToast.reset();
        // Position 3 is the fourth class in the list checked above.
        classes.performItemClick(row(classes, 3), 3, 3);
        Host.until(() -> texts(meeting).contains("小二班家长会内容"), 3000);
        Host.run(300);
        assertTrue(texts(meeting).contains("小二班"));
        // The selected meeting has no comments, so the comment list's adapter is empty.
        assertEquals(0, ((ListView) shown(R.id.list_parents_metting)).getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Paying for a subject leaves the screens open until the server marks an order paid. A resume
     * then closes them, and a renewal from a set end date is priced by months.
     */
    @Test
    public void renewStaysUnpaidUntilTheOrderIsPaid() {
        Host.login("Primary", "110101", "郑小花", "13800000022");
        Host.until(() -> shown(R.id.pri_home_listen) != null, 2000);
        tap(R.id.pri_home_listen);
        PayActivity pay = on(PayActivity.class);
        Host.until(() -> texts(pay).contains("语文听写(￥10元/月)"), 3000);
        // Before payment all three subjects show as not opened.
        assertTrue(texts(pay).toString(), texts(pay).contains("语文听写:未开通\n数学口算:未开通\n英语听读:未开通\n"));
        Host.click(R.id.pay_go);
        assertEquals("请至少选择一个项目", ShadowToast.getTextOfLatestToast());
        Host.click(R.id.pay_chinese_check);
        // Checking one subject gives one month at 10.
        assertTrue(texts(pay).contains("总金额:10.0元"));
        // d is today, and end is the same day one year later.
        java.time.LocalDate d = java.time.LocalDate.now(), end = d.plusYears(1);
        Host.click(R.id.pay_chinese_time2);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, hence the minus 1. The chosen date is the first day
        // of the end month.
        picker.updateDate(end.getYear(), end.getMonthValue() - 1, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Twelve months at 10 a month give 120.
        Host.until(() -> texts(pay).contains("总金额:120.0元"), 3000);
        Host.click(R.id.pay_go);
        PayOrderActivity order = on(PayOrderActivity.class);
        // The order shows today's date, then the end year, the end month without padding, and
        // today's day of month padded to two digits.
        assertTrue(texts(order).toString(), texts(order).contains("期限:" + d + "~" + end.getYear() + "-" + end.getMonthValue() + "-" + String.format("%02d", d.getDayOfMonth())));
        // The orders that already exist for this user are kept so that the new ones can be told
        // apart.
        List<SchoolServer.It> before = orders("U22");
        // Each press of pay creates a server order, and the order screen stays on top while the
        // order is unpaid.
        Host.click(R.id.pay_go);
        Host.until(() -> orders("U22").size() == before.size() + 1, 3000);
        assertSame(order, Host.top());
        // With WeChat chosen, a second order is created, and a toast says the client is missing.
        Host.click(R.id.pay_order_pay_wechat);
        Host.click(R.id.pay_go);
        Host.until(() -> orders("U22").size() == before.size() + 2, 3000);
        assertEquals("请您先安装微信客户端!", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the screen check again, and it stays because no order is paid
        // yet.
        resume(order);
        assertSame(order, Host.top());
        List<SchoolServer.It> made = orders("U22");
        made.removeAll(before);
        assertEquals(2, made.size());
        assertTrue(made.stream().allMatch(o -> o.g("paid").equals("0")));
        // Marking the WeChat order paid directly on the server stands in for a completed payment.
        made.stream().filter(o -> o.g("payType").equals("weixin")).forEach(o -> o.put("paid", "1"));
        resume(order);
        // After the next resume, both the order screen and the pay screen finish.
        assertTrue(Host.until(() -> order.isFinishing() && pay.isFinishing(), 3000));
        // With the subject now paid, this entry opens the statistics screen instead of payment.
        tap(R.id.pri_home_listen);
        on(PrimaryTeacherDictationStatisticsActivity.class).finish();
        // Renewed from a December end date, June of the next year is six months.
        made.forEach(o -> o.put("end", "2099-12-17"));
        // A different entry opens payment again, now showing the end date set on the orders.
        tap(R.id.pri_home_kousuan);
        PayActivity renew = on(PayActivity.class);
        Host.until(() -> texts(renew).contains("语文听写(￥10元/月)") && texts(renew).contains("2099-12-17"), 3000);
        Host.click(R.id.pay_chinese_check);
        Host.click(R.id.pay_chinese_time2);
        picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Month 5 is June because months start at 0. From the December 2099 end date, six months
        // at 10 give 60.
        picker.updateDate(2100, 5, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.until(() -> texts(renew).contains("总金额:60.0元"), 3000));
    }

    /**
     * In the two-subject package, the package box needs exactly two subjects checked. Paying then
     * creates one order per subject.
     */
    @Test
    public void renewPackagesNeedTheirSubjects() {
        Host.login("Primary", "110101", "黄小龙", "13800000021");
        Host.until(() -> shown(R.id.pri_home_kousuan) != null, 2000);
        tap(R.id.pri_home_kousuan);
        PayActivity pay = on(PayActivity.class);
        // The price shown first is the default package price, before the two-subject package is
        // chosen.
        Host.until(() -> has(pay, "280元/年"), 3000);
        Host.click(R.id.twokeTitle);
        Host.until(() -> has(pay, "200元/年"), 3000);
        Host.click(R.id.pay_chinese_check);
        // With only one subject checked, the package box is refused and stays unchecked.
        Host.click(R.id.pay_three_checked);
        assertEquals("两科下必须选择两科作为付款科目！", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) pay.findViewById(R.id.pay_three_checked)).isChecked());
        Host.click(R.id.pay_three_ywchecked);
        // Pay is refused while nothing payable is selected.
        Host.click(R.id.pay_go);
        assertEquals("请至少选择一个项目", ShadowToast.getTextOfLatestToast());
        Host.click(R.id.pay_three_sxchecked);
        Host.click(R.id.pay_three_yychecked);
        // A third subject can't be added under this package.
        assertEquals("当前选择下，不能同时选择三个科目！", ShadowToast.getTextOfLatestToast());
        // With two subjects checked, the package box is accepted at the package price.
        Host.click(R.id.pay_three_checked);
        assertTrue(has(pay, "总金额:200.0元"));
        Host.click(R.id.pay_go);
        PayOrderActivity order = on(PayOrderActivity.class);
        java.time.LocalDate d = java.time.LocalDate.now();
        // A yearly package runs from today to one day short of a year later.
        Host.until(() -> has(order, "期限:" + d + "~" + d.plusYears(1).minusDays(1)), 3000);
        // English isn't part of this package, so its amount view is hidden.
        assertFalse(order.findViewById(R.id.pay_order_count_english_money).isShown());
        List<SchoolServer.It> before = orders("U21");
        Host.click(R.id.pay_go);
        // Two orders are created, one for each subject in the package.
        Host.until(() -> orders("U21").size() == before.size() + 2, 3000);
        // The new orders' columns are sorted so the check doesn't depend on the order they were
        // created in.
        assertEquals(List.of("数学口算", "语文听写"), orders("U21").stream().filter(o -> !before.contains(o)).map(o -> o.g("column")).sorted().collect(java.util.stream.Collectors.toList()));
        assertSame(order, Host.top());
        order.finish();
        pay.finish();
        Host.run(200);
        tap(R.id.pri_home_kousuan);
        // After both screens finish, the entry opens a new pay screen rather than the old one.
        assertNotSame(pay, on(PayActivity.class));
    }

    /**
     * The purchase history sums only paid orders: one subject shows the order that was marked
     * paid, and another shows a zero total.
     */
    @Test
    public void purchaseHistoryShowsPaidOrdersOnly() {
        Host.login("Primary", "110101", "刘小明", "13800000011");
        // The seeded order is marked paid so that it counts in the history.
        Host.server().items("order").stream().filter(o -> o.g("tradeNo").equals("NO-SEED-0")).forEach(o -> o.put("paid", "1"));
        Host.click(R.id.main_tab3);
        tap(R.id.user_center_gmjl);
        on(PurchaseHistoryActivity.class);
        Host.click(R.id.user_center_ywtx);
        PurchaseHistoryNextActivity next = on(PurchaseHistoryNextActivity.class);
        Host.until(() -> has(next, "120.00元"), 3000);
        assertTrue(has(next, "总计120.00元"));
        next.finish();
        Host.run(200);
        Host.click(R.id.user_center_ksdr);
        PurchaseHistoryNextActivity math = on(PurchaseHistoryNextActivity.class);
        // This subject has no paid orders, so its total is zero and the paid amount is absent.
        Host.until(() -> has(math, "总计0.00元"), 3000);
        assertFalse(has(math, "120.00元"));
    }

    /**
     * A student's results screen shows, for an exam, the math score that the server holds for that
     * student.
     */
    @Test
    public void resultsShowTheScoresATeacherPublished() {
        Host.login("Primary", "110101", "陈小红", "13800000012");
        Host.click(R.id.main_tab3);
        tap(R.id.user_center_cjcx);
        ResultInquiryActivity results = on(ResultInquiryActivity.class);
        Host.until(() -> texts(results).contains("期中考试"), 3000);
        ViewGroup rows = results.findViewById(R.id.list_contain);
        View exam = null;
        // The exam's row is found by its name view among the container's children.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (((TextView) rows.getChildAt(i).findViewById(R.id.activity_result_inquiry_list_item_class_name)).getText().toString().equals("期中考试")) exam = rows.getChildAt(i);
        // The expected score is read from the server item matching the student, the exam and the
        // subject.
        String math = Host.server().items("score").stream().filter(x -> x.g("studentId").equals("S12") && x.g("title").equals("期中考试") && x.g("kemu").equals("数学")).findFirst().get().g("score");
        assertEquals(math, ((TextView) exam.findViewById(R.id.activity_result_inquiry_list_item_shuxue)).getText().toString());
        assertTrue(texts(results).contains("单元测试1"));
    }

    /**
     * Each share target in the home sheet reports success and closes the sheet. A web page refuses
     * to share until its page has supplied title data.
     */
    @Test
    public void shareSheetSharesToEachPlatform() {
        Host.login("Pre", "220201", "李小贝", "13800000016");
        int[] targets = {R.id.view_share_wx, R.id.view_share_wxpyq, R.id.view_share_qq, R.id.view_share_qqpyq, R.id.view_share_message,
                R.id.view_share_c_message, R.id.view_share_email, R.id.view_share_wb};
        for (int id : targets) {
            // Toasts are cleared on every pass so that the check reads the toast from this share.
            ShadowToast.reset();
            tap(R.id.primary_home_more);
            android.widget.PopupWindow sheet = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(sheet.isShowing());
            sheet.getContentView().findViewById(id).performClick();
            Host.run(200);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertFalse(sheet.isShowing());
        }
        tap(R.id.home_tag101);
        WebTitleForShareActivity page = on(WebTitleForShareActivity.class);
        // Until the page has called getNewTitle, the share button only shows a waiting toast.
        Host.click(R.id.commontop_bar_img_right);
        assertEquals("数据初初始化中,请稍后......", ShadowToast.getTextOfLatestToast());
        // getNewTitle is given five strings as the page would send them: title, an empty value,
        // summary, URL and column.
        pageCalls(page, "getNewTitle", "春季运动会", "", "运动会圆满落幕", Host.server().base + "/web/wapnews/a/1.html", "热点参与");
        Host.click(R.id.commontop_bar_img_right);
        ShadowToast.reset();
        // The share sheet opened by the page is the latest popup, and its target completes the
        // share.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_share_wb).performClick();
        Host.run(200);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    static <T extends Activity> T on(Class<T> type) {
        // Polls for up to 5000 ms until the top activity is of the given type, then fails with the
        // actual top activity named.
        Host.until(() -> type.isInstance(Host.top()), 5000);
        assertTrue("expected " + type.getSimpleName() + " but was " + Host.top(), type.isInstance(Host.top()));
        return type.cast(Host.top());
    }

    /**
     * Returns the first activity in App's stack that matches the type and is not finishing, so a
     * screen that is closing is skipped. If several match, the stack's order decides which one is
     * returned.
     */
    static <T extends Activity> T under(Class<T> type) {
        for (Activity a : App.getActivitiesStack()) if (type.isInstance(a) && !a.isFinishing()) return type.cast(a);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The shown view with this id on the top activity. */
    static View shown(int id) {
        // Searches the top activity's whole window, so views in its decor as well as its content
        // are found.
        return find(Host.top().getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search that stops at any view that is not VISIBLE, so a matching view inside a
     * hidden parent counts as absent. The first match in child order is returned.
     */
    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Fails with the id's resource entry name when no visible view has it. Otherwise it clicks and
     * runs 300 ms so that a started screen can come up.
     */
    static void tap(int id) {
        View v = shown(id);
        assertNotNull("no shown view " + Host.top().getResources().getResourceEntryName(id) + " on " + Host.top(), v);
        v.performClick();
        Host.run(300);
    }

    /**
     * Adds the rebuilt rows of every visible ListView to Host's texts, so rows that are scrolled
     * off screen count too, and the same text may appear twice.
     */
    static List<String> texts(Activity a) {
        List<String> out = Host.texts(a);
        for (ListView l : lists(a.getWindow().getDecorView(), new ArrayList<>())) out.addAll(rowTexts(l));
        return out;
    }

    /**
     * Collects visible ListViews without descending into them, so a list nested inside another
     * list's rows is not found.
     */
    private static List<ListView> lists(View v, List<ListView> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof ListView) out.add((ListView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The row at an adapter position (headers counted), as the list would show it. */
    static View row(ListView l, int position) {
        // A null convertView makes the adapter build a new view each time, which is not the
        // instance the list shows on screen.
        return l.getAdapter().getView(position, null, l);
    }

    /**
     * Returns an empty list while the adapter is null. Rows for which the adapter returns null are
     * skipped.
     */
    static List<String> rowTexts(ListView l) {
        List<String> out = new ArrayList<>();
        ListAdapter a = l.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View r = a.getView(i, null, l);
            if (r != null) collect(r, out);
        }
        return out;
    }

    /**
     * Gathers non-empty texts of visible views in pre-order, so a row's texts come in layout
     * order. Tests that index into them rely on this.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The list comes to rest after a fling, as a finger leaves it. */
    static void scrolledToIdle(AbsListView l) {
        ((AbsListView.OnScrollListener) field(l, AbsListView.class, "mOnScrollListener")).onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A listener a view holds, for gestures the host can't make (pull, fling). */
    static Object field(Object o, Class<?> owner, String name) {
        // getDeclaredField looks only in owner, not in its superclasses or subclasses, so owner
        // must be the class that declares the field. A lookup or access failure becomes an
        // AssertionError.
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    /** Whether the screen shows this text, spaces aside. */
    static boolean has(Activity a, String text) {
        // Spaces and non-breaking spaces are removed from the screen texts only. The text argument
        // must be given without them, and must match a whole text view.
        return texts(a).stream().anyMatch(t -> t.replaceAll("[\\s\\u00a0]", "").equals(text));
    }

    /**
     * Keeps only digits and dots: "共12枚" gives "12" and "12.50元" gives "12.50". Text with no
     * digits gives an empty string, which parseInt rejects.
     */
    static String number(CharSequence text) {
        return text.toString().replaceAll("[^0-9.]", "");
    }

    /**
     * Filters the server's orders by their user field, and returns a new list that callers may
     * change.
     */
    static List<SchoolServer.It> orders(String user) {
        return Host.server().items("order").stream().filter(o -> o.g("user").equals(user)).collect(java.util.stream.Collectors.toList());
    }

    /** The user leaves the screen and comes back to it. */
    static void resume(Activity a) {
        // Pause then resume through instrumentation runs the activity's onResume logic, and
        // Host.run(500) lets any requests it starts finish.
        android.app.Instrumentation i = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
        Host.run(500);
    }

    /** The page in a web screen calls one of the app's JavaScript bridge methods. */
    static void pageCalls(Activity web, String method, String... args) {
        // The bridge is read from the Robolectric shadow of the page's WebView.
        WebView view = web.findViewById(R.id.web_main_web);
        // The share bridge name is tried before the plain one, and the first bridge that has a
        // method with this name and argument count is called.
        for (String name : new String[]{"TitleJavascriptTitleInterfaceForShare", "TitleJavascriptTitleInterface"}) {
            Object bridge = shadowOf(view).getJavascriptInterface(name);
            if (bridge == null) continue;
            for (java.lang.reflect.Method m : bridge.getClass().getMethods())
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    try {
                        m.invoke(bridge, (Object[]) args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                    // After the call, 300 ms are run so that any screen it starts can appear.
                    Host.run(300);
                    return;
                }
        }
        // Fails when neither bridge has a matching method.
        throw new AssertionError("no bridge method " + method);
    }

    /** Sends a form to the server, as another client (a web page, another phone) does. */
    static String post(String path, String... kv) {
        // kv holds key and value pairs in turn, so an odd count fails. Only values are URL-encoded
        // in UTF-8. For example, "a","x y" becomes a=x+y.
        try {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            // setDoOutput makes the connection send a POST with the form as its body.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Host.server().base + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(b.toString().getBytes("UTF-8"));
            // Reading the response sends the request, and the body is returned as UTF-8 text. Any
            // IOException, such as an error status, becomes an AssertionError.
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
