/*
 * Reads a device IMEI string, choosing the source by Android version: the legacy getDeviceId below
 * API 23, system properties read by reflection on API 23-25, and TelephonyManager.getImei from API
 * 26. The two newer paths fill a map with "imei1" and "imei2" (plus "meid" on the reflection
 * path), and pickImei reduces that map to one value. getImei turns any exception, such as a
 * missing phone-state permission, into an empty string.
 */
package com.lorlator.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ImeiUtils {
    /**
     * Returns null when there is no telephony service, so getImei can return null on API levels
     * below 23.
     */
    public static String getDeviceId(Context context) {
        String imei = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            imei = telephonyManager.getDeviceId();
        }
        return imei;
    }

    /**
     * Prefers imei1 and falls back to imei2 when imei1 is empty; returns "" when both are empty or
     * the map is null. When both are 15 characters, Long.parseLong serves only as a digit check: a
     * non-numeric value throws, and getImei then returns "". Example: imei1 "12345" with a
     * 15-digit imei2 returns imei2.
     */
    private static String pickImei(Map imeiArray) {
        String result = "";
        if (imeiArray != null) {
            String imei1 = (String) imeiArray.get("imei1");
            if (TextUtils.isEmpty(imei1)) {
                String imei2 = (String) imeiArray.get("imei2");
                return TextUtils.isEmpty(imei2) ? result : imei2;
            }
            String imei2 = (String) imeiArray.get("imei2");
            if (imei2 != null) {
                if (imei1.trim().length() == 15 && imei2.trim().length() == 15) {
                    Long.parseLong(imei1.trim());
                    Long.parseLong(imei2.trim());
                } else if (imei1.trim().length() != 15 && imei2.trim().length() == 15) {
                    imei1 = imei2;
                }
            }
            result = imei1;
        }
        return result;
    }

    @SuppressLint("NewApi")
    @TargetApi(23)
    // {imei1: ..., imei2: ..., meid: ...}
    public static Map getImeiMapReflect(Context context) {
        Map result = new HashMap();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> sps = Class.forName("android.os.SystemProperties");
            Method method = sps.getMethod("get", String.class, String.class);
            // Both reads default to "" when the property is unset; a comma-separated value holds
            // one IMEI per SIM slot.
            String imei = (String) method.invoke(null, "ril.gsm.imei", "");
            String meid = (String) method.invoke(null, "ril.cdma.meid", "");

            result.put("meid", meid);
            if (!TextUtils.isEmpty(imei)) {
                // Example: "A,B" gives imei1 A and imei2 B; a single value "A" takes imei2 from
                // getDeviceId(1); "," splits into no parts, so both values come from
                // TelephonyManager.
                String[] imeis = imei.split(",");
                if (imeis == null || imeis.length <= 0) {
                    result.put("imei1", tm.getDeviceId(0));
                    result.put("imei2", tm.getDeviceId(1));
                } else {
                    String imeiOne = imeis[0];
                    if (imeis.length > 1) {
                        result.put("imei1", imeiOne);
                        String imeiTwo = imeis[1];
                        result.put("imei2", imeiTwo);
                    } else {
                        result.put("imei1", imeiOne);
                        result.put("imei2", tm.getDeviceId(1));
                    }
                }
            } else {
                result.put("imei1", tm.getDeviceId(0));
                result.put("imei2", tm.getDeviceId(1));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    @TargetApi(26)
    public static Map getImeiMapApi26(Context context) {
        Map result = new HashMap();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei1 = telephonyManager.getImei(0);
        String imei2 = telephonyManager.getImei(1);
        // When neither slot reports an IMEI, the MEID is stored under imei1 so that pickImei
        // returns it.
        if (!TextUtils.isEmpty(imei1) || !TextUtils.isEmpty(imei2)) {
            result.put("imei1", imei1);
            result.put("imei2", imei2);
        } else {
            String meid = telephonyManager.getMeid();
            result.put("imei1", meid);
        }
        return result;
    }

    public static String getImei(Context context) {
        String result = "";

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                result = getDeviceId(context);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Map imeiArray = getImeiMapReflect(context);
                result = pickImei(imeiArray);
            } else {
                Map imeiArray = getImeiMapApi26(context);
                result = pickImei(imeiArray);
            }
        } catch (Exception e) {
            result = "" ;
        }

        return result;
    }
}
