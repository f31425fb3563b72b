package com.cocos.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 统计入口: AppActivity 初始化它并转发 onResume/onPause, 脚本通过 onEvent 记录事件
 */
public final class CAAgent {
    private static Context context;
    private static String serverUrl;
    static com.cocos.analytics.b.a logger;
    private static volatile boolean inited = false;

    public static void init(Context ctx) {
        // one logger for the process, also when the activity is created again
        if (inited) return;
        context = ctx.getApplicationContext();
        try {
            serverUrl = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                            .metaData.getString("cocos_analytics_url");
        } catch (PackageManager.NameNotFoundException e) {
            com.cocos.analytics.c.b.a(e);
        }
        logger = new com.cocos.analytics.b.a();
        logger.e();
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    public static Context getContext() {
        return context;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void onResume() {
        logger.a(true);
    }

    public static void onPause() {
        // save first: a(false) resets the seconds of this foreground stretch
        logger.c();
        logger.a(false);
    }

    /**
     * Records an event; params is a JSON object text.
     */
    public static void onEvent(String name, String params) {
        logger.a(new com.cocos.analytics.a.a(name, params));
    }
}
