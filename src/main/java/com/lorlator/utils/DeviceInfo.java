/*
 * Collects device and app identifiers for requests. It reads Build fields, system services,
 * settings and network interfaces through the stored application context on every call, with no
 * caching. Getters that catch an exception return an empty string, except getUa, which falls back
 * to the http.agent system property. getImei and getOaid just delegate to ImeiUtils and
 * YyApplication.
 */
package com.lorlator.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.lorlator.common.YyApplication;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 请求里带的设备信息；缺少权限时对应项为空串
 */
public class DeviceInfo {

    private Context context;

    public DeviceInfo(Context context) {
        // Stores the application context, so this object does not keep a reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // 由 ANDROID_ID 得出，同一设备同一应用不变
    public String getUuid() {
        // nameUUIDFromBytes builds a version 3 UUID from the MD5 of the id's bytes in the default
        // charset, so the same id always gives the same UUID.
        return UUID.nameUUIDFromBytes(getSystemId().getBytes()).toString();
    }

    public String getImei() {
        return ImeiUtils.getImei(context);
    }

    public String getDeviceScreen() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 display gives "1080x2340"; the values come from the current
        // resources, so they can swap with orientation.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public String getSerialId() {
        try {
            // From API 26 on, Build.getSerial needs permission, hence the SecurityException catch;
            // older releases read the Build.SERIAL field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getNativePhoneNumber() {
        try {
            return telephony().getLine1Number();
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.BRAND + " " + Build.DISPLAY;
    }

    public String getSystemVer() {
        return Build.VERSION.RELEASE;
    }

    public String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getImsi() {
        try {
            return telephony().getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the interface named wlan0 that has a hardware address counts; if none
                // matches, the result is an empty string.
                if (ni.getName().equalsIgnoreCase("wlan0") && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes 0A
                        // 1B give "0A:1B:", and the last colon is cut off below.
                        sb.append(String.format("%02X:", b));
                    }
                    return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String getUa(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    public String getOaid() {
        return YyApplication.getOaid();
    }

    public String getSystemId() {
        // ANDROID_ID can come back null; it is mapped to an empty string so getUuid can call
        // getBytes.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
