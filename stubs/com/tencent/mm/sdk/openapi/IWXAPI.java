// Stand-in for the WeChat open SDK's API (old package com.tencent.mm.sdk.openapi.IWXAPI). The
// intent protocol with the WeChat app is described at the top of WXApiImpl.java.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Registers the app id with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to the WeChat app; false when no WeChat app takes it. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer (or request) from the intent and calls handler.onResp (or onReq). */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
