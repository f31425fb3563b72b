// Stand-in for the Cocos engine's script bridge, which is not rebuilt here: there is no script
// engine, so evalString logs the script it was given for a run or a test to read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "JsBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
