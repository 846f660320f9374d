/*
 * Supplies shared behaviour for the app's activities: registration in App's activity stack from
 * onCreate to onDestroy, clearing the launcher badge on resume and pause, a common top bar,
 * role-based colors, an update banner, and hiding the soft keyboard when the user taps outside a
 * focused EditText. Every top-bar helper goes through the private findViewById(), which looks up
 * the bar's views again and tints its background from getCurrentColor on each call. For this
 * reason the helpers work only after setContentView has installed a layout that contains those
 * ids. getCurrentButtonBG derives its drawable from the same color choice.
 */
package com.soltenia.android.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.UserInfoHelper;
import com.soltenia.android.config.Const;
import com.soltenia.android.download.DownloadManager;
import com.soltenia.android.download.service.DownloadService;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.pre.PreHomeMainActivity;
import com.soltenia.android.ui.pre.PreSchoolManagerHomeActivity;
import com.soltenia.android.ui.pre.PreTeacherHomeActivity;
import com.soltenia.android.ui.primary.PrimaryHomeActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;

import me.leolin.badger.ShortcutBadger;

import org.nutz.lang.Strings;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; onDestroy removes it before super.onDestroy, so the
        // stack holds each activity for its whole created life.
        App.addActivityStack(this);
    }

    /**
     * Does nothing unless the layout has update_layout as a RelativeLayout. messag is split on ';'
     * into one line per piece, so "Fix A;Fix B" shows "Fix A\nFix B\n". The update button takes
     * the progress bar from whichever of six home activities hosts mBaseFragment, then queues the
     * APK download, shows a toast and hides the banner. If the host is none of the six, no
     * progress bar is set, but the download is still queued.
     */
    public void handleUpdate(BasePresenter mBasePresenter, BaseFragment mBaseFragment, String apkUrl, String messag) {
        View reView = findViewById(R.id.update_layout);
        if (reView != null && reView instanceof RelativeLayout) {
            final RelativeLayout re = (RelativeLayout) reView;
            re.setVisibility(View.VISIBLE);
            // When update_layout is present, update_message, update_hide and update_update are
            // expected in the same layout, since none is null-checked.
            TextView tv_message = (TextView) findViewById(R.id.update_message);
            tv_message.setText("");
            String[] strArray = messag.split(";");
            for (int i = 0; i < strArray.length; i++) {
                tv_message.append(strArray[i] + "\n");
            }
            findViewById(R.id.update_hide).setOnClickListener((v) -> {
                re.setVisibility(View.GONE);
            });
            findViewById(R.id.update_update).setOnClickListener((v) -> {
                DownloadManager downloadManager = DownloadService.getDownloadManager(App.getContext());
                try {
                    if (mBaseFragment.getContext() instanceof PrimaryHomeActivity) {
                        downloadManager.setPro_bar(((PrimaryHomeActivity) mBaseFragment.getContext()).pro_bar);
                    } else if (mBaseFragment.getContext() instanceof PrimarySchoolManageHomeActivity) {
                        downloadManager.setPro_bar(((PrimarySchoolManageHomeActivity) mBaseFragment.getContext()).pro_bar);
                    } else if (mBaseFragment.getContext() instanceof PrimaryTeacherHomeActivity) {
                        downloadManager.setPro_bar(((PrimaryTeacherHomeActivity) mBaseFragment.getContext()).pro_bar);
                    } else if (mBaseFragment.getContext() instanceof PreTeacherHomeActivity) {
                        downloadManager.setPro_bar(((PreTeacherHomeActivity) mBaseFragment.getContext()).pro_bar);
                    } else if (mBaseFragment.getContext() instanceof PreSchoolManagerHomeActivity) {
                        downloadManager.setPro_bar(((PreSchoolManagerHomeActivity) mBaseFragment.getContext()).pro_bar);
                    } else if (mBaseFragment.getContext() instanceof PreHomeMainActivity) {
                        downloadManager.setPro_bar(((PreHomeMainActivity) mBaseFragment.getContext()).pro_bar);
                    }
                    // The timestamp gives each click its own file name, of the form
                    // zsjz_<millis>.apk under Const.BASE_IMG_CATCH_DIR.
                    downloadManager.addNewDownload(apkUrl, "zsjz.apk", Const.BASE_IMG_CATCH_DIR + "zsjz_" + System.currentTimeMillis() + ".apk", true, false, null);
                    mBasePresenter.showToast("正在下载中");
                    reView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // ShortcutBadger clears the launcher icon's count whenever any of these activities comes
        // to or leaves the foreground.
        ShortcutBadger.removeCount(App.getContext());
        super.onResume();
    }

    @Override
    protected void onPause() {
        ShortcutBadger.removeCount(App.getContext());
        super.onPause();
    }

    public void changeTo1() {

    }

    /**
     * Sets only the title; unlike handleCommonTopBar, it wires no back action.
     */
    protected void handleCommonTopBar1(String title) {
        findViewById();
        tv_title.setText(title);
    }

    protected void handleCommonTopBar(String title) {
        findViewById();
        tv_title.setText(title);
        img_back.setOnClickListener((v) -> onBackPressed());
    }

    /**
     * Returns color_parents when nobody is logged in. When someone is logged in and the stored
     * type is "Primary", webType "1", "0" and "2" map to the parents, school-manager and teacher
     * colors. Any other type or webType gives -1; for example, type "Pre" with webType "1" returns
     * -1, and findViewById() then leaves the bar's layout background alone.
     */
    public int getCurrentColor() {
        int i = R.color.color_parents;
        boolean isLogin = UserInfoHelper.getUserInfoHelper().isLogin();
        if (isLogin) {
            String webType = "";
            if (isLogin) {
                webType = UserInfoHelper.getUserInfoHelper().getLoginBean().getWebType();
            }
            String type = App.getSharedPreferences().getString("type", "");
            if (Strings.equals("Primary", type)) {
                if (Strings.equals("1", webType)) {
                    return i;
                } else if (Strings.equals("0", webType)) {
                    return R.color.color_schoolmanager;
                } else if (Strings.equals("2", webType)) {
                    return R.color.color_teacher;
                }
            }
            i = -1;
        }
        return i;
    }

    public int getCurrentButtonBG() {
        // Calls getCurrentColor up to twice; parents and -1 both fall through to the default
        // but_click_state.
        return getCurrentColor() == R.color.color_schoolmanager
                ? R.drawable.primary_schoolmanager_but_click_state
                : getCurrentColor() == R.color.color_teacher ?
                R.drawable.primary_teacher_parentsmetting_but_click_state : R.drawable.but_click_state;
    }

    /**
     * id解析
     */
    private void findViewById() {
        View topBarView = findViewById(R.id.img_top_bar_bg);
        if (topBarView != null) {
            int color = getCurrentColor();
            // -1 is the no-role marker from getCurrentColor, not a resource id, so it must not
            // reach getColor.
            if (color != -1)
                topBarView.setBackgroundColor(getResources().getColor(color));
        }
        // Looked up again on each call; the callers use these views without null checks, so the
        // current layout must contain all four ids.
        img_back = (ImageView) findViewById(R.id.common_top_bar_back);
        img_right = (ImageView) findViewById(R.id.commontop_bar_img_right);
        tv_right = (TextView) findViewById(R.id.commontop_bar_txt_right);
        tv_title = (TextView) findViewById(R.id.common_top_bar_title);
    }

    private TextView tv_right;
    public ImageView img_back;
    private TextView tv_title;

    protected void handleCommonTopBar(String title, String rightStr) {
        findViewById();
        tv_right.setVisibility(View.VISIBLE);
        img_right.setVisibility(View.GONE);
        tv_title.setText(title);
        tv_right.setText(rightStr);
        img_back.setOnClickListener((v) -> onBackPressed());
    }

    private ImageView img_right;

    protected void handleCommonTopBar(String title, int img) {
        findViewById();
        img_right.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        tv_title.setText(title);
        img_right.setImageDrawable(getResources().getDrawable(img));
        img_back.setOnClickListener((v) -> onBackPressed());
    }

    protected void handleCommonTopBar1(String title, int img) {
        findViewById();
        img_right.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        tv_title.setText(title);
        img_right.setImageDrawable(getResources().getDrawable(img));
    }

    @Override
    protected void onDestroy() {
        App.removeActivityStack(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Only ACTION_DOWN goes through isShouldHideInput and the normal Activity dispatch. Other
        // actions go to the window first and reach onTouchEvent only when nothing in the window
        // consumed them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            handled = super.dispatchTouchEvent(ev);
        } else {
            handled = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return handled;
    }

    /**
     * Returns true when v is an EditText and the touch lies outside its rectangle in window
     * coordinates. For example, a field at (40,200) sized 300x60 spans x 40–340 and y 200–260, so
     * a touch at (100,230) keeps the keyboard and one at (100,300) hides it. The bounds are
     * strict, so a touch exactly on an edge such as x=40 counts as outside. When the focus is not
     * an EditText, the method returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {

        if ((v != null) && (v instanceof EditText)) {

            int[] leftTop = {0, 0};

            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);

            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件

                return false;

            } else {

                return true;

            }

        }

        return false;

    }
}
