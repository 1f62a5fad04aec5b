// Stand-in for GSYVideoPlayer's NetInfoModule (served by no registry): reports the connection type each time the
// system says the connectivity changed, between onHostResume and onHostDestroy.
package com.shuyu.gsyvideoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetInfoModule {
    public interface NetChangeListener { void changed(String state); }

    private final Context context;
    private BroadcastReceiver receiver;

    public NetInfoModule(Context context, NetChangeListener listener) {
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { listener.changed(getCurrentConnectionType()); }
        };
    }

    public String getCurrentConnectionType() { return NetworkUtils.type(context); }

    public void onHostResume() {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_NOT_EXPORTED);
    }

    public void onHostDestroy() {
        try { context.unregisterReceiver(receiver); } catch (IllegalArgumentException notRegistered) { }
    }
}
