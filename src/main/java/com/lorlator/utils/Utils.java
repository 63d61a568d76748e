/*
 * Static helpers: request signing and URL building, channel lookup, session storage in the private
 * preferences file "game", pending-order reset, and manifest meta-data reads. Several methods read
 * or write static fields of AppConfig and YyApi directly, so they depend on and change shared SDK
 * state.
 */
package com.lorlator.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.model.LoginMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    // 读取 APK 末尾渠道信息的密钥
    private static final String CHANNEL_KEY = "lorlator";

    /**
     * 签名：按键排序的 k=v&k=v… 之后接上 key，取 MD5；值为 null 时按空串
     */
    public static String getmap(HashMap<String, String> map, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural order, e.g. {b=2, a=1} with key K hashes "a=1&b=2K"; a
        // null map key makes the copy throw.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return SecurityUtils.getMD5Str(sb.toString() + key);
    }

    /**
     * 渠道：APK 末尾写入的渠道，没有时用配置文件里的
     */
    public static String getAgent(Context context) {
        return ApkTrailerReader.getChannelOrDefault(context, CHANNEL_KEY, UpdateConfig.getConfigAgent(context));
    }

    /**
     * 去掉小数末尾的 0 和小数点，"6.00" -> "6"，"6.50" -> "6.5"
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed, so "600" keeps its zeros
        // and ".50" is returned unchanged; "6.0" becomes "6." and then "6".
        if (s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("\\.$", "");
        }
        return s;
    }

    /**
     * 是否有外部存储写权限
     */
    public static boolean hasPermission(Activity activity) {
        return activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 登录成功后把会话保存到 "game"
     */
    public static void savePreferencegameuser(Context context, LoginMessage loginMessage) {
        SharedPreferences.Editor editor = context.getSharedPreferences("game", Context.MODE_PRIVATE).edit();
        // The session fields come from AppConfig, while uid, gametoken, time and gameurl come from
        // loginMessage, so AppConfig must already hold the new session.
        editor.putString("sessid", AppConfig.Sessid);
        editor.putString("token", AppConfig.Token);
        editor.putString("uid", loginMessage.getUid());
        editor.putString("userName", AppConfig.userName);
        editor.putString("gametoken", loginMessage.getGametoken());
        editor.putString("time", loginMessage.getTime());
        editor.putString("gameurl", loginMessage.getGameurl());
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    /**
     * 从 "game" 取回会话中还没有的项
     *
     * @return sessid
     */
    public static String getPreferencegame(Context context) {
        SharedPreferences sp = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        // Each field is filled only when it is empty, so values already in memory win over stored
        // ones; gameurl is left to getGameurlPreference.
        if (TextUtils.isEmpty(AppConfig.Sessid)) AppConfig.Sessid = sp.getString("sessid", "");
        if (TextUtils.isEmpty(AppConfig.Token)) AppConfig.Token = sp.getString("token", "");
        if (TextUtils.isEmpty(AppConfig.uid)) AppConfig.uid = sp.getString("uid", "");
        if (TextUtils.isEmpty(AppConfig.userName)) AppConfig.userName = sp.getString("userName", "");
        if (TextUtils.isEmpty(AppConfig.gametoken)) AppConfig.gametoken = sp.getString("gametoken", "");
        if (TextUtils.isEmpty(AppConfig.time)) AppConfig.time = sp.getString("time", "");
        return AppConfig.Sessid;
    }

    public static String getGameurlPreference(Context context) {
        return context.getSharedPreferences("game", Context.MODE_PRIVATE).getString("gameurl", "");
    }

    /**
     * 订单已查到结果（或切换账号）：清掉待查订单，补单计数从头开始
     */
    public static void cleanCheckPayData(String billno) {
        Log.i("yy", "cleanCheckPayData " + billno);
        // The billno argument is only logged; the pending order is cleared whatever value is
        // passed.
        AppConfig.billno = "";
        YyApi.checkPay_num = 0;
        YyApi.RoleinfocheckPay_num = 0;
        YyApi.RoleinfocheckPay_time = 10000;
    }

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * @return 系统内存不足时为 true
     */
    public static boolean checkMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // lowMemory is the system's own threshold flag, not a measure of this app's usage.
        return info.lowMemory;
    }

    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Bundle metaData(Context context) {
        try {
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none; returning an empty Bundle lets
            // callers get defaults without checking for null.
            return bundle == null ? new Bundle() : bundle;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    private static String metaString(Context context, String name) {
        Object value = metaData(context).get(name);
        // Values of any type, such as numbers, are returned through toString; an absent name gives
        // an empty string.
        return value == null ? "" : value.toString();
    }

    public static String getWxShareAppid(Context context, String name) {
        return metaString(context, name);
    }

    public static String getShare_ID(Context context, String name) {
        return metaString(context, name);
    }

    public static int getMetaGcidValueint(Context context, String name) {
        // Bundle.getInt returns 0 when the name is absent or holds a value that is not an int.
        return metaData(context).getInt(name);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 把 map 的各项编码后接到 url 后面
     */
    public static String appendUrl(String url, Map<String, Object> map) {
        StringBuilder sb = new StringBuilder(url);
        // Uses & when the url already has a query, e.g. "x?p=1" plus {k="a b"} gives
        // "x?p=1&k=a+b", since URLEncoder turns a space into +. Parameters follow the map's
        // iteration order.
        String sep = url.contains("?") ? "&" : "?";
        try {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
                sep = "&";
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * @return 10 位的秒级时间戳
     */
    public static String getTimefor10() {
        // Integer division drops the milliseconds.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
