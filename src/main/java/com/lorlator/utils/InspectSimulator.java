/*
 * Reports an emulator when a Build fingerprint, model, manufacturer, hardware or product value
 * matches one of the listed markers. The checks are prefix, substring or exact comparisons, and
 * they stop at the first match.
 */
package com.lorlator.utils;

import android.content.Context;
import android.os.Build;

/**
 * 按 Build 信息判断是否模拟器
 */
public class InspectSimulator {

    public static boolean isSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
