// Stand-in for the WeChat open SDK's answer base (old package com.tencent.mm.sdk.openapi.BaseResp).
// errCode: 0 ok, -2 cancelled by the user, -3 send failed, -4 auth denied, -6 bad signature.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(WXApiImpl.KEY_RESP_ERRCODE);
        errStr = bundle.getString(WXApiImpl.KEY_RESP_ERRSTR);
        transaction = bundle.getString(WXApiImpl.KEY_RESP_TRANSACTION);
    }
}
