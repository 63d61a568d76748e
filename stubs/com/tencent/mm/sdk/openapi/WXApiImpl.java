// Stand-in for the WeChat open SDK (old package com.tencent.mm.sdk.openapi): the IWXAPI that
// WXAPIFactory makes. It talks to the WeChat app (package com.tencent.mm, a host this machine
// lacks) by intents, with these extras:
//
// Request, sendReq -> WeChat (explicit activity com.tencent.mm/.plugin.base.stub.WXEntryActivity):
//   _wxapi_command_type (int)            request type; 2 = SendMessageToWX
//   _wxapi_basereq_transaction (String)  the caller's transaction
//   _wxapi_sendmessagetowx_req_scene (int) 0 = chat (WXSceneSession), 1 = moments (WXSceneTimeline)
//   _wxobject_title, _wxobject_description (String), _wxobject_thumbdata (byte[])
//   _wxwebpageobject_webpageUrl (String) the shared page
//   _mmessage_appId (String)             the app id given to registerApp (else to createWXAPI)
//   _mmessage_appPackage (String)        the caller's package; WeChat answers to
//                                        <that package>.wxapi.WXEntryActivity
// Registration, registerApp -> WeChat (broadcast com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER
//   to package com.tencent.mm): _mmessage_appId, _mmessage_appPackage.
//
// Answer, WeChat -> the app's WXEntryActivity, read by handleIntent:
//   _wxapi_baseresp_errcode (int)        present = an answer to the SendMessageToWX request:
//                                        0 ok, -2 cancelled, -3 send failed, -4 auth denied, -6 bad signature
//   _wxapi_baseresp_errstr (String), _wxapi_baseresp_transaction (String)
//   -> handler.onResp(SendMessageToWX.Resp)
// A request from WeChat carries _wxapi_command_type (and _wxapi_basereq_transaction) and no
// errcode -> handler.onReq. An intent with neither is not WeChat's: handleIntent returns false.
//
// createWXAPI's checkSignature: the real SDK checks WeChat's signing certificate; there is no WeChat
// build here to check against, so the flag is not used.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

class WXApiImpl implements IWXAPI {

    static final String TAG = "WXApi";

    static final String WX_PACKAGE = "com.tencent.mm";
    static final String WX_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
    static final String ACTION_REGISTER = "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER";

    static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    static final String KEY_REQ_TRANSACTION = "_wxapi_basereq_transaction";
    static final String KEY_RESP_ERRCODE = "_wxapi_baseresp_errcode";
    static final String KEY_RESP_ERRSTR = "_wxapi_baseresp_errstr";
    static final String KEY_RESP_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String KEY_SCENE = "_wxapi_sendmessagetowx_req_scene";
    static final String KEY_TITLE = "_wxobject_title";
    static final String KEY_DESCRIPTION = "_wxobject_description";
    static final String KEY_THUMBDATA = "_wxobject_thumbdata";
    static final String KEY_WEBPAGE_URL = "_wxwebpageobject_webpageUrl";
    static final String KEY_APP_ID = "_mmessage_appId";
    static final String KEY_APP_PACKAGE = "_mmessage_appPackage";

    private final Context context;
    private String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        if (!isWXAppInstalled()) {
            Log.w(TAG, "registerApp: WeChat is not installed");
            return false;
        }
        Intent intent = new Intent(ACTION_REGISTER);
        intent.setPackage(WX_PACKAGE);
        intent.putExtra(KEY_APP_ID, appId);
        intent.putExtra(KEY_APP_PACKAGE, context.getPackageName());
        context.sendBroadcast(intent);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Intent intent = new Intent();
        intent.setClassName(WX_PACKAGE, WX_ENTRY);
        intent.putExtras(bundle);
        intent.putExtra(KEY_APP_ID, appId);
        intent.putExtra(KEY_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "sendReq: WeChat is not installed");
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null)
            return false;
        Bundle extras = intent.getExtras();
        if (extras == null)
            return false;
        if (extras.containsKey(KEY_RESP_ERRCODE)) {
            handler.onResp(new SendMessageToWX.Resp(extras));
            return true;
        }
        if (extras.containsKey(KEY_COMMAND_TYPE)) {
            handler.onReq(new IncomingReq(extras));
            return true;
        }
        return false;
    }

    /** A request WeChat sends to the app; its type is the one the intent carries. */
    private static class IncomingReq extends BaseReq {
        private final int type;

        IncomingReq(Bundle bundle) {
            type = bundle.getInt(KEY_COMMAND_TYPE);
            fromBundle(bundle);
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
