/*
 * Robolectric tests that log in through Host and open the user centre from a main tab. They check
 * which of the three role fragments is visible and which screens each item starts. The avatar test
 * writes a PNG into external storage, picks it through the multi-image selector, waits until the
 * server's user record holds an upload URL, and then checks that a newly opened centre puts that
 * URL into the image loader's memory cache. The system-message test compares the message list with
 * the server's "pm" items, filtered on type and client type.
 */
package com.soltenia.android.jobs;

import static com.soltenia.android.jobs.HomesTest.opens;
import static com.soltenia.android.jobs.HomesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.soltenia.android.Host;
import com.soltenia.android.R;
import com.soltenia.android.ui.CommonProblemActivity;
import com.soltenia.android.ui.CustomerServiceActivity;
import com.soltenia.android.ui.MineGoldActivity;
import com.soltenia.android.ui.MinePublishActivity;
import com.soltenia.android.ui.PurchaseHistoryActivity;
import com.soltenia.android.ui.ResultInquiryActivity;
import com.soltenia.android.ui.SystemInformationActivity;
import com.soltenia.android.ui.UserCenterActivity;
import com.soltenia.android.web.WebTitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.SchoolServer;

/** The user centre with its avatar, and the system messages. */
@RunWith(RobolectricTestRunner.class)
public class HomesUserCenterTest {

    /**
     * Streams the server's current user list on every call, so polls inside Host.until see
     * changes. get() throws NoSuchElementException when no user has the name, which fails the test
     * at once.
     */
    static SchoolServer.M user(String name) {
        return Host.server().users.stream().filter(u -> u.g("name").equals(name)).findFirst().get();
    }

    /** The user centre's tab (main_f1..main_f3) that shows. */
    static View tab(Activity centre, int fragmentId) {
        // findFragmentById returns null when the id holds no fragment in this activity, so getView
        // then throws instead of returning a missing tab.
        return ((FragmentActivity) centre).getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }


    /** Picks the first image in the picker on top and hands its result to the screen that asked, as the device does. */
    static void pickFirst(Activity caller) {
        // The picker must already be on top. The assertion stops a slow or missing launch from
        // picking inside some other screen.
        Activity picker = Host.top();
        assertEquals(MultiImageSelectorActivity.class, picker.getClass());
        ListView list = Host.find(picker.getWindow().getDecorView(), ListView.class);
        // Row 0 is rendered through the adapter rather than read from laid-out children, so the
        // click works before the list has been measured.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The caller's shadow receives the picker's result code and intent by hand, keyed by the
        // picker's own launch intent, as the device would deliver them.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.run(300);
    }

    static boolean shown(String url) {
        // The loader caches a bitmap under keys built from its URI. An empty list therefore means
        // the image has not been decoded into memory yet.
        return !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty();
    }

