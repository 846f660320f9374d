/*
 * Hosts the primary-school teacher's home screen. A radio-button bar switches between two
 * fragments declared in the layout, and two of its buttons instead open other activities and snap
 * the bar back to the first tab. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, lets other components open or close a publishing progress dialog through the
 * presenter. The money methods reach the smoked-eggs helper or the home fragment only after
 * showSmokedLayout has created the helper. The back key asks for confirmation on the home tab and
 * otherwise returns to it.
 */
package com.soltenia.android.ui.primary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.common.SmokedEggsLayoutHelper;
import com.soltenia.android.config.Const;
import com.soltenia.android.presenter.base.BasePresenter;
import com.soltenia.android.ui.AdviceActivity;
import com.soltenia.android.ui.UserCenterActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.fragment.MinePageTabFragment;
import com.soltenia.android.ui.fragment.primary.PrimaryTeacherHomePageTabFragmentNew;
import com.soltenia.android.util.DialogButtonClickCallBack;
import com.soltenia.android.util.DialogUtils;

import org.nutz.lang.Strings;

public class PrimaryTeacherHomeActivity extends BaseActivity {

    RadioGroup mGroup;
    ShowDialogReCiver mShowDialogReCiver;
    BasePresenter mBasePresenter;
    /**
     * Stays null until showSmokedLayout runs; every money method checks it first, so calls made
     * before then do nothing.
     */
    SmokedEggsLayoutHelper mSmokedEggsLayoutHelper;
    public ProgressBar pro_bar;

