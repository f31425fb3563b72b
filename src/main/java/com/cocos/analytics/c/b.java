/*
 * Writes to the CocosAnalytics log tag: a and b at error level, a with the exception's stack
 * trace, c at debug level.
 */
package com.cocos.analytics.c;

import android.util.Log;

/**
 * 日志
 */
public final class b {
    private static final String TAG = "CocosAnalytics";

    public static void a(Exception e) {
        Log.e(TAG, e.toString(), e);
    }

    public static void b(String msg) {
        Log.e(TAG, msg);
    }

    public static void c(String msg) {
        Log.d(TAG, msg);
    }
}
