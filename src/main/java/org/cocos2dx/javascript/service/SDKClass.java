/*
 * Base for the game services: init keeps the context that getContext returns, null until then, and
 * every lifecycle hook is empty for subclasses to override.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;

// 服务基类: AppActivity 创建并初始化每个服务, 并转发生命周期回调
public class SDKClass {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void onStart() {}

    public void onStop() {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    public void onBackPressed() {}
}
