/*
 * Gives the script layer the app's version, publisher and hot-update setting, and forwards
 * activity lifecycle events into the script runtime. init stores the instance in a static field
 * that every static getter reads, so none of the getters can be used before init has run. Each
 * lifecycle override queues a script call on the GL thread. Start and stop are forwarded only
 * after CocosAlreadyOK() has set the ready flag, while back presses are always forwarded.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

// 应用生命周期信息
public class AppInfoService extends SDKClass {
    private static final String TAG = "AppInfoService";
    private static AppInfoService mInstance;

    private Activity getActivity() {
        return (Activity)getContext();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mInstance = this;
        Log.i(TAG, "init: ");
    }

    /**
     * Reads versionName from this app's own package info, and any failure yields "0". A package
     * with no versionName gives the text "null", because String.valueOf turns a null reference
     * into that string.
     */
    static String GetVersionName() {
        PackageManager pkgMgr = mInstance.getContext().getPackageManager();
        String         version;
        try {
            version =
                String.valueOf(pkgMgr.getPackageInfo(mInstance.getContext().getPackageName(), 0)
                                   .versionName);
        } catch (Exception e) {
            e.printStackTrace();
            version = "0";
        }
        return version;
    }

    /**
     * Same lookup as GetVersionName, but for the integer versionCode, returned as decimal text: 42
     * becomes "42".
     */
    static String GetVersionCode() {
        PackageManager pkgMgr = mInstance.getContext().getPackageManager();
        String         version;
        try {
            version =
                String.valueOf(pkgMgr.getPackageInfo(mInstance.getContext().getPackageName(), 0)
                                   .versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            version = "0";
        }
        return version;
    }

    /**
     * Reads the pogo_publisher entry from the application meta-data. With no meta-data at all,
     * metaData is null, the call throws, and the catch returns "<no publisher>". A bundle that
     * exists but lacks the key returns null.
     */
    public static String GetPublisher() {
        PackageManager pkgMgr = mInstance.getContext().getPackageManager();
        String         publisher;
        try {
            ApplicationInfo appInfo =
                pkgMgr.getApplicationInfo(mInstance.getContext().getPackageName(),
                                          PackageManager.GET_META_DATA);
            publisher = appInfo.metaData.getString("pogo_publisher");
            Log.i(TAG, "GetPublisher: " + publisher);
        } catch (Exception e) {
            e.printStackTrace();
            publisher = "<no publisher>";
        }
        return publisher;
    }

    /**
     * getInt falls back to -1 when the key is absent, and the catch also returns "-1", so a
     * missing key and a failed lookup both read as "-1".
     */
    public static String GetHotUpdate() {
        PackageManager pkgMgr = mInstance.getContext().getPackageManager();
        String         hotUpdate;
        try {
            ApplicationInfo appInfo =
                pkgMgr.getApplicationInfo(mInstance.getContext().getPackageName(),
                                          PackageManager.GET_META_DATA);
            hotUpdate = String.valueOf(appInfo.metaData.getInt("pogo_hotupdate", -1));
            Log.i(TAG, "GetHotUpdate: " + hotUpdate);
        } catch (Exception e) {
            e.printStackTrace();
            hotUpdate = "-1";
        }
        return hotUpdate;
    }

    /**
     * Set by script code through CocosAlreadyOK() and never cleared here. Until it is set, onStart
     * and onStop send nothing, so lifecycle events that arrive before then are dropped rather than
     * queued.
     */
    public static boolean CocosAlreadyInitOK = false;

    public static void CocosAlreadyOK() {
        CocosAlreadyInitOK = true;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        if (CocosAlreadyInitOK) {
            Log.d(TAG, "------onStart()");
            ((Cocos2dxActivity)getActivity())
                .runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(
                                   "window.PersistRoot && PersistRoot.onStart();"));
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (CocosAlreadyInitOK) {
            Log.d(TAG, "------onStop()");
            ((Cocos2dxActivity)getActivity())
                .runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(
                                   "window.PersistRoot && PersistRoot.onStop();"));
        }
    }
    
    /**
     * Unlike start and stop, a back press is forwarded without checking CocosAlreadyInitOK. The
     * window.PersistRoot guard inside the script makes the call do nothing when that object is not
     * yet defined.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "------onBackPressed()");

        ((Cocos2dxActivity)getActivity())
            .runOnGLThread(
                () -> Cocos2dxJavascriptJavaBridge.evalString(
                    "window.PersistRoot && PersistRoot.onBackPressed();"));
    }
}
