/*
 * Plays the WeChat app against WXEntryActivity. Each test starts the game, has the SDK's
 * MMessageActV2 start WXEntryActivity with a response or request bundle, and captures that intent.
 * It then builds the activity from the intent and reads the results from its finishing state, the
 * log and the latest toast.
 */
package com.tellano.mddzfk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The test plays the WeChat app, building its intents with the SDK's own public classes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startGame() {
        // The game runs first so ServiceWechat's static instance holds a live game activity while
        // WXEntryActivity is open.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Sends the bundle as WeChat does and gives the intent that WXEntryActivity would get. */
    private Intent fromWechat(Bundle bundle) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return intent;
    }

    private static Bundle bundleOf(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return bundle;
    }

    private WXEntryActivity open(Intent intent) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        // Idling the main looper runs the tasks posted there, which is where runOnGLThread puts
        // script calls, so the bridge log is complete before the assertions read it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void loginCodeReachesScriptEscaped() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code c0d'e\1 carries a quote and a backslash; the expected script has it as
        // c0d\'e\\1, each one escaped with a backslash inside the single-quoted argument.
        resp.code = "c0d'e\\1";

        assertTrue(open(fromWechat(bundleOf(resp))).isFinishing());
        assertTrue(logged("MicroMsg.WXEntryActivity", "onResp: Succeeded"));
        assertTrue(logged(Cocos2dxJavascriptJavaBridge.TAG,
                          "WechatManager.getInstance().getCodeCallback('c0d\\'e\\\\1')"));
    }

    @Test
    public void intentNotFromWechatIsRefused() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "stolen";
        // This intent is built directly, without MMessageActV2 or the token extra, so
        // WXEntryActivity must neither finish nor pass the code to script.
        Intent bare = new Intent(app, WXEntryActivity.class).putExtras(bundleOf(resp));

        assertFalse(open(bare).isFinishing());
        assertFalse(logged(Cocos2dxJavascriptJavaBridge.TAG, "getCodeCallback"));
    }

    @Test
    public void otherResponsesAndRequestsOnlyFinish() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.extMsg = "back";

        // A cancelled mini-program launch still finishes the activity, logs the cancel text and
        // shows a toast that includes extMsg.
        assertTrue(open(fromWechat(bundleOf(resp))).isFinishing());
        assertTrue(logged("MicroMsg.WXEntryActivity", "onResp: Cancelled by the user"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("extMsg=back"));

        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        // A request from WeChat, rather than a response, also finishes, and no WechatManager
        // script is run.
        assertTrue(open(fromWechat(bundle)).isFinishing());
        assertFalse(logged(Cocos2dxJavascriptJavaBridge.TAG, "WechatManager"));
    }
}
