// Stand-in for JPush Android (cn.jiguang.sdk:jpush), which no registry serves.
// An in-process push service: it keeps the alias the app sets and, once initialised, hands the receiver
// the app declares (JPushMessageReceiver) the alias results, each notification sent to its alias
// (deliver, the push cloud's side) and the opening of one (open, a tap on it in the notification tray).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import cn.jpush.android.service.JPushMessageReceiver;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class JPushInterface {

    private static boolean debugMode;
    private static Context app;
    private static String alias;
    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<>();

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static synchronized void init(Context context) {
        app = context.getApplicationContext();
    }

    /** Replaces the alias; sequence only tags the request. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        // The result is broadcast at once and always with error code 0, while JPush answers after
        // a round trip to its servers and can report a failure.
        send("alias", new JPushMessage(newAlias, sequence, 0));
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
        send("alias", new JPushMessage(null, sequence, 0));
    }

    public static synchronized void setPushNotificationBuilder(Integer notificationBuilderId,
            BasicPushNotificationBuilder builder) {
        // Builders are only stored: deliver posts nothing to the notification tray, where JPush
        // itself shows an arrived notification in the registered style.
        BUILDERS.put(notificationBuilderId, builder);
    }

    /** The push cloud: a notification for toAlias reaches this device when that is its alias; false if not. */
    public static synchronized boolean deliver(String toAlias, NotificationMessage message) {
        if (app == null || alias == null || !alias.equals(toAlias)) return false;
        send("arrived", message);
        return true;
    }

    /** The user taps a delivered notification. */
    public static synchronized void open(NotificationMessage message) {
        send("opened", message);
    }

    private static void send(String callback, Serializable message) {
        if (app == null) return;
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("callback", callback).putExtra("message", message));
    }
}
