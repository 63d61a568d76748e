/*
 * Turns the update answer into one SdkInitializer.handleInitResult call. When result is true it
 * passes true with the upgrade type, version and description; in every other case it passes false
 * with nulls. The url is saved in the static downloadUrl before that call, so the dialog listeners
 * can read it.
 */
package com.lorlator.sdk;

import android.util.Log;

import com.lorlator.http.CallBackString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of SdkUpdate (result, msg, appUpgradeType, appVersion, upgradeDescription, url).
 * result true means there is an update; its download link is kept for the dialog listeners.
 */
class UpdateCallback extends CallBackString {
    /**
     * Static and shared by both dialog listeners; it keeps the last link set, and a later false
     * answer does not clear it.
     */
    static String downloadUrl;
    private final SdkInitializer initializer;

    UpdateCallback(SdkInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onResponse(String result) {
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.optBoolean("result")) {
                    // getString throws when url or appUpgradeType is missing, which sends the
                    // answer down the false path. appVersion and upgradeDescription fall back to
                    // empty strings through optString.
                    downloadUrl = json.getString("url");
                    initializer.handleInitResult(true, json.getString("appUpgradeType"),
                            json.optString("appVersion"), json.optString("upgradeDescription"));
                    return;
                }
                Log.i("yy", "update: " + json.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initializer.handleInitResult(false, null, null, null);
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.i("yy", "update failure: " + code + " " + msg);
        initializer.handleInitResult(false, null, null, null);
    }
}
