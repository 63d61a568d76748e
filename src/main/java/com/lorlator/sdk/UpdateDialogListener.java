/*
 * Handles clicks in the optional-update dialog. It compares the clicked view's id with ids that
 * AppConfig.resourceId looks up by name on every click.
 */
package com.lorlator.sdk;

import android.util.Log;
import android.view.View;

import com.lorlator.config.AppConfig;
import com.lorlator.view.UpdataDialog;

/**
 * Optional update: "下次再说" closes the dialog, "立即更新" opens the download link.
 */
class UpdateDialogListener implements UpdataDialog.UpdataListener {
    private final SdkInitializer initializer;
    private final String version;

    UpdateDialogListener(SdkInitializer initializer, String version) {
        this.initializer = initializer;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppConfig.resourceId(initializer.context, "next_button_updata", "id")) {
            initializer.updateDialog.dismiss();
        } else if (v.getId() == AppConfig.resourceId(initializer.context, "button_updata", "id")) {
            Log.i("yy", "update to " + version);
            // Uses whatever link the last successful update answer stored in
            // UpdateCallback.downloadUrl.
            initializer.openUrl(UpdateCallback.downloadUrl);
        }
    }
}
