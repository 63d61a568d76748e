/*
 * Holds the SDK's process-wide state in public static fields: the app id and key, the session and
 * profile filled in at init and login, the page URLs that login returns, and various flags. Any
 * class reads and writes these fields directly, without locking, and the values last only as long
 * as the process. resourceId looks up layouts, view ids and drawables by name in the host app's
 * package at run time.
 */
package com.lorlator.config;

import android.content.Context;

import java.util.HashMap;

/**
 * SDK 的全局设置与当前会话
 */
public class AppConfig {

	/**
	 * Sent together with appKey on register requests.
	 */
	public static int appId;
	public static String appKey;

	// 会话（初始化与登录时写入）
	public static String Sessid;
	public static String Token;
	public static String uid;
	public static String userName;
	public static String gametoken;
	public static String time;
	public static String avatar;
	public static String nickName;
	public static String loginType;
	public static String bindPhone;
	public static String bindQq;
	public static String isRealName;
	public static String idCard;
	public static String isVisitor;
	// 初始化返回的 token、sessid、qq、phone，以及当前账号（saveMap）
	public static HashMap<String, String> initMap = new HashMap<String, String>();

	// 待查询的订单号
	public static String billno = "";
	public static String verifytype = "";
	public static String is_install;
	public static String BIRTHDAY;
	public static String CASHNEW;
	public static String VISUALS;

	// 页面地址（登录返回，FPWD 与 TERMSOFSERVICEURL 来自配置文件）
	public static String USERURL;
	public static String ORDERURL;
	public static String LIBAOURL;
	public static String SERVICEURL;
	public static String TUIJIANURL;
	public static String SHAREURL;
	public static String ANNOUNCEMENTURL;
	public static String ACTIVITYURL;
	public static String AUTHENTICATION;
	public static String FPWD;
	public static String TERMSOFSERVICEURL;

	public static boolean isShow;
	// 为 true 时登录页自动登录已保存的账号，切换账号时置为 false
	public static boolean ISACCOUNT = true;
	public static boolean showfloat;
	public static boolean ispay;
	public static boolean isnopay;
	public static boolean payServiceReady;
	// 1: 只保存一个账号
	public static int accountMode;
	public static String firstFloatFlag = "0";
	public static String secondFloatFlag = "0";

	/**
	 * 记下当前账号
	 */
	public static void saveMap(String account, String pwd, String uid) {
		// Each call overwrites the same three keys, so initMap holds only the latest account next
		// to the values from init.
		initMap.put("account", account);
		initMap.put("pwd", pwd);
		initMap.put("uid", uid);
	}

	/**
	 * 按名字查资源 id
	 */
	public static int resourceId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource has that name and type in the app's package,
		// and findViewById(0) finds no view.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
