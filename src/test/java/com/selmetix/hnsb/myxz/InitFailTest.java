/*
 * Checks that SDK init fails when there is no active network, and that the login and pay buttons
 * then show the not-inited message in the info view instead of going on.
 */
package com.selmetix.hnsb.myxz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;

public class InitFailTest extends SdkTestBase {
    @Test
    public void initWithoutAccountOrNetworkFailsAndLoginIsRefused() {
        // Clearing the active network info makes the device look offline before init runs.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("2:sdk init fail", initSdk());
        click(R.id.loginbt);
        assertEquals("2:The sdk is not inited.", text(R.id.info));
    }

    @Test
    public void payBeforeInitIsRefused() {
        ((EditText) game.findViewById(R.id.payyuan)).setText("6");
        click(R.id.paybt);
        assertEquals("2:The sdk is not inited.", text(R.id.info));
    }
}
