// Stand-in for the NaNo aggregation framework's (com.lanrinex.nanobox) log helper.
package com.lanrinex.nanobox.log;

import android.util.Log;

public class NaNoLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
