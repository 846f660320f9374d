/*
 * Application entry point that loads the native library, hands setup to the AppHelper singleton,
 * and then exposes that helper's context, preferences, database, API service and activity stack
 * through static methods that all need onCreate to have run. It registers a broadcast receiver for
 * push intents. pushType 1 uploads a device registration through UploadApiIntentService, and
 * pushType 2 passes a message list to onInfomations. onInfomations vibrates, updates the launcher
 * badge and posts a notification whose tap opens either a web page or an intent built by
 * JumpHandle. The app also acts as both instant-messaging listener proxies given to InitMudle, so
 * offline pushes follow the same notification path.
 */
package com.soltenia.android;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.soltenia.android.api.ApiService;
import com.soltenia.android.api.bean.PublishApiBean;
import com.soltenia.android.bean.LoginBean;
import com.soltenia.android.common.JumpHandle;
import com.soltenia.android.common.LogUtil;
import com.soltenia.android.common.RedPointHandle;
import com.soltenia.android.service.UploadApiIntentService;
import com.soltenia.android.util.ImageLoaderUtil;
import com.soltenia.android.util.VibratorUtil;
import com.soltenia.android.web.WebPushActivity;
import com.lidroid.xutils.DbUtils;
import com.tencent.TIMLogLevel;
import com.tencent.TIMOfflinePushNotification;
import com.norbefen.im.listener.TIMMessageListenerImpl;
import com.norbefen.im.listener.TIMOfflinePushListenerImpl;
import com.norbefen.im.tools.InitMudle;
import com.zzy.zzyutils.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import me.leolin.badger.ShortcutBadger;

import org.nutz.json.Json;
import org.nutz.lang.Files;
import org.nutz.lang.Strings;

