/*
 * Loads the SDK properties file into UpdateConfig, then copies account_mode, fpwd_url and
 * terms_url into AppConfig.
 */
package com.lorlator.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorlator.config.AppConfig;

public class ConfigUtils {

    /**
     * 读取 SDK 配置文件，写入 UpdateConfig 与 AppConfig
     */
    public static void initConfigData(Context context) {
        UpdateConfig.loadConfig(context);
        String accountMode = UpdateConfig.getValue(context, "account_mode");
        // An absent or empty account_mode leaves AppConfig.accountMode unchanged; a non-numeric
        // value makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(accountMode)) {
            AppConfig.accountMode = Integer.parseInt(accountMode);
        }
        AppConfig.FPWD = UpdateConfig.getValue(context, "fpwd_url");
        AppConfig.TERMSOFSERVICEURL = UpdateConfig.getValue(context, "terms_url");
    }
}
