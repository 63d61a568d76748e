/*
 * Obtains the device OAID through MdidSdkHelper and records in YyApplication whether OAID is
 * supported. initOaid starts the SDK with this object as listener and maps the returned code to
 * the support flag. The SDK reports back through OnSupport, which forwards the OAID string to the
 * OaidCallback given to the constructor.
 */
package com.lorlator.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lorlator.common.YyApplication;

public class OaidHelper implements IIdentifierListener {

    private OaidCallback oaidCallback;

    public OaidHelper(OaidCallback oaidCallback) {
        this.oaidCallback = oaidCallback;
    }

    private int initSdk(Context ctx) {
        return MdidSdkHelper.InitSdk(ctx, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier ends the call without notifying the callback.
        if (supplier == null) {
            return;
        }

        String oaid = supplier.getOAID();
        if (oaidCallback != null) {
            oaidCallback.OnIdsAvalid(oaid);
        }
    }

    /**
     * 初始化 OAID SDK，并按返回值设置是否支持 OAID
     */
    public void initOaid(Context context) {
        int retCode = initSdk(context);
        // Codes 1008611, 1008612, 1008613 and 1008615 mark OAID as unsupported; 1008614 and any
        // other code mark it as supported.
        if (retCode == 1008612) {
            YyApplication.setIsSupportOaid(false);
        } else if (retCode == 1008613) {
            YyApplication.setIsSupportOaid(false);
        } else if (retCode == 1008611) {
            YyApplication.setIsSupportOaid(false);
        } else if (retCode == 1008614) {
            YyApplication.setIsSupportOaid(true);
        } else if (retCode == 1008615) {
            YyApplication.setIsSupportOaid(false);
        } else {
            YyApplication.setIsSupportOaid(true);
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(retCode));
    }
}