    /**
     * Slot 0 holds the home fragment (main_f1) and slot 1 the fragment behind main_tab4 (main_f3);
     * both are filled in init.
     */
    private Fragment[] mFragments;
    private int currentTab = 0; // 当前Tab页面索引
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary_teacher_home);
        pro_bar=((ProgressBar)findViewById(R.id.primary_progressbar));
        mGroup=(RadioGroup) findViewById(R.id.main_tab_group);
        mShowDialogReCiver = new ShowDialogReCiver();
        mBasePresenter = new BasePresenter(this);
        // Only broadcasts with action DIALOG_ACTION reach the receiver, which stays registered
        // until onDestroy.
        IntentFilter mIntent = new IntentFilter(
                "DIALOG_ACTION");
        registerReceiver(mShowDialogReCiver, mIntent);
        // init must come after setContentView and the mGroup lookup, because it reads fragments
        // from the inflated layout and attaches its listener to mGroup.
        init();

    }

    @Override
    public void onDestroy() {
        if (mShowDialogReCiver != null) {
            unregisterReceiver(mShowDialogReCiver);
        }
        super.onDestroy();
    }
    public class ShowDialogReCiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Also guards against a null intent or a foreign action, although the filter already
            // limits deliveries to DIALOG_ACTION.
            if (intent == null || !Strings.equals(intent.getAction(), "DIALOG_ACTION")) {
                return;
            }
            // For "open" the presenter gets the message 正在发布 with no title and cancelable set to
            // true; "close" dismisses it; a missing or other type is ignored.
            String type = intent.getStringExtra("type");
            if ("open".equals(type)) {
                mBasePresenter.progressDialogNoProgressBar(null, "正在发布", true);
            } else if ("close".equals(type)) {
                mBasePresenter.dismissDialog();
            }
        }
    }
    public void showSmokedLayout() {
        View view= findViewById(R.id.smoked_layout_contain);
        view .setVisibility(View.VISIBLE);
        // Each call builds a new helper on the now-visible container, replacing any earlier one.
        mSmokedEggsLayoutHelper=new SmokedEggsLayoutHelper(this,view);

    }
    public void addMoneyToMyPackage(){
        if (mSmokedEggsLayoutHelper!=null){
            mSmokedEggsLayoutHelper.addMoneyToMyPackage();
        }
    }
    public void getMyInfoMoneyToNewDay(String momeyCount){
        if (mSmokedEggsLayoutHelper!=null){
            mSmokedEggsLayoutHelper.getMyInfoMoneyToNewDay(momeyCount);
        }
    }
    /**
     * The C variants bypass the helper and call into the home fragment in slot 0, but they are
     * still gated on the helper existing.
     */
    public void addMoneyToMyPackageC(){
        if (mSmokedEggsLayoutHelper!=null){
            ((PrimaryTeacherHomePageTabFragmentNew) mFragments[0]).getMyInfoMoneyToNewDay();
        }
    }
    public void getMyInfoMoneyToNewDayC(String momeyCount){
        if (mSmokedEggsLayoutHelper!=null){
            ((PrimaryTeacherHomePageTabFragmentNew) mFragments[0]).addMoneyToMyPackage(momeyCount);
        }
    }
    @Override
    public void changeTo1(){
        super.changeTo1();
        // Checking main_tab1 fires the group listener, which shows slot 0 and resets currentTab to
        // 0; RadioGroup skips the listener if tab1 is already checked.
        mGroup.check(R.id.main_tab1);
    }
    private void init() {
        mFragments=new Fragment[2];
        mFragments[0] = getSupportFragmentManager().findFragmentById(R.id.main_f1);
        mFragments[1] =getSupportFragmentManager().findFragmentById (R.id.main_f3);
        // Hiding both fragments before showing one leaves exactly one visible, whatever the layout
        // started with.
        getSupportFragmentManager().beginTransaction().hide(mFragments[0])
                .hide(mFragments[1]).show(mFragments[0]).commit();
            mGroup.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.main_tab1:
                        getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).show(mFragments[0]).commit();
                        currentTab = 0;
                        break;
                    // Tabs 2 and 5 have no fragment, so they launch an activity and then re-check
                    // tab1; on return the bar and currentTab point at the home fragment again.
                    case R.id.main_tab2:
                    {
                        startActivity(new Intent(this, AdviceActivity.class));
                        mGroup.check(R.id.main_tab1);
                    }
                        break;
                    case R.id.main_tab4:
                        getSupportFragmentManager().beginTransaction().hide(mFragments[0]).hide(mFragments[1]).show(mFragments[1]).commit();
                        currentTab = 3;
                        break;
                    case R.id.main_tab5: {
                        Intent mIntent = new Intent(this, UserCenterActivity.class);
                        mIntent.putExtra("index", 1);
                        startActivity(mIntent);
                        mGroup.check(R.id.main_tab1);
                    }
                    break;

            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; every other key falls through to the superclass.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab == 0 || currentTab == 4) {
                if (currentTab == 4) {
                    ((MinePageTabFragment) mFragments[3]).onClick(null);
                } else {
                    // The second button, 离开, is the negative button and so reaches on2Click, which
                    // closes all activities and resets Const.SMOKED_EGGS; 再看看 only closes the
                    // dialog because on1Click is the no-op default.
                    DialogUtils.twoChoiceDialog("您确定要离开吗?", "再看看", "离开", this, new DialogButtonClickCallBack() {
                        @Override
                        public void on2Click(Object... mObject) {
                            super.on2Click(mObject);
                            App.killALLActivity(PrimaryTeacherHomeActivity.this);
                            Const.SMOKED_EGGS="false";

                        }
                    });
                }
            } else {
                // Any other tab, such as the 3 that main_tab4 stores, returns to the home tab
                // instead of leaving.
                changeTo1();
            }
        }else {

            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Asks the home fragment in slot 0 to reload through doNet, so init must already have run.
     */
    public void refreshModel() {
        ((PrimaryTeacherHomePageTabFragmentNew) mFragments[0]).doNet();

    }
    @Override
    protected void onResume() {
        // An isExit flag in shared preferences makes the activity close itself each time it comes
        // to the foreground; super.onResume still runs, since the framework requires it even after
        // finish.
        boolean isExit = App.getSharedPreferences().getBoolean("isExit", false);
        if (isExit) {
            finish();
        }
        super.onResume();
    }

    /**
     * Forwards the class code to the home fragment in slot 0; like refreshModel, it needs init to
     * have run.
     */
    public void changeClass(String classCode) {
        ((PrimaryTeacherHomePageTabFragmentNew) mFragments[0]).changeClass(classCode);
    }
}
