/*
 * Watches connectivity broadcasts while the activity is resumed and reports changes to the script
 * layer. onResume registers a NetBroadcastReceiver that calls back onNetChange, and onPause
 * unregisters it. The last reported value is kept in netMobile for getStatus. Changes are pushed
 * to the script only after startMonitoring() has been called.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import org.cocos2dx.javascript.service.network.NetBroadcastReceiver;
import org.cocos2dx.javascript.service.network.NetEvent;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NetworkService extends SDKClass implements NetEvent {
    private static final String TAG = "NetworkService";
    private static NetworkService mInstance;

    private Cocos2dxActivity getActivity() {
        return (Cocos2dxActivity)getContext();
    }

    private NetBroadcastReceiver netBroadcastReceiver;

    /**
     * Holds the last value passed to onNetChange. It stays 0 until the first callback, so
     * getStatus returns 0 before then.
     */
    private int netMobile;
    public boolean monitoring = false;

    @Override
    public void init(Context context) {
        super.init(context);
        mInstance = this;
        Log.i(TAG, "init: ");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The null check stops a repeated onResume from registering a second receiver. onPause
        // sets the field back to null, so the next resume registers again.
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(netBroadcastReceiver, filter);
            netBroadcastReceiver.setNetEvent(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (netBroadcastReceiver != null) {
            getContext().unregisterReceiver(netBroadcastReceiver);
            netBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The value is stored even while monitoring is off, so getStatus stays current. A value of -1
     * is sent as onStatusChanged(1) and any other value as onStatusChanged(0), the same mapping
     * that getStatus uses.
     */
    @Override
    public void onNetChange(int netMobile) {
        this.netMobile = netMobile;
        Log.i(TAG, "onNetChange: " + netMobile + " : " + mInstance.monitoring);
        
        if (mInstance.monitoring) {
            if (netMobile == -1) {
                mInstance.getActivity().runOnGLThread(
                    ()
                        -> Cocos2dxJavascriptJavaBridge.evalString(
                            "window.NetworkManager && window.NetworkManager.getInstance() && NetworkManager.getInstance().onStatusChanged(1)"));
            } else {
                mInstance.getActivity().runOnGLThread(
                    ()
                        -> Cocos2dxJavascriptJavaBridge.evalString(
                            "window.NetworkManager && window.NetworkManager.getInstance() && NetworkManager.getInstance().onStatusChanged(0)"));
            }
        }
    }

    public static int getStatus() {
        if (mInstance.netMobile == -1) {
            return 1;
        } else {
            return 0;
        }
    }

    public static void startMonitoring() {
        Log.i(TAG, "startMonitoring: " );        
        mInstance.monitoring = true;
    }
}
