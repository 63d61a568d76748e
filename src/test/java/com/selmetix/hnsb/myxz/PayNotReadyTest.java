/*
 * Checks the order in which pay refuses: before init it answers not-inited, and after init with no
 * network it answers unavailable without sending an order request.
 */
package com.selmetix.hnsb.myxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class PayNotReadyTest extends SdkTestBase {
    @Test
    public void payAnswersNotInitedThenNoNetwork() {
        ((EditText) game.findViewById(R.id.payyuan)).setText("6");
        click(R.id.paybt);
        assertEquals("2:The sdk is not inited.", text(R.id.info));

        ((TextView) game.findViewById(R.id.info)).setText("");
        initSdk();
        // The network goes away only after init succeeded.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.paybt);
        assertEquals("0:The network now is unavailable", text(R.id.info));
        assertNull(server.lastRequest("/Api/Member/CenterTopayNew"));
    }
}
