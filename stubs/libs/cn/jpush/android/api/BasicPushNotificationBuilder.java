// Stand-in for JPush Android (cn.jiguang.sdk:jpush), which no registry serves.
// The notification style MainActivity fills in and hands to JPushInterface.setPushNotificationBuilder.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Drawable resource id of the status bar icon. */
    public int statusBarDrawable;

    /** Notification.DEFAULT_* flags. */
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
