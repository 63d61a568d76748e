/*
 * Loads the assets properties file into a static Properties and serves values by key. If nothing
 * has been loaded yet, the first lookup loads it.
 */
package com.lorlator.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SDK 配置文件 assets/lorlator_config.properties
 */
public class UpdateConfig {

    public static final String CONFIG_FILE = "lorlator_config.properties";
    private static Properties config;

    public static void loadConfig(Context context) {
        Properties p = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            p.load(in);
            in.close();
        } catch (IOException e) {
            Log.i("yy", "缺少配置文件 " + CONFIG_FILE);
        }
        // A missing file still leaves an empty Properties, so later lookups return their defaults
        // and the file is not read again.
        config = p;
    }

    private static String get(Context context, String key, String defaultValue) {
        if (config == null) {
            loadConfig(context);
        }
        // The default is never null, so the result is never null; trim removes surrounding spaces.
        return config.getProperty(key, defaultValue).trim();
    }

    /**
     * 未传入初始化渠道时使用的渠道（agent）
     */
    public static String getConfigAgent(Context context) {
        return get(context, "agent", "");
    }

    /**
     * 是否把账号列表另存到外部存储
     */
    public static boolean isSdBackupEnabled(Context context) {
        // Only the exact text true turns this on; TRUE or yes count as false.
        return "true".equals(get(context, "sd_backup", "false"));
    }

    static String getValue(Context context, String key) {
        return get(context, key, "");
    }
}
