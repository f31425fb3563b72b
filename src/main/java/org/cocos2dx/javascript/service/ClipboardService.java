/*
 * Copies text to, and reads text from, the system clipboard for the script layer. Both static
 * methods use the ClipboardManager that init fetches and stores on the static instance, so init
 * must run first.
 */
package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

// 复制粘贴
public class ClipboardService extends SDKClass {
    private static final String TAG = "ClipboardService";
    private static ClipboardService mInstance;
    public ClipboardManager clipboard;
    private Activity getActivity() {
        return (Activity)getContext();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mInstance = this;
        Log.i(TAG, "init: ");

        clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public static void CopyToClipboard(String text) {
        Log.i(TAG, "CopyToClipboard: " + text);

        // The clip label is null; callers get back only the text.
        ClipData clip = ClipData.newPlainText(null, text);
        mInstance.clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns "" when the clipboard is empty or its first item has no text. Only that first item
     * is read, even when the clip holds several.
     */
    public static String PasteFromClipboard() {
        Log.i(TAG, "PasteFromClipboard: " );

        ClipData clip = mInstance.clipboard.getPrimaryClip();
        String ret = "";        
        if (clip != null && clip.getItemCount() > 0) {
            // items holding a URI or an intent have no text
            CharSequence text = clip.getItemAt(0).getText();
            if (text != null) {
                ret = text.toString();
            }
        }
        return ret;
    }
}
