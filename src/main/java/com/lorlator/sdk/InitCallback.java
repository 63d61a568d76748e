/*
 * Parses the init answer. When the text is a JSON object whose result is true, it stores
 * is_install in AppConfig, converts the same text with JSONParse.parseInit and passes the
 * LoginInfo to SdkInitializer.saveLoginInfo. A null text, a false result, malformed JSON or a
 * transport failure instead ends in handleInitResult(false, null, null, null).
 */
package com.lorlator.sdk;

import android.util.Log;

import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.http.JSONParse;
import com.lorlator.model.LoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of SdkInit: keeps the login info, or takes the failure path of SdkInitializer.
 */
class InitCallback extends CallBackString {
    private final SdkInitializer initializer;

    InitCallback(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onResponse(String result) {
        if (result != null) {
            try {
                JSONObject answer = new JSONObject(result);
                if (answer.optBoolean("result")) {
                    // 本机首次安装（服务器首次见到此设备）
                    AppConfig.is_install = answer.optString("is_install");
                    // parseInit parses the raw string a second time; a JSONException thrown here
                    // also ends in the failure call below.
                    LoginInfo loginInfo = (LoginInfo) JSONParse.parseInit(result);
                    initializer.saveLoginInfo(loginInfo);
                    // Returning skips the failure call, because the success path carries on
                    // through saveLoginInfo.
                    return;
                }
                Log.i("yy", "init: " + answer.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a null text, a false result, or a parse error caught above.
        initializer.handleInitResult(false, null, null, null);
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.i("yy", "init failure: " + code + " " + msg);
        initializer.handleInitResult(false, null, null, null);
    }
}
