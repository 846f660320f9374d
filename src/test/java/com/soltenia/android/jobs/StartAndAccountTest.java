/*
 * Robolectric tests that drive the app through Host from first launch. They cover the first-run
 * guide, the splash routing saved users to the home screen of their stage and role, and class
 * login with an SMS code. They also cover the saved-user switch dialogs, the teacher's class
 * popup, the exit dialog, consultation login, sign-up and the update banner. Each test checks the
 * screen through Host.top, messages through ShadowToast, stored state through App's shared
 * preferences and user file, and server effects through the user maps and item lists of the fake
 * SchoolServer.
 */
package com.soltenia.android.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.Host;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.config.Const;
import com.soltenia.android.ui.ChooseUserTypeActivity;
import com.soltenia.android.ui.LoginActivity;
import com.soltenia.android.ui.LoginPrimaryActivity;
import com.soltenia.android.ui.LonginPhoneActivity;
import com.soltenia.android.ui.SignUpActivity;
import com.soltenia.android.ui.WelComeActivity;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;
import com.soltenia.android.web.WebTitleActivity4ZiXun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.nutz.json.Json;
import org.nutz.lang.Files;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.SchoolServer;

/** Start, class login and account, consultation login, sign-up and the update check. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
    @Test
    public void firstRunGuideLastPageOpensPrimaryHome() {
        // The guide helper must end on the primary home. isFirst is read with a true default, so
        // the assertion only passes if false was actually written.
        assertTrue(primaryHomeFromGuide() instanceof PrimaryHomeActivity);
        assertFalse(App.getSharedPreferences().getBoolean("isFirst", true));
        assertEquals("Primary", App.getSharedPreferences().getString("type", ""));
    }

    @Test
    public void savedUserOpensTheHomeOfItsStageAndRoleAfterTheSplash() {
        // Each row holds stage, class code, name and the expected home class. Index 3 is compared
        // with both the class returned by Host.login and the class on top after the splash. Rows
        // that share stage and class code still expect different homes, so routing depends on the
        // user and not only on the code.
        Object[][] users = {{"Primary", "110101", "刘小明", PrimaryHomeActivity.class},
                {"Primary", "800001", "王校长", PrimarySchoolManageHomeActivity.class},
                {"Primary", "110101", "李老师", PrimaryTeacherHomeActivity.class},
                {"Pre", "220201", "孙小宝", PreHomeMainActivity.class},
                {"Pre", "800001", "王校长", PreSchoolManagerHomeActivity.class},
                {"Pre", "220201", "孙老师", PreTeacherHomeActivity.class}};
        // Launches once before the loop; inside it, every relaunch after a login must land on the
        // splash.
        Host.launch();
        for (Object[] u : users) {
            assertEquals(u[3], Host.login((String) u[0], (String) u[1], (String) u[2], "13900000001").getClass());
            // Clearing vendor after the login's own upload means the check at the end of the
            // iteration can only pass on an upload made during this relaunch.
            Map<String, String> onServer = pushIdCleared((String) u[2]);
            assertTrue(Host.launch() instanceof WelComeActivity);
            // After 500 the splash must still be on top, which shows the hand-off is delayed
            // rather than immediate.
            Host.run(500);
            assertTrue(Host.top() instanceof WelComeActivity);
            Host.until(() -> !(Host.top() instanceof WelComeActivity), 3000);
            assertEquals(u[3], Host.top().getClass());
            assertTrue("IM login and push id upload", pushIdUploaded(onServer));
        }
        // Removing the stored type and blanking the user file leave no saved user, so launch has
        // to reach the stage chooser instead of a home.
        App.getSharedPreferences().edit().remove("type").commit();
        Files.write(App.getUserFile(), "");
        Host.launch();
        assertTrue(Host.until(() -> Host.top() instanceof ChooseUserTypeActivity, 3000));
        assertTrue(Host.click(R.id.choose_user_type_pre) instanceof PreHomeMainActivity);
        assertEquals("Pre", App.getSharedPreferences().getString("type", ""));
    }

    @Test
    public void classLoginSavesTheUserLogsImInAndUploadsThePushId() {
        // A fresh guide run starts with no saved user, so the login below is the only one in the
        // user file.
        primaryHomeFromGuide();
        assertTrue(Host.click(R.id.pri_home_change_user) instanceof LoginPrimaryActivity);
        Host.type(R.id.login_class_no, "110101");
        Host.type(R.id.login_name, "陈小红");
        Host.click(R.id.login_go);
        assertTrue(Host.until(() -> Host.top() instanceof LonginPhoneActivity, 3000));
        Host.type(R.id.login_phoneno, "13911112222");
        Host.click(R.id.login_phone_getcode);
        // The code is read from the fake server's smsCodes map keyed by phone, but only once the
        // request has reached it.
        assertTrue(Host.until(() -> Host.server().smsCodes.containsKey("13911112222"), 3000));
        Host.type(R.id.login_phone_code, Host.server().smsCodes.get("13911112222"));
        Host.click(R.id.login_phone_go);
        assertTrue(Host.until(() -> Host.top() instanceof PrimaryHomeActivity, 3000));
        assertEquals("陈小红", App.getSharedPreferences().getString("userName", ""));
        assertEquals("zsjzwap", App.getSharedPreferences().getString("userTypeStr", ""));
        // The user file holds a JSON list of LoginBean. Entry 0 is the new user because no other
        // user was saved.
        LoginBean saved = Json.fromJsonAsList(LoginBean.class, Files.read(App.getUserFile())).get(0);
        assertEquals("S12", saved.getUuid());
        assertEquals("C101", saved.getClassNo());
        assertEquals("13911112222", saved.getUserPhoneCall());
        Map<String, String> onServer = user("陈小红");
        assertTrue(pushIdUploaded(onServer));
        assertEquals("13911112222", onServer.get("phone"));
        // The uid joins class code and name with an underscore, e.g. "110101" + "_" + name.
        assertEquals("110101_陈小红", onServer.get("uid"));
    }

    @Test
    public void classLoginRefusesEmptyFieldsAWrongClassCodeABadPhoneAndAWrongSmsCode() {
        Host.launch();
        // Sets the stage directly instead of walking the guide, then opens the login screen by
        // intent from the top activity.
        App.getSharedPreferences().edit().putString("type", "Primary").commit();
        open(new Intent(App.getContext(), LoginPrimaryActivity.class));
        // Checks run in a fixed order: with both fields empty only the class-number message shows,
        // and with the class filled in the name message follows.
        Host.click(R.id.login_go);
        assertEquals("请输入班级编号", ShadowToast.getTextOfLatestToast());
        Host.type(R.id.login_class_no, "110101");
        Host.click(R.id.login_go);
        assertEquals("请输入学生姓名", ShadowToast.getTextOfLatestToast());
        // An unknown class code with a valid name is only rejected by the server, so its toast
        // arrives later and is awaited.
        Host.type(R.id.login_class_no, "119999");
        Host.type(R.id.login_name, "刘小明");
        Host.click(R.id.login_go);
        assertTrue(Host.until(() -> "班级代码或姓名错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        Host.type(R.id.login_class_no, "110101");
        Host.click(R.id.login_go);
        assertTrue(Host.until(() -> Host.top() instanceof LonginPhoneActivity, 3000));
        // A 7-digit number is refused locally, before any SMS request reaches the server.
        Host.type(R.id.login_phoneno, "2391111");
        Host.click(R.id.login_phone_getcode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        Host.type(R.id.login_phoneno, "13911113333");
        Host.click(R.id.login_phone_getcode);
        assertTrue(Host.until(() -> Host.server().smsCodes.containsKey("13911113333"), 3000));
        // The wrong code keeps the real code's length but swaps its first character, e.g. "123456"
        // becomes "x23456".
        Host.type(R.id.login_phone_code, "x" + Host.server().smsCodes.get("13911113333").substring(1));
        Host.click(R.id.login_phone_go);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.top() instanceof LonginPhoneActivity);
        // A refused code saves nothing, so userName still reads as the empty default.
        assertEquals("", App.getSharedPreferences().getString("userName", ""));
    }

    @Test
    public void primaryHomeListAndLoginScreenListSwitchToTheChosenSavedUser() {
        Host.launch();
        Host.login("Primary", "110101", "刘小明", "13900000002");
        Host.login("Primary", "110101", "李老师", "13900000003");
        // Two saved users make the home's switch dialog list both in saved order, marking the
        // current one and ending with an add row.
        Host.click(R.id.home_login);
        View rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_dialog_custom_choose_user_contain);
        assertEquals(List.of("刘小明", "李老师 (当前用户)", "添加登录用户"), Host.texts(rows));
        clickText(rows, "刘小明");
        assertTrue(Host.until(() -> Host.top() instanceof PrimaryHomeActivity, 3000));
        // Const.UUID_CATCH holds the uuid of the user chosen in the dialog.
        assertEquals("S11", Const.UUID_CATCH);
        assertEquals("刘小明", App.getSharedPreferences().getString("userName", ""));

        Host.click(R.id.pri_home_change_user);
        clickText(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_dialog_custom_choose_user_contain), "添加登录用户");
        Activity login = Host.top();
        // A login page opened from the add row shows a different label on its back button than a
        // normal login.
        assertEquals("选择客户端", ((Button) login.findViewById(R.id.login_back_home)).getText().toString());
        Host.type(R.id.login_class_no, "110101");
        Host.type(R.id.login_name, "刘小明");
        Host.click(R.id.login_go);
        // Logging in as a user who is already saved is refused by a toast, without leaving the
        // page.
        assertEquals("该用户已登陆", ShadowToast.getTextOfLatestToast());
        // The teacher's vendor is cleared before switching, so the check on the last line needs a
        // fresh upload.
        Map<String, String> li = pushIdCleared("李老师");
        Host.click(R.id.login_back_home);
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The back button on this login page opens a plain item dialog whose first item is the
        // other saved user.
        assertEquals("李老师", list.getItems()[0].toString());
        list.clickOnItem(0);
        assertTrue(Host.until(() -> Host.top() instanceof PrimaryTeacherHomeActivity, 3000));
        assertEquals("T3", App.getSharedPreferences().getString("uuid", ""));
        assertTrue("IM login with the new user's signature", pushIdUploaded(li));
    }

    @Test
    public void preHomeListSwitchesUserOrAddsOneThroughTheStageChooser() {
        Host.launch();
        Host.login("Primary", "110102", "周小刚", "13900000004");
        Host.login("Pre", "220201", "李小贝", "13900000005");
        Host.click(R.id.home_login);
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The pre home uses a plain item dialog, so its items are compared through toString. Its
        // add-entry text differs from the primary dialog's.
        assertEquals(List.of("周小刚", "李小贝 (当前用户)", "添加登陆用户"), List.of(list.getItems()).stream().map(Object::toString).collect(java.util.stream.Collectors.toList()));
        // Item 2 is the add entry, which goes through the stage chooser instead of straight to a
        // login page.
        list.clickOnItem(2);
        Host.run(300);
        assertTrue(Host.top() instanceof ChooseUserTypeActivity);
        // Choosing the primary stage stores Primary as the type at once, before any login happens.
        Activity login = Host.click(R.id.choose_user_type_primary);
        assertEquals("选择客户端", ((Button) login.findViewById(R.id.login_back_home)).getText().toString());
        assertEquals("Primary", App.getSharedPreferences().getString("type", ""));
        // Two backs return through the chooser to the pre home, which shows that home was kept on
        // the stack.
        back();
        assertTrue(Host.top() instanceof ChooseUserTypeActivity);
        back();
        assertTrue(Host.top() instanceof PreHomeMainActivity);
        Host.click(R.id.home_login);
        // Item 0 is the primary user, so switching also moves the stored type back to Primary.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(Host.until(() -> Host.top() instanceof PrimaryHomeActivity, 3000));
        assertEquals("周小刚", App.getSharedPreferences().getString("userName", ""));
        assertEquals("Primary", App.getSharedPreferences().getString("type", ""));
    }

    @Test
    public void teacherChangesClassAndLogsImInAgain() {
        Host.launch();
        Host.login("Primary", "110101", "张老师", "13900000006");
        Map<String, String> zhang = pushIdCleared("张老师");
        Host.click(R.id.home_choose_class);
        // The class list is the content of the latest popup window. It must hold two classes for
        // this teacher.
        ListView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_pop_list);
        assertEquals(2, classes.getAdapter().getCount());
        // Clicks position 1, passing the item's view, the position and id 1 to the list's click
        // handling.
        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        Host.run(300);
        // The new class code must reach the preferences, the LoginBean, the home label and the
        // user file.
        assertEquals("110102", App.getSharedPreferences().getString("classCode", ""));
        assertEquals("一年级(2)班", UserInfoHelper.getUserInfoHelper().getLoginBean().getClassName());
        assertEquals("一年级(2)班", ((TextView) Host.top().findViewById(R.id.home_choose_class)).getText().toString());
        assertTrue(Files.read(App.getUserFile()).contains("110102"));
        assertTrue(pushIdUploaded(zhang));
        // The repeated IM login uploads under a uid built from the new class code.
        assertEquals("110102_张老师", zhang.get("uid"));
    }

    @Test
    public void backOnTheHomeAsksAndLeavingFinishesEveryActivity() {
        Host.launch();
        Activity home = Host.login("Primary", "110102", "吴小丽", "13900000007");
        // The first back shows the exit dialog; its positive button keeps the very same home
        // instance on top.
        back();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要离开吗?", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(200);
        assertSame(home, Host.top());
        back();
        // The negative button leaves the app: no activity remains on top and isExit is stored as
        // true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(300);
        assertNull(Host.top());
        assertTrue(App.getSharedPreferences().getBoolean("isExit", false));
    }

    @Test
    public void consultationLoginOpensTheAskPageForThatPhoneAndKeepsTheStage() {
        primaryHomeFromGuide();
        // LoginActivity is given a schoolId and a url; its class-number field takes a phone number
        // here, and 7 digits are refused locally.
        open(new Intent(App.getContext(), LoginActivity.class).putExtra("schoolId", "S9").putExtra("url", "ask.html"));
        Host.type(R.id.login_class_no, "1391111");
        Host.click(R.id.login_go);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        Host.type(R.id.login_class_no, "13911114444");
        Host.click(R.id.login_go);
        // School S9 is rejected by the server, so its toast is awaited before the failed page is
        // finished.
        assertTrue(Host.until(() -> "学校不存在".equals(ShadowToast.getTextOfLatestToast()), 3000));
        Host.top().finish();
        open(new Intent(App.getContext(), LoginActivity.class).putExtra("schoolId", "S1").putExtra("url", "ask.html"));
        Host.type(R.id.login_class_no, "13911114444");
        Host.click(R.id.login_go);
        assertTrue(Host.until(() -> Host.top() instanceof WebTitleActivity4ZiXun, 3000));
        // The page url is BASE_WEB_URL + url + "?id=" + schoolId + "&name=" + phone, e.g.
        // ask.html?id=S1&name=13911114444.
        assertEquals(Const.BASE_WEB_URL + "ask.html?id=S1&name=13911114444", Host.top().getIntent().getStringExtra("url"));
        assertEquals("13911114444", UserInfoHelper.getUserInfoHelper().getLoginBean().getAskLoginName());
        // A relaunch still reaches the primary home, so consultation login leaves the stored stage
        // and saved user in place.
        Host.launch();
        assertTrue(Host.until(() -> Host.top() instanceof PrimaryHomeActivity, 3000));
    }

    @Test
    public void signUpSendsEachFieldUnderItsNameAndRefusesNoChildOrPhone() {
        Host.launch();
        open(new Intent(App.getContext(), SignUpActivity.class).putExtra("schoolId", "S1"));
        // The submit button is found by its label, searching down from the decor view.
        clickText(Host.top().getWindow().getDecorView(), "提交报名");
        // An empty form fails on the child's name first, and with only the name filled in it fails
        // on the contact.
        assertEquals("请输入宝宝姓名", ShadowToast.getTextOfLatestToast());
        Host.type(R.id.sign_up_bybe_name, "小宇");
        clickText(Host.top().getWindow().getDecorView(), "提交报名");
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        // ids, values and the keys below line up by index, e.g. index 3 is typed into
        // sign_up_phone as "13911115555" and expected under "phone".
        int[] ids = {R.id.sign_up_sex, R.id.sign_up_age, R.id.sign_up_addr, R.id.sign_up_phone, R.id.sign_up_name, R.id.sign_up_class, R.id.sign_up_content};
        String[] values = {"男", "5", "幸福路1号", "13911115555", "宇爸爸", "小一班", "想了解校车"};
        for (int i = 0; i < ids.length; i++) {
            Host.type(ids[i], values[i]);
        }
        // Counting before submitting lets the wait below detect the new sign-up item.
        int before = Host.server().items("signup").size();
        clickText(Host.top().getWindow().getDecorView(), "提交报名");
        assertTrue(Host.until(() -> Host.server().items("signup").size() > before, 3000));
        Map<String, String> sent = Host.server().items("signup").get(0);
        String[] keys = {"sex", "age", "addr", "phone", "parentName", "class", "remark"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], sent.get(keys[i]));
        }
        assertEquals("小宇", sent.get("name"));
        assertTrue(Host.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void newerVersionShowsTheBannerWhoseButtonDownloadsTheApk() {
        // These are static fields on the fake server, so the finally block resets them to "8.72"
        // and null for other tests.
        SchoolServer.currentVersion = "9.0";
        SchoolServer.updateUrl = Host.server().base.replace("http:", "https:") + "/upload/school.apk";
        try {
            Host.launch();
            Activity home = Host.login("Primary", "110101", "陈小红", "13900000007");
            View banner = home.findViewById(R.id.update_layout);
            assertTrue(Host.until(() -> banner.getVisibility() == View.VISIBLE, 3000));
            // The banner text is the new version followed by the release notes, one per line.
            assertEquals("发现新版本9.0\n修复已知问题\n优化使用体验\n", ((TextView) home.findViewById(R.id.update_message)).getText().toString());
            Host.click(R.id.update_hide);
            assertEquals(View.GONE, banner.getVisibility());
            // With no update url, the second login's banner must still appear, and the download
            // then uses whatever the client resolves.
            SchoolServer.updateUrl = null;
            Host.login("Pre", "220201", "孙小宝", "13900000008");
            assertTrue(Host.top() instanceof PreHomeMainActivity);
            View again = Host.top().findViewById(R.id.update_layout);
            assertTrue(Host.until(() -> again.getVisibility() == View.VISIBLE, 3000));
            Host.top().findViewById(R.id.update_update).performClick();
            // Tapping update shows a downloading toast and hides the banner at once, before the
            // download finishes.
            assertEquals("正在下载中", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, again.getVisibility());
            // The first intent collected in Host.outside must be an APK install whose file holds
            // the served content.
            assertTrue(Host.until(() -> !Host.outside.isEmpty(), 5000));
            Intent install = Host.outside.get(0);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("school app", Files.read(install.getData().getPath()));
        } finally {
            SchoolServer.currentVersion = "8.72";
            SchoolServer.updateUrl = null;
        }
    }

    /**
     * Launches the guide, takes the ViewPager as the first child of the content view's first
     * child, and expects 4 pages with isFirst still true. It jumps to page index 3 without
     * animation, then clicks every pager child that has a listener, since the index of the child
     * holding that page is unknown. Afterwards the welcome screen must be finishing, and the new
     * top activity is returned.
     */
    private static Activity primaryHomeFromGuide() {
        Activity welcome = Host.launch();
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(App.getSharedPreferences().getBoolean("isFirst", true));
        pager.setCurrentItem(3, false);
        Host.run(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        Host.run(300);
        assertTrue(welcome.isFinishing());
        return Host.top();
    }

    /**
     * Depth-first over the view tree. It clicks every TextView whose text matches exactly, not
     * just the first one, and runs 300 after each click. Buttons are TextViews, so they match by
     * their labels.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            Host.run(300);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static void back() {
        // Only ACTION_DOWN is sent, and it goes straight to the top activity's dispatchKeyEvent.
        Host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.run(200);
    }

    private static void open(Intent intent) {
        // Starts the intent from whatever activity is on top, so a test must have launched the app
        // first.
        Host.top().startActivity(intent);
        Host.run(100);
    }

    /** The user on the server once the push id of its last IM login is in, with that id taken away again. */
    private static Map<String, String> pushIdCleared(String name) {
        Map<String, String> u = user(name);
        assertTrue(pushIdUploaded(u));
        // The map is the server's own list entry, so removing vendor changes what every later
        // pushIdUploaded on it sees.
        u.remove("vendor");
        return u;
    }

    /** IM login succeeded: Entry registered for push, and App's receiver uploaded the id (tag 17). */
    private static boolean pushIdUploaded(Map<String, String> user) {
        // The literal comes first, so a missing vendor compares as false instead of throwing.
        return Host.until(() -> "android".equals(user.get("vendor")), 3000);
    }

    /**
     * Returns the first entry in the server's users whose g("name") equals name. If none matches
     * it throws an AssertionError naming that user.
     */
    private static SchoolServer.M user(String name) {
        for (SchoolServer.M u : Host.server().users) {
            if (u.g("name").equals(name)) {
                return u;
            }
        }
        throw new AssertionError(name);
    }
}