public class App extends Application implements
        TIMMessageListenerImpl.TIMMessageListenerImplProxy,
        TIMOfflinePushListenerImpl.TIMOfflinePushListenerImplProxy {
    static {
        // Runs once when the class is loaded, so the library is in place before any code in
        // onCreate runs.
        System.loadLibrary("native-lib");
    }

    /**
     * Assigned in onCreate, and every static accessor below dereferences it, so calling one before
     * onCreate throws a NullPointerException.
     */
    private static AppHelper mAppHelPer = null;

    /**
     * Returns the login_bean file that initUserFile creates under the internal files directory; it
     * stays null if that method threw before assigning it.
     */
    public static File getUserFile() {

        return mAppHelPer.getUserFile();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initApplication has to come first, because the later steps read the context it stores.
        mAppHelPer = AppHelper.getAppHelper();
        mAppHelPer.initApplication(this);

        // Passing true turns LogUtil debugging on, which also means the CrashHandler is not
        // installed.
        mAppHelPer.initCrashReport(true);
        mAppHelPer.initUserFile();
        ImageLoaderUtil.initImageLoader(getContext());
        initBroad();
        // The two this arguments make the app both the message listener proxy and the offline push
        // listener proxy, and debug-level logging is requested.
        new InitMudle(getContext()).init(true, TIMLogLevel.DEBUG,
                this, this);
    }

    /**
     * 用于接收推送信息，进行处理
     */
    private PushMessageReCiver mPushMessageReCiver;

    /**
     * Listens for the custom PUSH_MESSAGE_ACTION and requires senders to hold the MIPUSH_RECEIVE
     * permission, so broadcasts from apps without it are not delivered here.
     */
    private void initBroad() {
        mPushMessageReCiver = new PushMessageReCiver();
        IntentFilter mIntent = new IntentFilter("PUSH_MESSAGE_ACTION");
        registerReceiver(mPushMessageReCiver, mIntent,
                Manifest.permission.MIPUSH_RECEIVE, null);
    }

    /**
     * Inner, non-static class so it can call the enclosing App's onInfomations directly.
     */
    public class PushMessageReCiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the custom action is handled, and pushType selects the branch; any value other
            // than 1 or 2 is ignored.
            if (intent != null
                    && Strings.equals(intent.getAction(),
                    "PUSH_MESSAGE_ACTION")) {
                String messagetype = intent
                        .getStringExtra("pushType");
                if ("2".equals(messagetype)) {
                    // pushType 2 carries a serializable message list that takes the same badge and
                    // notification path as the instant-messaging listeners.
                    List<Object> list = (List<Object>) intent
                            .getSerializableExtra("poList");
                    onInfomations(list);

                } else if ("1".equals(messagetype)) {
                    // pushType 1 carries a registration id, which is posted to the server together
                    // with the current login's class code and user name.
                    String regid = intent
                            .getStringExtra("regid");
                    String code = UserInfoHelper.getUserInfoHelper()
                            .getLoginBean().getClassCode();
                    String sname = UserInfoHelper.getUserInfoHelper()
                            .getLoginBean().getUserName();
                    String phoneType = Build.MANUFACTURER;
                    String vendor = "android";
                    // vendor stays android unless the manufacturer contains one of the two checked
                    // strings, lower-cased with an English locale so the device language cannot
                    // change the match.
                    if (phoneType.toLowerCase(Locale.ENGLISH).contains(
                            "xiaomi")) {
                        vendor = "xiaomi";
                    } else if (phoneType.toLowerCase(Locale.ENGLISH).contains(
                            "huawei")) {
                        vendor = "huawei";
                    }
                    // This is string concatenation, not addition: the left operand is already a
                    // String, so each length modulo 10 is appended as a single digit, giving 35
                    // followed by 13 digits. For example, a BOARD of length 7 then a BRAND of
                    // length 12 append 7 and then 2.
                    String cid = "35" + Build.BOARD.length() % 10
                            + Build.BRAND.length() % 10
                            + Build.CPU_ABI.length() % 10
                            + Build.DEVICE.length() % 10
                            + Build.DISPLAY.length() % 10
                            + Build.HOST.length() % 10 + Build.ID.length() % 10
                            + Build.MANUFACTURER.length() % 10
                            + Build.MODEL.length() % 10
                            + Build.PRODUCT.length() % 10
                            + Build.TAGS.length() % 10
                            + Build.TYPE.length() % 10
                            + Build.USER.length() % 10;

                    // The fields go into a PublishApiBean tagged 17 and are uploaded by
                    // UploadApiIntentService, not on the receiver's thread.
                    PublishApiBean mPublishApiBean = new PublishApiBean();
                    mPublishApiBean.addPostPar("regid", regid);
                    mPublishApiBean.addPostPar("sname", sname);
                    mPublishApiBean.addPostPar("code", code);
                    mPublishApiBean.addPostPar("cid", cid);
                    mPublishApiBean.addPostPar("vendor", vendor);
                    mPublishApiBean
                            .setApi_tag(17);
                    Intent mIntentService = new Intent(context,
                            UploadApiIntentService.class);
                    mIntentService.putExtra("EXTRA_PO", mPublishApiBean);
                    context.startService(mIntentService);
                }
            }
        }
    }

    /**
     * Retrofit service built once in AppHelper.initApplication.
     */
    public static ApiService getmApiService() {

        return mAppHelPer.getmApiService();
    }

    // 更改文件中本地用户存储文件中的账户类型
    public static void updateUserBean(String type, String userTypeStr) {
        // Reads the JSON list stored in the user file and takes the first entry's userName and
        // uuid. It then fetches the matching stored LoginBean and saves it back with a userTypeStr
        // from getTypeStr. An empty list only logs. Any exception, including one from a missing
        // bean, is caught and logged, and stored data is left unchanged.
        try {
            Class<LoginBean> c = LoginBean.class;
            String userStr = Files.read(getUserFile());
            List<LoginBean> listEnd = Json.fromJsonAsList(c, userStr);
            if (listEnd != null && listEnd.size() > 0) {
                LogUtil.e(TAG, "read file >>>>>> " + " " + Json.toJson(listEnd));
                String userName = listEnd.get(0).getUserName();
                String uuid = listEnd.get(0).getUuid();
                LoginBean bean = UserInfoHelper.getUserInfoHelper()
                        .getLoginBean(userName, uuid);
                LogUtil.e(TAG, "login bean >>>>>>  " + Json.toJson(bean));
                String webType = bean.getWebType();
                // Example: type Pre with webType 0 yields zsjzxqpar, while an unknown type yields
                // an empty string, which is still saved.
                String typeStr = getTypeStr(webType, type);
                bean.setUserTypeStr(typeStr);
                LogUtil.e(TAG, "userName >>>" + userName + "  " + "uuid >>>"
                        + uuid + "   " + "typeStr>>>" + typeStr);
                UserInfoHelper.getUserInfoHelper().changeUserInfo(bean);
            } else {
                LogUtil.e(TAG, "file write end list is empty ........");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "file write end list exception ........");
        }
    }

    // 根据学段和webType得到账户类型字符串
    private static String getTypeStr(String webType, String type) {
        // Maps Primary or Pre combined with webType 1, 0 or 2 to a fixed code, and every other
        // combination returns the empty string. The webType 1 check sits outside the 0/2 chain,
        // but since the values differ, at most one assignment happens.
        String userTypeStr = "";
        if (Strings.equals("Primary", type)) {
            if (Strings.equals("1", webType)) {
                userTypeStr = "zsjzwap";
            }
            if (Strings.equals("0", webType)) {
                userTypeStr = "zsjzpar";
            } else if (Strings.equals("2",
                    webType)) {
                userTypeStr = "zsjztea";
            }
        } else if (Strings.equals("Pre", type)) {
            if (Strings.equals("1", webType)) {
                userTypeStr = "zsjzxqwap";
            }
            if (Strings.equals("0", webType)) {
                userTypeStr = "zsjzxqpar";
            } else if (Strings.equals("2",
                    webType)) {
                userTypeStr = "zsjzxqtea";
            }
        }
        return userTypeStr;
    }

    /**
     * Preferences file named education, opened in private mode by AppHelper.
     */
    public static SharedPreferences getSharedPreferences() {
        return mAppHelPer.getSharedPreferences();
    }

    /**
     * 添加activity到管理栈
     */
    public static void addActivityStack(Activity mActivity) {
        mAppHelPer.addActivityStack(mActivity);
    }

    /**
     * 删除管理栈activity
     */
    public static void removeActivityStack(Activity mActivity) {
        mAppHelPer.removeActivityStack(mActivity);
    }

    /**
     * 切换账号时结束其他activity
     */
    public static void onChangeUser(Activity activity) {
        // Finishes every tracked activity except the given one immediately and removes them from
        // the stack.
        mAppHelPer.onChangeUser(activity);
    }

    /**
     * 获取管理栈
     */
    public static Stack<Activity> getActivitiesStack() {
        // Returns the live stack itself, so changes made by callers affect what is tracked.
        return mAppHelPer.getActivitiesStack();
    }

    /**
     * 结束应用程序
     */
    public static void killALLActivity(Activity activity) {
        // Sets the isExit preference, then posts finish for the other tracked activities and a
        // back press for the given one onto the UI thread.
        mAppHelPer.onExitApplication(activity);
    }

    public static Context getContext() {
        return mAppHelPer.getContext();
    }




    public static DbUtils getDbUtils() {
        return mAppHelPer.getmDbUtils();
    }

    /**
     * Fully qualified class name, used as the log tag in updateUserBean.
     */
    private static final String TAG = App.class.getName();

    // 更新角标
    @Override
    public boolean onInfomations(List<Object> list) {
        // An empty list returns false with no vibration, badge or notification.
        if (list.size() < 1) {
            return false;
        }
        // The returned array is read in this order: title, content, red point type, a
        // comma-separated jump spec and a content URL.
        String[] notifiTest = RedPointHandle.setBadge(list,
                App.this.getContext());
        String title = notifiTest[0];
        String content = notifiTest[1];
        String redPointType = notifiTest[2];
        String typeStr = notifiTest[3];
        String contentUrl = notifiTest[4];
        // Vibration happens before the target is resolved, so it also occurs when the method later
        // returns false.
        VibratorUtil.Vibrate(this.getContext(), 300L);
        // Uses the legacy constructor and setLatestEventInfo, with auto-cancel on tap and all
        // default sound, vibration and light settings.
        Notification mNotification = new Notification();
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.icon = R.drawable.edu_icon;
        mNotification.tickerText = content;
        mNotification.defaults = Notification.DEFAULT_ALL;
        // 当点击消息时就会向系统发送openintent意图
        Intent mIntent = null;
        // Red point type 2 opens the URL in WebPushActivity. Otherwise the jump spec must split
        // into exactly three parts: a,b,c becomes getPushIntent(a, b, c), while a,b or an empty
        // spec leaves no intent.
        if ("2".equals(redPointType)) {
            mIntent = new Intent(App.this, WebPushActivity.class);
            mIntent.putExtra("url", contentUrl);
            mIntent.putExtra("title", title);
        } else {
            if (!StringUtils.isEmpty(typeStr)) {
                String[] typeStrArr = typeStr.split(",");
                if (null != typeStr && typeStrArr.length == 3) {
                    mIntent = new JumpHandle(this).getPushIntent(
                            typeStrArr[0], typeStrArr[1], typeStrArr[2]);
                }
            }
        }

        // Without a target intent, nothing is posted and false is returned.
        if (mIntent == null) {
            return false;
        }
        // NEW_TASK is required because the activity is started from outside an activity context,
        // and CLEAR_TOP brings an existing instance of the target forward.
        mIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the id that makers other than Xiaomi show this notification under
        // (below), so each of their notifications keeps its own PendingIntent and extras.
        PendingIntent contentIntent = PendingIntent.getActivity(
                App.this.getContext(), RedPointHandle.NOTIFICATION_ID + 1, // requestCode
                mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.setLatestEventInfo(App.this.getContext(), title, content,
                contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) App.this
                .getSystemService(NOTIFICATION_SERVICE);
        // When the manufacturer contains the checked string, the earlier notification under the
        // same id is cancelled and the badge count is attached to this notification, so only one
        // shows at a time. Elsewhere the id grows by one per message and the badge count is set
        // directly.
        if (android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH)
                .contains("xiaomi")) {
            mNotificationManager.cancel(RedPointHandle.NOTIFICATION_ID);
            ShortcutBadger.apply(App.this.getApplicationContext(),
                    mNotification, RedPointHandle.RED_POINT_COUNT);
        } else {
            RedPointHandle.NOTIFICATION_ID++;
            ShortcutBadger.applyCount(getApplicationContext(), RedPointHandle.RED_POINT_COUNT);
        }
        // On the incrementing branch this id equals the request code above; on the other branch it
        // is the unchanged id.
        mNotificationManager.notify(RedPointHandle.NOTIFICATION_ID,
                mNotification);
        return true;
    }

    /**
     * The offline notification object is not used; the list takes the same route and the boolean
     * result is dropped.
     */
    @Override
    public void onInfomations(List<Object> list,
                              TIMOfflinePushNotification timOfflinePushNotification) {
        this.onInfomations(list);
    }
}
