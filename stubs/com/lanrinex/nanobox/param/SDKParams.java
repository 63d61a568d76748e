// Stand-in for the NaNo aggregation framework's (com.lanrinex.nanobox) SDKParams: the plug-in's
// settings (sb_appId, sb_appKey, ...) read from the properties file the app ships in its assets.
package com.lanrinex.nanobox.param;

import android.content.Context;

import com.lanrinex.nanobox.log.NaNoLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class SDKParams {

    public static final String CONFIG_FILE = "nanobox_config.properties";

    private final Properties properties = new Properties();

    public SDKParams(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            NaNoLog.d("NaNoSDK", "cannot read assets/" + CONFIG_FILE + ": " + e);
        }
    }

    /** The value for the key, or null when the config file does not hold it. */
    public String getString(String key) {
        return properties.getProperty(key);
    }
}
