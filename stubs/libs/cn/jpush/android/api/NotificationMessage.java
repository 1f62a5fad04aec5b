// Stand-in for JPush Android (cn.jiguang.sdk:jpush), which no registry serves.
// A notification the push service delivered: its title, text and the sender's extras (JSON).
package cn.jpush.android.api;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    /**
     * Only these three fields; JPush's NotificationMessage also carries the message and
     * notification ids.
     */
    public String notificationTitle, notificationContent, notificationExtras;

    public NotificationMessage(String title, String content, String extras) {
        notificationTitle = title;
        notificationContent = content;
        notificationExtras = extras;
    }

    @Override public String toString() { return "NotificationMessage{" + notificationTitle + ", " + notificationExtras + "}"; }
}
