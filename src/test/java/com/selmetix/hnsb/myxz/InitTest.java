/*
 * Runs init against the test server and checks both what was sent (appid, session id, OAID) and
 * what was kept in AppConfig. It then drives the update dialog that init shows when the server
 * announces a newer version, in its optional and its forced form.
 */
package com.selmetix.hnsb.myxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorlator.config.AppConfig;
import com.lorlator.utils.DeviceInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InitTest extends SdkTestBase {
    /**
     * The download link the server announces; the forced test expects it as the data of the VIEW
     * intent.
     */
    private static final String APK = "https://dl.gamesdk.example/game-2.0.apk";

    @Test
    public void initReportsSuccessAndKeepsTheSession() {
        assertEquals("1: sdk init success", initSdk());
        assertEquals("1001", server.lastRequest("/Api/Common/SdkInit").get("appid"));
        // The session id comes from the init answer and must be echoed back in the SdkUpdate
        // request.
        assertEquals(false, AppConfig.Sessid == null || AppConfig.Sessid.isEmpty());
        assertEquals("1", AppConfig.is_install);
        assertEquals(AppConfig.Sessid, server.lastRequest("/Api/Common/SdkUpdate").get("sessid"));
        String oaid = new DeviceInfo(game).getOaid();
        assertNotNull(oaid);
        assertEquals(oaid, server.lastRequest("/Api/Common/SdkInit").get("oaid"));
        assertEquals("https://api.gamesdk.example/Home/Member/terms", AppConfig.TERMSOFSERVICEURL);
    }

    @Test
    public void optionalUpdateShowsADialogThatCanBePutOff() {
        // The second argument picks the mode: with "2" the put-off button is visible, and with "1"
        // it is gone.
        server.setUpdate("2.0", "2", "新版本", APK);
        assertEquals("1: sdk init success", initSdk());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View next = dialog.findViewById(R.id.next_button_updata);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // Tapping the put-off button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateShowsADialogWhoseButtonOpensTheLink() {
        server.setUpdate("2.0", "1", "必须更新", APK);
        assertEquals("1: sdk init success", initSdk());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.next_button_updata).getVisibility());
        dialog.findViewById(R.id.button_updata).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(APK, intent.getDataString());
        // The forced dialog is still showing after it has opened the link.
        assertTrue(dialog.isShowing());
    }
}
