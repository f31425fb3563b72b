/*
 * Wraps the Android system vibrator behind static calls. init records the instance and fetches the
 * vibrator service from the context, which is cast to an Activity; the static methods then share
 * that field, so init must run first. Each vibrate call cancels any running pattern before
 * starting its own.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.Log;

public class VibrateService extends SDKClass {
    private static final String TAG = "VibrateService";

    private static VibrateService mInstance;
    private static Vibrator vibrator;

    private Activity getActivity()
    {
        return (Activity) getContext();
    }

    @Override
    public void init(Context context) {
        super.init(context);

        mInstance = this;
        Log.i(TAG, "init: ");

        try {
            vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        vibrator.cancel();
    }

    //获取当前设备是否支持震动
    public static boolean IsSupport(){
        return vibrator != null && vibrator.hasVibrator();
    }

    public static void VibrateLight(){
        Log.i(TAG, "调用震动1");
        vibrator.cancel();
        // Pattern {0, 20} means no delay and then 20 ms of vibration; a repeat index of -1 plays
        // it once.
        vibrator.vibrate(new long[]{0, 20}, -1);
    }

    public static void VibrateMedium(){
        Log.i(TAG, "调用震动2");
        vibrator.cancel();
        vibrator.vibrate(new long[]{0, 40}, -1);
    }

    public static void VibrateHeavy(){
        Log.i(TAG, "调用震动3");
        vibrator.cancel();
        vibrator.vibrate(new long[]{0, 80}, -1);
    }
}
