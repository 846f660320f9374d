package com.soltenia.android.common;

import android.content.Context;
import android.text.TextUtils;

import com.soltenia.android.App;
import com.soltenia.android.R;
import com.soltenia.android.bean.RedPoint;
import com.norbefen.im.models.PushMessageBean;
import com.norbefen.im.models.RedPointMessageBean;

import java.util.List;

/**
 * Turns received red points and push notices into what App's notification shows, and keeps the
 * launcher badge count and the notification id.
 */
public class RedPointHandle {
    /** The id of the latest notification; App moves it on for each new one except on Xiaomi. */
    public static int NOTIFICATION_ID = 0;
    /** The launcher badge: the number of red points and notices received. */
    public static int RED_POINT_COUNT = 0;

    /**
     * Counts and stores every red point or notice in the list and returns the newest one as
     * {title, content, red point type, jump string "target,title,id", url}, never null entries.
     */
    public static String[] setBadge(List<Object> list, Context context) {
        String[] badge = null;
        for (Object o : list) {
            String[] one;
            if (o instanceof RedPointMessageBean) {
                RedPointMessageBean b = (RedPointMessageBean) o;
                one = new String[]{b.getTitle(), b.getContent(), b.getReadType(), b.getJump(), b.getUrl()};
            } else if (o instanceof PushMessageBean) {
                PushMessageBean b = (PushMessageBean) o;
                one = new String[]{b.getPushTitle(), b.getPushContent(), b.getPushType(), b.getPushJump(), b.getPushUrl()};
            } else {
                continue;
            }
            for (int i = 0; i < one.length; i++) {
                one[i] = one[i] == null ? "" : one[i];
            }
            if (TextUtils.isEmpty(one[0])) {
                one[0] = context.getString(R.string.app_name);
            }
            RED_POINT_COUNT++;
            try {
                App.getDbUtils().save(new RedPoint(one));
            } catch (Exception e) {
                LogUtil.e("RedPointHandle", "red point not stored: " + e);
            }
            badge = one;
        }
        return badge != null ? badge : new String[]{context.getString(R.string.app_name), "", "", "", ""};
    }
}