    @Test
    public void userCentre() throws IOException {
        // The old avatar is cleared first, so the wait further down can only pass once a new
        // upload has been stored.
        user("赵老师").remove("avatar");
        // An 8x8 PNG in DCIM gives the picker's gallery at least one image, which becomes position
        // 0 for pickFirst.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/head.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.login("Primary", "110101", "赵老师", "13800008888");
        Activity centre = Host.click(R.id.main_tab5);
        assertTrue(centre instanceof UserCenterActivity);
        View teacher = tab(centre, R.id.main_f2);
        // For this teacher, only the main_f2 fragment may be visible; both other role fragments
        // must be hidden.
        assertTrue(teacher.isShown() && !tab(centre, R.id.main_f1).isShown() && !tab(centre, R.id.main_f3).isShown());
        assertEquals("赵老师", ((TextView) teacher.findViewById(R.id.user_center_name)).getText().toString());
        assertEquals("个人中心", text(centre, R.id.common_top_bar_title));

        teacher.findViewById(R.id.user_center_head).performClick();
        Host.run(300);
        pickFirst(centre);
        assertTrue(Host.until(() -> !user("赵老师").g("avatar").isEmpty(), 5000));
        String avatar = user("赵老师").g("avatar");
        // A non-empty base is required; otherwise startsWith would pass for any value that begins
        // with "/upload/".
        assertTrue(Host.server().base.length() > 0 && avatar.startsWith(Host.server().base + "/upload/"));
        // Finishing and reopening gives a new activity instance, so the cached avatar can only
        // come from a fresh load.
        centre.finish();
        Host.run(100);
        Activity again = Host.click(R.id.main_tab5);
        assertNotEquals(centre, again);
        assertTrue(Host.until(() -> shown(avatar), 5000));

        View items = tab(again, R.id.main_f2);
        // opens returns the started activity, and the "model" extra tells which publisher list it
        // shows.
        assertEquals("teacher", opens(items.findViewById(R.id.user_center_wdfb), MinePublishActivity.class).getIntent().getStringExtra("model"));
        opens(items.findViewById(R.id.user_center_gold), MineGoldActivity.class);
        opens(items.findViewById(R.id.user_center_gmjl), PurchaseHistoryActivity.class);
        opens(items.findViewById(R.id.user_center_kfzx), CustomerServiceActivity.class);
        opens(items.findViewById(R.id.user_center_cjwt), CommonProblemActivity.class);
    }

    @Test
    public void userCentreOtherRoles() {
        // This login lands on the main_f3 fragment, reached from main_tab3 rather than main_tab5.
        Host.login("Primary", "800001", "王校长", "13800004444");
        View manager = tab(Host.click(R.id.main_tab3), R.id.main_f3);
        assertTrue(manager.isShown());
        assertEquals("schoolmanager", opens(manager.findViewById(R.id.user_center_wdfb), MinePublishActivity.class).getIntent().getStringExtra("model"));
        opens(manager.findViewById(R.id.user_center_gold), MineGoldActivity.class);
        // For this role, the head view opens the picker directly.
        opens(manager.findViewById(R.id.user_center_head), MultiImageSelectorActivity.class);

        // A second login on the same device switches to a role whose items sit in main_f1.
        Host.login("Primary", "110101", "陈小红", "13800009999");
        View parent = tab(Host.click(R.id.main_tab3), R.id.main_f1);
        assertTrue(parent.isShown());
        opens(parent.findViewById(R.id.user_center_cjcx), ResultInquiryActivity.class);
    }

    @Test
    public void systemMessages() {
        Host.login("Primary", "110101", "陈小红", "13800009999");
        View parent = tab(Host.click(R.id.main_tab3), R.id.main_f1);
        parent.findViewById(R.id.user_center_xtxx).performClick();
        Host.run(300);
        Activity info = Host.top();
        assertTrue(info instanceof SystemInformationActivity);
        // These are the same filters the list must match: type equal to the system-message value
        // and a client type containing "pmWapshow".
        List<SchoolServer.It> pm = Host.server().items("pm").stream()
                .filter(p -> p.g("type").equals("系统消息") && p.g("clicentType").contains("pmWapshow")).collect(Collectors.toList());
        ListView list = info.findViewById(R.id.sys_info_list);
        // The adapter stays null until the data arrives, so both the null check and the count are
        // polled.
        assertTrue(Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == pm.size(), 5000));
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.sys_info_list_item);
        assertEquals(pm.get(0).g("pmTitle"), row.getText().toString());
        row.performClick();
        Host.run(300);
        Activity page = Host.top();
        assertTrue(page instanceof WebTitleActivity);
        assertEquals(pm.get(0).g("pmTitle"), page.getIntent().getStringExtra("title"));
        // The page URL must end with pmid= followed by the first message's id.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("pmid=" + pm.get(0).g("pmId")));
        // The list screen stays open underneath the web page.
        assertFalse(info.isFinishing());
    }
}
