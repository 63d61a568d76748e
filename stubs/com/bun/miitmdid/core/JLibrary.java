// Stand-in for the MSA device-id SDK (com.bun.miitmdid, "miit_mdid"): JLibrary.InitEntry loads the
// SDK's native library in the application's attachBaseContext. This stand-in has no library to
// load (MdidSdkHelper is plain Java), so it only records the call in the log.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context ctx) {
        Log.d("MdidSdk", "InitEntry " + ctx.getPackageName());
    }
}
