// Stand-in for the ByteDance analytics SDK (com.bytedance.applog, "AppLog"): page sessions. There is
// no analytics host here, so each event is written to the log.
package com.bytedance.applog;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class AppLog {

    static final String TAG = "AppLog";

    private static String resumedPage;
    private static long resumedAt;

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
        resumedAt = SystemClock.elapsedRealtime();
        Log.i(TAG, "page start: " + resumedPage);
    }

    public static void onPause(Context context) {
        String page = context.getClass().getName();
        if (page.equals(resumedPage)) {
            Log.i(TAG, "page end: " + page + " duration=" + (SystemClock.elapsedRealtime() - resumedAt) + "ms");
            resumedPage = null;
        } else {
            Log.i(TAG, "page end: " + page);
        }
    }
}
