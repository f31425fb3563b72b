/*
 * On each connectivity broadcast, reads the active network and hands the NetEvent one int: -1 when
 * there is none or it isn't connected, else its type, such as ConnectivityManager.TYPE_WIFI.
 */
package org.cocos2dx.javascript.service.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives connectivity broadcasts; hands -1 to the NetEvent when nothing is connected, else the
 * connected network's type.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private NetEvent netEvent;

    public void setNetEvent(NetEvent netEvent) {
        this.netEvent = netEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // netEvent has to be set before the first broadcast, or this call fails.
        netEvent.onNetChange(info != null && info.isConnected() ? info.getType() : -1);
    }
}
