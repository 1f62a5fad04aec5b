// Stand-in for JPush Android (cn.jiguang.sdk:jpush), which no registry serves.
// The receiver the app extends and declares in its manifest: JPushInterface delivers to it as a broadcast
// (action cn.jpush.android.intent.RECEIVE_MESSAGE), and onReceive hands it to the callback it is for.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object m = intent.getSerializableExtra("message");
        // Only the arrived, opened and alias callbacks are ever dispatched; onMessage, onRegister,
        // onConnected and the rest are never called here, unlike JPush, which calls them for
        // custom messages, registration and connection changes.
        switch (String.valueOf(intent.getStringExtra("callback"))) {
            case "arrived": onNotifyMessageArrived(context, (NotificationMessage) m); break;
            case "opened": onNotifyMessageOpened(context, (NotificationMessage) m); break;
            case "alias": onAliasOperatorResult(context, (JPushMessage) m); break;
            default: break;
        }
    }

    public void onMessage(Context context, CustomMessage message) {}

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}

    public void onRegister(Context context, String registrationId) {}

    public void onConnected(Context context, boolean isConnected) {}

    public void onCommandResult(Context context, CmdMessage message) {}

    public void onTagOperatorResult(Context context, JPushMessage message) {}

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {}

    public void onAliasOperatorResult(Context context, JPushMessage message) {}

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {}

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {}

    public void onMultiActionClicked(Context context, Intent intent) {}
}
