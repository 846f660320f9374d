// Stand-in for ShortcutBadger (me.leolin.badger): the launcher's app-icon badge. There is no launcher here, so the
// badge is the count kept in this class; apply also sets it as the notification's number.
package me.leolin.badger;

import android.app.Notification;
import android.content.Context;

public class ShortcutBadger {

    /** The badge count now shown; 0 when removed. */
    public static int count;

    public static void apply(Context context, Notification notification, int badgeCount) {
        if (notification != null) {
            notification.number = badgeCount;
        }
        applyCount(context, badgeCount);
    }

    public static void applyCount(Context context, int badgeCount) {
        count = Math.max(badgeCount, 0);
    }

    public static void removeCount(Context context) {
        count = 0;
    }
}
