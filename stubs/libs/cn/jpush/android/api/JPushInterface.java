// Stand-in for JPush Android (cn.jiguang.sdk:jpush), which no registry serves.
// An in-memory push service: nothing connects or shows; the alias and the notification builders
// the app sets are only kept here.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;
    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<>();

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    /** Replaces the alias; sequence only tags the request. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static synchronized void setPushNotificationBuilder(Integer notificationBuilderId,
            BasicPushNotificationBuilder builder) {
        BUILDERS.put(notificationBuilderId, builder);
    }
}
