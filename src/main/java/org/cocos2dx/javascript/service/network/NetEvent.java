/*
 * Callback for network changes, given the new network state as an int.
 */
package org.cocos2dx.javascript.service.network;

public interface NetEvent {
    public void onNetChange(int netMobile);
}
