/*
 * Receives callbacks that the WeChat Open SDK delivers to this activity, and closes the activity
 * after each one. onCreate and onNewIntent hand the current intent to an IWXAPI built for
 * Constants.APP_ID. The SDK then calls back onReq for incoming requests, or onResp for the results
 * of earlier calls. onResp logs the outcome and shows a toast for subscription, mini-program and
 * business-view results. For a login result it passes the returned code to the script layer on the
 * GL thread, using ServiceWechat's activity. Every path through onReq and onResp ends in finish(),
 * so the activity never stays on screen.
 */
package com.tellano.mddzfk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tellano.mddzfk.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.cocos2dx.javascript.service.ServiceWechat;
import org.cocos2dx.javascript.service.Wechat.Constants;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "MicroMsg.WXEntryActivity";

    private IWXAPI api;

    private MyHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument, false, is the SDK's checkSignature flag, so the signature of the app
        // that sent the intent is not checked.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);

        // An exception thrown while the SDK parses the launching intent is printed and swallowed,
        // so onCreate still completes normally.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent keeps getIntent() returning the newest intent, because this activity can be
        // reused for a later callback instead of being recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only the get-message and show-message request types are routed. Whatever the type, the
        // activity closes right after.
        switch (req.getType()) {
        case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
            goToGetMsg();
            break;
        case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
            goToShowMsg((ShowMessageFromWX.Req)req);
            break;
        default:
            break;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // result holds a string resource id that is used only in the log line below. The branching
        // that follows is by resp.getType(), not by errCode.
        int result;

        // Any errCode other than these four falls to errcode_unknown.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            result = R.string.errcode_success;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            result = R.string.errcode_cancel;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            result = R.string.errcode_deny;
            break;
        case BaseResp.ErrCode.ERR_UNSUPPORT:
            result = R.string.errcode_unsupported;
            break;
        default:
            result = R.string.errcode_unknown;
            break;
        }

        Log.i(TAG, "onResp: " + getString(result) + ", type=" + resp.getType());

        // These type checks are separate ifs, but each response has one type, so at most one toast
        // is shown.
        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp)resp;
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                                        subscribeMsgResp.openId, subscribeMsgResp.templateID,
                                        subscribeMsgResp.scene, subscribeMsgResp.action,
                                        subscribeMsgResp.reserved);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp)resp;
            String text
                = String.format("openid=%s\nextMsg=%s\nerrStr=%s", launchMiniProgramResp.openId,
                                launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
            WXOpenBusinessView.Resp openBusinessViewResp = (WXOpenBusinessView.Resp)resp;
            String text = String.format(
                "openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", openBusinessViewResp.openId,
                openBusinessViewResp.extMsg, openBusinessViewResp.errStr,
                openBusinessViewResp.businessType);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            WXOpenBusinessWebview.Resp openBusinessWebviewResp = (WXOpenBusinessWebview.Resp)resp;
            // errCode is printed here under the label ret, so this toast shows the raw error code
            // beside the business result.
            String            text = String.format(
                "businessType=%d\nresultInfo=%s\nret=%d", openBusinessWebviewResp.businessType,
                openBusinessWebviewResp.resultInfo, openBusinessWebviewResp.errCode);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }

        // A login response is the only type that forwards data to the script layer. Every other
        // type takes the else branch and only closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = ((SendAuth.Resp)resp).code;

            Log.i(TAG, "onResp: " + code);

            // finish() comes before the callback is queued. The lambda reads nothing from this
            // activity and runs on ServiceWechat's activity instead, so closing here does not drop
            // it.
            finish();

            // escape the code before placing it inside a JS string literal
            String safeCode = code == null ? null : code.replace("\\", "\\\\").replace("'", "\\'");

            // Example: the code ab'c becomes ab\'c, so the script receives
            // getCodeCallback('ab\'c') with the quote kept inside the string. A null code appears
            // as the text null inside the quotes, because String.format prints a null argument
            // that way.
            ServiceWechat.getInstance()
                .getActivity()
                .runOnGLThread(
                    ()
                        -> Cocos2dxJavascriptJavaBridge.evalString(String.format(
                            "window.WechatManager && WechatManager.getInstance() &&  WechatManager.getInstance().getCodeCallback('%s')",
                            safeCode)));
        } else {
            finish();
        }
    }

    private void goToGetMsg() {
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
    }

    private static class MyHandler extends Handler {
        // 持有弱引用WXEntryActivity, GC回收时会被回收掉.
        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity wxEntryActivity) {
            wxEntryActivityWeakReference = new WeakReference<WXEntryActivity>(wxEntryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 are read. The Bundle's result string must be JSON
            // holding openid, access_token, refresh_token and scope. A missing key or malformed
            // text raises JSONException, which is logged instead of rethrown.
            if (msg.what == 1) {
                //从消息对象中获取返回的openid、token和scope
                Bundle data = msg.getData();
                try {
                    JSONObject jo = new JSONObject(data.getString("result"));
                    String openID = jo.getString("openid");
                    String accessToken = jo.getString("access_token");
                    String refreshToken = jo.getString("refresh_token");
                    String scope = jo.getString("scope");

                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    };
}
