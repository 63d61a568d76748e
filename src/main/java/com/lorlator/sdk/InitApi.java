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
     * @param agent the channel, sent as "ver", as in every other request
     */
    public void requestInit(Context context, int appId, String sign, String agent, CallBackString callback) {
        LorlaTor.get().startInit(context, appId, sign, agent, callback);
    }

    public void requestUpdate(Context context, int appId, String sign, String agent, CallBackString callback) {
        LorlaTor.get().startUpdateApp(context, appId, sign, agent, callback);
    }
}
