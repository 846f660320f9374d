/*
 * Runs an egg-smashing overlay inside a host BaseActivity. The constructor finds the views through
 * the activity, wires five click targets, shows the egg panel, hides the result panel, and then
 * calls onMCreate to load three sounds and shake the egg button once. A click on the egg or the
 * hammer plays a timed hammer frame sequence through myHandler and, five seconds later, calls
 * addMoneyToMyPackageC on the host. Revealing the result plays a timed icon sequence and passes
 * moneyCount to the host, while getMyInfoMoneyToNewDay and addMoneyToMyPackage switch panels and
 * show the count. The fields postion and isHarmer are shared by both sequences and decide which
 * one myHandler advances, and onExit hides the overlay and drops pending frames.
 */
package com.soltenia.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltenia.android.R;
import com.soltenia.android.ui.SmokedEggsDetailActivity;
import com.soltenia.android.ui.base.BaseActivity;
import com.soltenia.android.ui.primary.PrimarySchoolManageHomeActivity;
import com.soltenia.android.ui.primary.PrimaryTeacherHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SmokedEggsLayoutHelper implements View.OnClickListener {

    /**
     * Host screen. Every view is looked up through it rather than through view, and its concrete
     * type decides which host callback runs.
     */
    BaseActivity activity;

    /**
     * Panel shown before the egg is broken. getMyInfoMoneyToNewDay hides it.
     */
    RelativeLayout re_smoked_eggs_contain;

    /**
     * Result panel, hidden at first and shown by getMyInfoMoneyToNewDay.
     */
    RelativeLayout re_smoked_eggs_result_contain;

    /**
     * Shows moneyCount followed by a unit character. addMoneyToMyPackage sets it 1650 ms after it
     * is called.
     */
    TextView tv_result_count;

    Button but_egg;

    ImageView img_harmmer;

    ImageView img_smoked_eggs_result;

    ImageView img_icon;

    /**
     * Hammer frames shown in order by TAG_HARMER messages. Entry i pairs with entry i of
     * list_harmer_time, and both lists hold 16 entries.
     */
    ArrayList<Integer> list_harmer;

    /**
     * Delay in ms before the frame at the same index is shown: six of 150, five of 200 and five of
     * 280, so the swings slow down. The delays add up to 900 + 1000 + 1400 = 3300 ms, so the last
     * frame appears before the 5000 ms re-enable in onClick.
     */
    ArrayList<Integer> list_harmer_time;

    /**
     * The 33 icon frames played by TAG_ICON messages when the result is revealed.
     */
    ArrayList<Integer> list_icon;

    /**
     * 33 delays of 50 ms each, so the last icon appears 33 × 50 = 1650 ms after the reveal. This
     * matches the 1650 ms delays used for the result image and the count text.
     */
    ArrayList<Integer> list_icon_time;

    /**
     * Root of the overlay. onExit hides it.
     */
    View view;

    /**
     * Count kept as text. It is sent to the host, put in the detail intent and shown in
     * tv_result_count, and stays "0" until getMyInfoMoneyToNewDay sets it.
     */
    String moneyCount = "0";

    /**
     * Sound pool created in onMCreate. soundID maps keys 1, 2 and 3 to the sample ids returned by
     * load.
     */
    SoundPool mSoundPool;
    HashMap<Integer, Integer> soundID;

    /**
     * Guards against overlapping smashes. A click clears it, and it is set again 5000 ms later.
     */
    boolean isDoBroken = true;

    /**
     * The fields are filled before any view lookup, and the two time lists must keep the same
     * length as their frame lists, because the handler reads both lists at the same index.
     */
    public SmokedEggsLayoutHelper(BaseActivity activity, View view) {
        this.view = view;
        this.activity = activity;
        list_harmer = new ArrayList<>();
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_0);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_1);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_2);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_4);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_5);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_6);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_1);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_2);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_4);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_5);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_6);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_1);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_2);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_4);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_5);
        list_harmer.add(R.drawable.icon_smoked_eggs_hmer_6);
        list_harmer_time = new ArrayList<>();
        list_harmer_time.add(150);
        list_harmer_time.add(150);
        list_harmer_time.add(150);
        list_harmer_time.add(150);
        list_harmer_time.add(150);
        list_harmer_time.add(150);
        list_harmer_time.add(200);
        list_harmer_time.add(200);
        list_harmer_time.add(200);
        list_harmer_time.add(200);
        list_harmer_time.add(200);
        list_harmer_time.add(280);
        list_harmer_time.add(280);
        list_harmer_time.add(280);
        list_harmer_time.add(280);
        list_harmer_time.add(280);
        list_icon = new ArrayList<>();
        list_icon.add(R.drawable.icon_1);
        list_icon.add(R.drawable.icon_2);
        list_icon.add(R.drawable.icon_3);
        list_icon.add(R.drawable.icon_4);
        list_icon.add(R.drawable.icon_5);
        list_icon.add(R.drawable.icon_6);
        list_icon.add(R.drawable.icon_7);
        list_icon.add(R.drawable.icon_8);
        list_icon.add(R.drawable.icon_9);
        list_icon.add(R.drawable.icon_10);
        list_icon.add(R.drawable.icon_11);
        list_icon.add(R.drawable.icon_12);
        list_icon.add(R.drawable.icon_13);
        list_icon.add(R.drawable.icon_14);
        list_icon.add(R.drawable.icon_15);
        list_icon.add(R.drawable.icon_16);
        list_icon.add(R.drawable.icon_17);
        list_icon.add(R.drawable.icon_18);
        list_icon.add(R.drawable.icon_19);
        list_icon.add(R.drawable.icon_20);
        list_icon.add(R.drawable.icon_21);
        list_icon.add(R.drawable.icon_22);
        list_icon.add(R.drawable.icon_23);
        list_icon.add(R.drawable.icon_24);
        list_icon.add(R.drawable.icon_25);
        list_icon.add(R.drawable.icon_26);
        list_icon.add(R.drawable.icon_27);
        list_icon.add(R.drawable.icon_28);
        list_icon.add(R.drawable.icon_29);
        list_icon.add(R.drawable.icon_30);
        list_icon.add(R.drawable.icon_31);
        list_icon.add(R.drawable.icon_32);
        list_icon.add(R.drawable.icon_33);
        list_icon_time = new ArrayList<>();
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        list_icon_time.add(50);
        // findViewById returns null for an id missing from the activity's layout, and the
        // setOnClickListener calls below would then throw.
        img_smoked_eggs_result = activity.findViewById(R.id.smoked_eggs_result_mian_img);
        img_icon = activity.findViewById(R.id.smoked_eggs_result_icon);
        re_smoked_eggs_contain = activity.findViewById(R.id.smoked_eggs_contain);
        re_smoked_eggs_result_contain = activity.findViewById(R.id.smoked_eggs_result_contain);
        tv_result_count = activity.findViewById(R.id.smoked_eggs_result_count);
        but_egg = activity.findViewById(R.id.smoked_eggs_broken_egg_go);
        img_harmmer = activity.findViewById(R.id.smoked_eggs_broken_go);
        activity.findViewById(R.id.smoked_eggs_result_detail_go).setOnClickListener(this);
        activity.findViewById(R.id.smoked_eggs_broken_go).setOnClickListener(this);
        activity.findViewById(R.id.smoked_eggs_result_sel_go).setOnClickListener(this);
        activity.findViewById(R.id.smoked_eggs_broken_egg_go).setOnClickListener(this);
        activity.findViewById(R.id.smoked_eggs_mian_del).setOnClickListener(this);
        // Starts with the egg panel visible and the result panel hidden.
        re_smoked_eggs_contain.setVisibility(View.VISIBLE);
        re_smoked_eggs_result_contain.setVisibility(View.GONE);
        // Called last because it schedules its shake on but_egg, which was found above.
        onMCreate();
    }

    /**
     * Loads three raw sounds at priority 1 into a pool of at most three streams. Key 1 is played
     * on a smash, key 2 on the switch to the result panel, and key 3 when the count is shown.
     */
    public void onMCreate() {
        soundID = new HashMap<>();
        mSoundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 5);
        soundID.put(1, mSoundPool.load(activity, R.raw.voice_1, 1));
        soundID.put(2, mSoundPool.load(activity, R.raw.voice_2, 1));
        soundID.put(3, mSoundPool.load(activity, R.raw.voice_3, 1));
        // Frees the pool when the host activity is destroyed without the overlay being closed.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback is registered on the Application, so it hears about every activity.
                // Comparing with the host means only the host's destruction releases the pool, and
                // unregistering drops the reference to this helper.
                if (a == activity) {
                    mSoundPool.release();
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        // Waits 1000 ms, then shakes the egg button once: it scales from 0.9 to 1.1 while rotating
        // ±10 degrees.
        but_egg.postDelayed(() -> {
            startShakeByViewAnim(but_egg, 0.9f, 1.1f, 10, 1000);
        }, 1000);
    }

    /**
     * 抖动动画
     *
     * @param shakeView     要执行动画的控件
     * @param scaleSmall    先缩小到原来的 0.9 倍
     * @param scaleLarge    在放大到原来的 1.1 倍
     * @param shakeDegrees  晃动角度范围，建议传 10
     * @param animationTime 每次晃动的时间，建议传 1000
     */
    private void startShakeByViewAnim(View shakeView, float scaleSmall, float scaleLarge, float shakeDegrees, long animationTime) {
        // A null view simply skips the animation.
        if (null != shakeView) {
            // With no pivot given, the scale is anchored at the view's top-left corner, while the
            // rotation below pivots on the centre.
            Animation scaleAnim = new ScaleAnimation(scaleSmall, scaleLarge, scaleSmall, scaleLarge);
            Animation rotateAnim = new RotateAnimation(-shakeDegrees, shakeDegrees,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(animationTime);
            // Each swing takes a tenth of animationTime. With 1000 that is 100 ms per swing, and
            // REVERSE with 10 repeats gives 11 swings, about 1100 ms of rocking.
            rotateAnim.setDuration(animationTime / 10);
            rotateAnim.setRepeatMode(Animation.REVERSE);
            rotateAnim.setRepeatCount(10);
            // false lets each child keep its own interpolator inside the set.
            AnimationSet smallAnimationSet = new AnimationSet(false);
            smallAnimationSet.addAnimation(scaleAnim);
            smallAnimationSet.addAnimation(rotateAnim);
            shakeView.startAnimation(smallAnimationSet);
        }
    }


    /**
     * Index of the next frame. Both sequences share it, so each start resets it to 0.
     */
    int postion = 0;
    final int TAG_ICON = 1;
    final int TAG_HARMER = 2;
    // 逐帧切换图标或锤子图片
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAG_ICON:
                    if (!isHarmer) {
                        // Once postion passes the end, any leftover message of this kind is
                        // removed.
                        if (postion < list_icon.size()) {
                            img_icon.setImageResource(list_icon.get(postion));
                            postion++;
                            // At postion 32 the code shows the 33rd icon and postion becomes 33,
                            // which is not below 33, so the chain ends.
                            if (postion < list_icon_time.size()) {
                                Message msg_icon = myHandler.obtainMessage();
                                msg_icon.what = TAG_ICON;
                                // 发送消息
                                myHandler.sendMessageDelayed(msg_icon, list_icon_time.get(postion));
                            }
                        } else {
                            if (myHandler.hasMessages(TAG_ICON)) {
                                myHandler.removeMessages(TAG_ICON);
                            }
                        }
                    }
                    break;
                case TAG_HARMER:
                    if (isHarmer) {
                        if (postion < list_harmer.size()) {
                            img_harmmer.setImageResource(list_harmer.get(postion));
                            postion++;
                            // At postion 15 the code shows the last hammer frame and postion
                            // becomes 16, so nothing more is scheduled.
                            if (postion < list_harmer_time.size()) {
                                Message msg_harmer = myHandler.obtainMessage();
                                msg_harmer.what = TAG_HARMER;
                                // 发送消息
                                myHandler.sendMessageDelayed(msg_harmer, list_harmer_time.get(postion));
                            }
                        } else {
                            if (myHandler.hasMessages(TAG_HARMER)) {
                                myHandler.removeMessages(TAG_HARMER);
                            }
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * True while the hammer sequence runs and false for the icon sequence. onClick sets it before
     * each start.
     */
    boolean isHarmer = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The egg button and the hammer image both start the same smash.
            case R.id.smoked_eggs_broken_egg_go:
            case R.id.smoked_eggs_broken_go:
                if (isDoBroken) {
                    isDoBroken = false;
                    // Dims the clicked view for 500 ms as press feedback.
                    v.setAlpha(0.5f);
                    v.postDelayed(() -> v.setAlpha(1f), 500);
                    isHarmer = true;
                    postion = 0;
                    Message msg = myHandler.obtainMessage();
                    msg.what = TAG_HARMER;
                    // 发送消息
                    myHandler.sendMessageDelayed(msg, list_harmer_time.get(postion));
                    mSoundPool.play(soundID.get(1), 1, 1, 0, 0, 1);
                    // After 5000 ms the smash is allowed again and the host is asked to add money.
                    // A host that is neither of the two home activities gets no call.
                    v.postDelayed(() -> {
                        isDoBroken = true;
                        if (activity instanceof PrimarySchoolManageHomeActivity) {
                            ((PrimarySchoolManageHomeActivity) activity).addMoneyToMyPackageC();
                        } else if (activity instanceof PrimaryTeacherHomeActivity) {
                            ((PrimaryTeacherHomeActivity) activity).addMoneyToMyPackageC();
                        }
                    }, 5000L);
                }
                break;
            // Close button: releases the pool and hides the overlay at once, because the view
            // argument is null.
            case R.id.smoked_eggs_mian_del:
                mSoundPool.release();
                onExit(null);
                break;
            case R.id.smoked_eggs_result_sel_go:
                // The reveal runs only while the icon is not yet visible, so repeated taps do not
                // restart it.
                if (img_icon.getVisibility() != View.VISIBLE) {
                    img_icon.setVisibility(View.VISIBLE);
                    isHarmer = false;
                    postion = 0;
                    Message msg = myHandler.obtainMessage();
                    msg.what = TAG_ICON;
                    // 发送消息
                    myHandler.sendMessageDelayed(msg, list_icon_time.get(postion));
                    v.setAlpha(0.5f);
                    v.postDelayed(() -> v.setAlpha(1f), 1000);
                    v.postDelayed(() -> img_smoked_eggs_result.setImageResource(R.drawable.icon_smoked_eggs_result_1), 1650);
                    // Sends the current moneyCount to the host.
                    if (activity instanceof PrimarySchoolManageHomeActivity) {
                        ((PrimarySchoolManageHomeActivity) activity).getMyInfoMoneyToNewDayC(moneyCount);
                    } else if (activity instanceof PrimaryTeacherHomeActivity) {
                        ((PrimaryTeacherHomeActivity) activity).getMyInfoMoneyToNewDayC(moneyCount);
                    }
                }
                break;
            // Opens the detail screen with the count under the "moneyCount" key. Because v is not
            // null, the overlay is hidden 1000 ms later.
            case R.id.smoked_eggs_result_detail_go:
                Intent mIntent = new Intent(activity, SmokedEggsDetailActivity.class);
                mIntent.putExtra("moneyCount", moneyCount);
                activity.startActivity(mIntent);
                mSoundPool.release();
                onExit(v);
                break;

            default:
                break;
        }
    }

    /**
     * Plays sound 3 and writes the count after 1650 ms, in step with the end of the icon sequence.
     * The lambda reads moneyCount when it runs, not when it is posted.
     */
    public void addMoneyToMyPackage() {
        mSoundPool.play(soundID.get(3), 1, 1, 0, 0, 1);
        tv_result_count.postDelayed(() -> tv_result_count.setText(moneyCount + "枚"), 1650);
    }

    /**
     * Stores the count, plays sound 2 and swaps the egg panel for the result panel.
     */
    public void getMyInfoMoneyToNewDay(String momeyCount) {
        moneyCount = momeyCount;
        mSoundPool.play(soundID.get(2), 1, 1, 0, 0, 1);
        re_smoked_eggs_contain.setVisibility(View.GONE);
        re_smoked_eggs_result_contain.setVisibility(View.VISIBLE);
    }


    /**
     * A null argument hides the overlay at once. Otherwise the hide is posted on the given view's
     * queue 1000 ms later.
     */
    public void onExit(View view) {
        if (view == null) {
            this.view.setVisibility(View.GONE);
        } else {
            view.postDelayed(() -> this.view.setVisibility(View.GONE), 1000);
        }
        // Removes any pending frame messages of either kind, so no frame is set after the overlay
        // closes.
        if (myHandler != null) {
            if (myHandler.hasMessages(TAG_HARMER)) {
                myHandler.removeMessages(TAG_HARMER);
            }
            if (myHandler.hasMessages(TAG_ICON)) {
                myHandler.removeMessages(TAG_ICON);
            }
        }
    }

}
