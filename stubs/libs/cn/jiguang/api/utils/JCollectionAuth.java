// Stand-in for JPush / JCore Android (cn.jiguang.sdk:jcore), which no registry serves.
// Keeps the two switches the app sets in memory; nothing is collected or woken up either way.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {

    private static boolean auth;
    private static boolean autoWakeup = true;

    private JCollectionAuth() {
    }

    public static synchronized void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }

    public static synchronized void enableAutoWakeup(Context context, boolean enable) {
        autoWakeup = enable;
    }
}
