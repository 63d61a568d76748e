// Stand-in for the MSA device-id SDK (com.bun.miitmdid.core.MdidSdkHelper): answers like a device
// that supports OAID. The OAID is derived from the device: a name-based UUID of
// Settings.Secure.ANDROID_ID and the package name, so it is stable per device and app.
// InitSdk returns 0 when the ids were handed to the listener; the real SDK's error codes are
// 1008611 (maker not supported), 1008612 (device not supported), 1008613 (config file failed),
// 1008614 (answer comes later), 1008615 (reflection failed).
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context ctx, boolean isGetIds, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes((androidId + ":" + ctx.getPackageName())
                .getBytes(StandardCharsets.UTF_8)).toString();
        if (isGetIds && listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return 0;
    }
}
