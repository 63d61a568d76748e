/*
 * Click handler for the forced-update dialog. Any click logs the target version and asks
 * SdkInitializer to open the download link stored by UpdateCallback.
 */
package com.lorlator.sdk;

import android.util.Log;
import android.view.View;

import com.lorlator.view.UpdataDialog;

/**
 * Forced update: the button opens the download link and the dialog stays.
 */
class ForceUpdateDialogListener implements UpdataDialog.UpdataListener {
    private final SdkInitializer initializer;
    private final String version;

    ForceUpdateDialogListener(SdkInitializer initializer, String version) {
        this.initializer = initializer;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        Log.i("yy", "force update to " + version);
        // Reads the static link at click time, so it needs an earlier successful update answer to
        // have set it.
        initializer.openUrl(UpdateCallback.downloadUrl);
    }
}
