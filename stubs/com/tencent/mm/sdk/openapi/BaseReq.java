// Stand-in for the WeChat open SDK's request base (old package com.tencent.mm.sdk.openapi.BaseReq).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(WXApiImpl.KEY_COMMAND_TYPE, getType());
        bundle.putString(WXApiImpl.KEY_REQ_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString(WXApiImpl.KEY_REQ_TRANSACTION);
    }
}
