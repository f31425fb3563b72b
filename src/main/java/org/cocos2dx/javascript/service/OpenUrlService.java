/*
 * Opens another app chosen by the prefix of a string passed from the script layer, or tells the
 * script the string cannot be opened. Only the prefix is checked and the rest is ignored. A weixin
 * or mqq prefix starts a fixed launcher activity of a hard-coded app package, on the UI thread.
 * When that app is missing, or neither prefix matches, the script's OpenUrlManager.canNotOpenUrl()
 * is called.
 */
package org.cocos2dx.javascript.service;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

// OpenUrl
public class OpenUrlService extends SDKClass {
    private static final String TAG = "OpenUrlService";
    private static OpenUrlService mInstance;

    private Cocos2dxActivity getActivity() {
        return (Cocos2dxActivity)getContext();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mInstance = this;
        Log.i(TAG, "init: ");
    }

    /**
     * urlString must not be null. Example: any string starting with mqq opens the same activity
     * whatever follows. An empty string matches neither prefix and reports canNotOpenUrl.
     */
    static void openUrl(final String urlString) {
        Log.i(TAG, "openUrl: " + urlString);
        if (urlString.startsWith("weixin")) {
            mInstance.getActivity().runOnUiThread(() -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp =
                        new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    mInstance.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // ActivityNotFoundException means the target package or component is not
                    // installed. The failure is reported to the script on the GL thread.
                    mInstance.getActivity().runOnGLThread(
                        ()
                            -> Cocos2dxJavascriptJavaBridge.evalString(
                                "OpenUrlManager.getInstance().canNotOpenUrl();"));
                }
            });
        } else if (urlString.startsWith("mqq")) {
            mInstance.getActivity().runOnUiThread(() -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName(
                        "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    mInstance.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    mInstance.getActivity().runOnGLThread(
                        ()
                            -> Cocos2dxJavascriptJavaBridge.evalString(
                                "OpenUrlManager.getInstance().canNotOpenUrl();"));
                }
            });
        } else {
            // No launch is attempted for any other prefix; the script is told right away.
            Cocos2dxJavascriptJavaBridge.evalString(
                "OpenUrlManager.getInstance().canNotOpenUrl();");
        }
    }
}
