package com.lorlator.sdk;

import android.content.Context;

import com.lorlator.http.CallBackString;

/**
 * Start-up requests: init info and update info, sent through LorlaTor.
 */
public class InitApi {
    private static InitApi instance;

    private InitApi() {
    }

    public static InitApi getInstance() {
        if (instance == null) {
            instance = new InitApi();
        }
        return instance;
    }

    /**
     * @param pkverion sent as "ver"; the caller passes the channel (agent), as every other request does
     */
    public void requestInit(Context context, int appId, String sign, String pkverion, CallBackString callback) {
        LorlaTor.get().startInit(context, appId, sign, pkverion, callback);
    }

    public void requestUpdate(Context context, int appId, String sign, String pkverion, CallBackString callback) {
        LorlaTor.get().startUpdateApp(context, appId, sign, pkverion, callback);
    }
}
