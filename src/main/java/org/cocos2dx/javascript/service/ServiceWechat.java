/*
 * init stores the newest instance in a static field, so getInstance() and its getActivity() reach
 * the game activity; getActivity casts the init context, so that context must be a
 * Cocos2dxActivity.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

// 微信: WXEntryActivity 通过它找到游戏界面
public class ServiceWechat extends SDKClass {
    private static final String TAG = "ServiceWechat";
    private static ServiceWechat mInstance;

    public static ServiceWechat getInstance() {
        return mInstance;
    }

    public Cocos2dxActivity getActivity() {
        return (Cocos2dxActivity)getContext();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mInstance = this;
        Log.i(TAG, "init: ");
    }
}
