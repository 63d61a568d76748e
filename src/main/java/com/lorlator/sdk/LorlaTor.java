/*
 * Builds and sends the SDK's signed HTTP requests: start-up, update check, SMS codes, register,
 * login, logout, password reset, pay list, pay orders, order check, real-name check, role
 * reporting and sharing. Each public method fills a fresh HashMap of string fields. It then adds a
 * sign computed from those fields and passes the map, a fixed URL and the caller's CallBackString
 * to WebApi.startThreadRequest. Most methods read AppConfig.Sessid and AppConfig.Token, so they
 * carry whatever login data was last stored there. The single instance shares one lazily built
 * DeviceInfo and the server name last given to startRoleinfo, which the pay requests reuse.
 */
package com.lorlator.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.lorlator.config.AppConfig;
import com.lorlator.config.WebApi;
import com.lorlator.http.CallBackString;
import com.lorlator.utils.DeviceInfo;
import com.lorlator.utils.InspectSimulator;
import com.lorlator.utils.SecurityUtils;
import com.lorlator.utils.Utils;

import java.util.HashMap;

public class LorlaTor {
	public static String LOGTAG = "SDK";
	/**
	 * The one shared instance, created on the first get() call and kept from then on.
	 */
	private static LorlaTor instance;
	/**
	 * Sent as the device field in most requests, and as type or deplatform in the two share
	 * requests.
	 */
	private static int DEVICE = 1;
	/**
	 * Built from the first Context that any request method receives and reused afterwards, so
	 * later contexts never change the device data. getShareUrl and getshareSucc do not use it.
	 */
	DeviceInfo deviceInfo;
	/**
	 * Empty until startRoleinfo stores the name it was given. The three pay methods then send it
	 * as serverName.
	 */
	private String serverName = "";

	private LorlaTor() {
	}

	/**
	 * Creates the instance only if none exists yet, then returns it, so every caller gets the same
	 * object and shares its deviceInfo and serverName.
	 */
	public static LorlaTor get() {
		if (instance == null) {
			instance = new LorlaTor();
		}
		return instance;
	}

	/**
	 * 初始化,只需调用一次就可以了
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 *            渠道（agent），以 ver 发送
	 * @param fc
	 */
	public void startInit(Context context, int appid, String sign,
			String agent, CallBackString fc) {
		// Device data comes from the shared DeviceInfo, so it is built here only if no earlier
		// request already built it.
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		// Values are turned into text with + "", so a null argument or getter result is sent as
		// the text "null" rather than left out.
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("imei", deviceInfo.getImei() + "");
		temp.put("screen", deviceInfo.getDeviceScreen() + "");
		temp.put("serial", deviceInfo.getSerialId() + "");
		temp.put("mobile",
				deviceInfo.getNativePhoneNumber() + "");
		temp.put("systeminfo", deviceInfo.getSystemInfo() + "");
		// requestid is the current time in milliseconds, so two requests built in the same
		// millisecond carry the same id.
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sysversion", deviceInfo.getSystemVer() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("model", deviceInfo.getModel() + "");
		temp.put("imsi", deviceInfo.getImsi() + "");
		temp.put("mac", deviceInfo.getMac() + "");
		// idfa and idfv are always sent as empty strings.
		temp.put("idfa", "");
		temp.put("idfv", "");
		temp.put("iscrack", "1");
		temp.put("ua", deviceInfo.getUa(context) + "");
		// oaid, android_id and packagename are put without + "", so a null value stays null in the
		// map instead of becoming "null".
		temp.put("oaid", deviceInfo.getOaid());
		temp.put("android_id", deviceInfo.getSystemId());
		temp.put("packagename", Utils.getPackageName(context));
		// The simulator check is sent as the text "true" or "false".
		temp.put("simulator", InspectSimulator.isSimulator(context) + "");
		// The sign is put last so that Utils.getmap works on every other field together with the
		// caller's sign argument. Any field added after this line would not be part of the
		// computed value.
		temp.put("sign", Utils.getmap(temp, sign));
		// 初始化url
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Common/SdkInit", fc, temp);
	}

	/**
	 * 升级
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param fc
	 */
	public void startUpdateApp(Context context, int appid, String sign,
			String agent, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		// sessid and token hold whatever was last stored in AppConfig, for example by
		// SdkInitializer.saveLoginInfo.
		temp.put("sessid", AppConfig.Sessid + "");
		// The token is put without + "" here and in checkPay, so a null token stays null in the
		// map.
		temp.put("token", AppConfig.Token);
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Common/SdkUpdate",
				fc, temp);
	}

	/**
	 * 发送验证码
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param mobile
	 * @param type
	 * @param fc
	 */
	public void startRequestSMS(Context context, int appid, String sign,
			String agent, String mobile, String type, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("mobile", mobile + "");
		temp.put("type", type + "");
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Common/RequestSMS", fc, temp);
	}

	/**
	 * 验证手机
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param mobile
	 * @param verifycode
	 *            验证码
	 * @param fc
	 */
	public void startSMSSEND(Context context, int appid, String sign,
			String agent, String mobile, String verifycode, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("mobile", mobile + "");
		temp.put("type", verifycode + "");
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Common/SmsSend", fc, temp);
	}

	/**
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param uname
	 * @param password
	 * @param verifycode
	 * @param visitor
	 * @param fc
	 */
	public void startRegister(Context context, int appid, String sign,
			String agent, String uname, String password,
			String verifycode, String visitor, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("uname", uname + "");
		temp.put("password", password + "");
		temp.put("verifycode", verifycode + "");
		temp.put("visitor", visitor + "");
		// verifytype is taken from AppConfig, not from an argument, and is included in the sign
		// like every other field.
		temp.put("verifytype", AppConfig.verifytype);
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Common/Register", fc, temp);
	}

	public void startLogon(Context context, int appid, String sign,
			String agent, String uname, String password,
			String verifycode, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("uname", uname + "");// 账号
		temp.put("password", password + "");
		temp.put("verifytype", AppConfig.verifytype);
		// verifycode is put without + "", so a null code stays null rather than being sent as
		// "null".
		temp.put("verifycode", verifycode);
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Common/Login", fc, temp);
	}

	/**
	 * 获取充值 列表
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param platform
	 * @param fc
	 */
	public void startGetPay(Context context, int appid, String sign,
			String agent, String platform, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("platform", platform + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Member/GetPay", fc, temp);
	}

	/**
	 * Places a pay order. serverName is not an argument: it is the value stored by the last
	 * startRoleinfo call, or empty if that method never ran on this instance.
	 */
	public void startCenterToPay(Context context, int appid, String sign,
			String agent, String uid, String amount, String paytarget,
			String paychar, String pwd, String billno, String extrainfo,
			String subject, String serverid, String istest, String rolename,
			String rolelevel, String roleid, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("uid", uid + "");
		temp.put("amount", amount + "");
		temp.put("paytarget", paytarget + "");
		temp.put("paychar", paychar + "");
		temp.put("pwd", pwd + "");
		temp.put("billno", billno + "");
		temp.put("extrainfo", extrainfo + "");
		temp.put("subject", subject + "");
		temp.put("serverid", serverid + "");
		temp.put("serverName", serverName + "");// 服务器名字
		temp.put("istest", istest + "");
		temp.put("rolename", rolename + "");
		temp.put("rolelevel", rolelevel + "");
		temp.put("roleid", roleid + "");
		temp.put("sign", Utils.getmap(temp, sign));

		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Member/CenterToPay", fc, temp);
	}

	/**
	 * 注销
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param fc
	 */
	public void startLoginout(Context context, int appid, String sign,
			String agent, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Member/Loginout", fc, temp);
	}

	/**
	 * 找回密码
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param mobile
	 * @param verifycode
	 * @param fc
	 */
	public void startResetPwd(Context context, int appid, String sign,
			String agent, String mobile, String verifycode, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("mobile", mobile + "");
		temp.put("verifycode", verifycode + "");
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Common/ResetPwd", fc, temp);
	}

	/**
	 * 角色等级上报
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param uid
	 * @param serverid
	 * @param serverName
	 * @param roleid
	 * @param rolename
	 * @param rolelevel
	 * @param viplevel
	 * @param roleCTime
	 *            创建时间
	 * @param roleLevelMTime
	 *            升级时间
	 * @param charge
	 * @param fc
	 */
	public void startRoleinfo(Context context, int appid, String sign,
			String agent, String uid, String serverid, String serverName,
			String roleid, String rolename, String rolelevel, String viplevel,
			String roleCTime, String roleLevelMTime, String charge,
			CallBackString fc) {
		// Stored before the request is built so that later pay requests send this server name. The
		// parameter shadows the field, which is why this.serverName is needed.
		this.serverName = serverName;
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		// Unlike the other requests, this one carries no requestid, token, sdkversion or
		// pkversion, and it is sent to the data host rather than the api host.
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("serverid", serverid + "");
		temp.put("servername", serverName + "");
		temp.put("roleid", roleid + "");
		temp.put("sessid", AppConfig.Sessid + "");// 用户的sessid
		temp.put("uid", uid + "");// 用户的uid
		temp.put("idfa", "");
		temp.put("rolename", rolename + "");
		temp.put("rolelevel", rolelevel + "");
		temp.put("viplevel", viplevel + "");
		temp.put("roleCTime", roleCTime + "");// 时间戳
		temp.put("roleLevelMTime", roleLevelMTime + "");
		temp.put("charge", charge + "");// 角色累计充值数
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://data.gamesdk.example/Api/Rolemember/Roleinfo", fc, temp);
	}

	/**
	 * 短信充值
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param uid
	 * @param amount
	 * @param paytarget
	 * @param paychar
	 * @param pwd
	 * @param billno
	 * @param extrainfo
	 * @param subject
	 * @param serverid
	 * @param istest
	 * @param rolename
	 * @param rolelevel
	 * @param roleid
	 * @param fc
	 */
	public void startsmsPay(Context context, int appid, String sign,
			String agent, String uid, String amount, String paytarget,
			String paychar, String pwd, String billno, String extrainfo,
			String subject, String serverid, String istest, String rolename,
			String rolelevel, String roleid, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}

		// The fields and endpoint are the same as in startCenterToPay, so the two methods send
		// identical requests for identical arguments.
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("uid", uid + "");
		temp.put("amount", amount + "");
		temp.put("paytarget", paytarget + "");
		temp.put("paychar", paychar + "");
		temp.put("pwd", pwd + "");
		temp.put("billno", billno + "");
		temp.put("extrainfo", extrainfo + "");
		temp.put("subject", subject + "");
		temp.put("serverid", serverid + "");
		temp.put("serverName", serverName + "");// 服务器名字
		temp.put("istest", istest + "");
		temp.put("rolename", rolename + "");
		temp.put("rolelevel", rolelevel + "");
		temp.put("roleid", roleid + "");
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Member/CenterToPay", fc, temp);
	}

	/**
	 * 实名认证
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param fc
	 */
	public void startShiming(Context context, int appid, String sign,
			CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		// No ver or udid is sent here, and the method takes no agent argument.
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("device", DEVICE + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		temp.put("sign", Utils.getmap(temp, sign));

		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Member/Isshiming", fc, temp);
	}

	/**
	 * 请求分享
	 * 
	 * @param context
	 * @param stype
	 * @param fc
	 */
	public void getShareUrl(Context context, String stype, CallBackString fc) {
		// The share requests use a different signing scheme from the rest. The sign is getMD5Str
		// applied to chosen field values plus SecurityUtils.signkey, and Utils.getmap plays no
		// part.
		HashMap<String, String> temp = new HashMap<String, String>();
		// share_id is read through Utils.getShare_ID under the key SHARE_ID. If that returns null,
		// it is sent as "null".
		temp.put("share_id", Utils.getShare_ID(context, "SHARE_ID") + "");
		temp.put("type", DEVICE + "");
		temp.put("stype", stype);
		temp.put("time", Utils.getTimefor10());
		// share_id, type, stype and time are joined in this order with no separator, so reordering
		// them or changing any one value changes the sign.
		temp.put(
				"sign",
				SecurityUtils.getMD5Str(temp.get("share_id") + temp.get("type")
						+ temp.get("stype") + temp.get("time")
						+ SecurityUtils.signkey));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Yy/getShare", fc, temp);

	}

	public void getshareSucc(Context context, String username, String stype,
			CallBackString fc) {
		HashMap<String, String> temp = new HashMap<String, String>();
		// appid comes from AppConfig.appId rather than from a parameter, and this method uses
		// neither deviceInfo nor the session fields.
		temp.put("appid", AppConfig.appId + "");
		temp.put("username", username);
		temp.put("time", Utils.getTimefor10());
		temp.put("stype", stype);
		temp.put("deplatform", DEVICE + "");
		
		// Joins appid, username, stype, deplatform and time in that order, which differs from the
		// order of insertion. A null username or stype is joined as the text "null".
		temp.put(
				"sign",
				SecurityUtils.getMD5Str(temp.get("appid") + temp.get("username")
						+ temp.get("stype") + temp.get("deplatform")
						+ temp.get("time") + SecurityUtils.signkey));

		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Yy/shareSucc", fc, temp);
	}

	/**
	 * 新接口
	 * 
	 * @param context
	 * @param appid
	 * @param sign
	 * @param agent
	 * @param uid
	 * @param amount
	 * @param pwd
	 * @param billno
	 * @param extrainfo
	 * @param subject
	 * @param serverid
	 * @param istest
	 * @param rolename
	 * @param rolelevel
	 * @param roleid
	 * @param fc
	 */
	public void startCenterTopayNew(Context context, int appid, String sign,
			String agent, String uid, String amount, String pwd,
			String billno, String extrainfo, String subject, String serverid,
			String istest, String rolename, String rolelevel, String roleid,
			CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("udid", deviceInfo.getUuid() + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("sessid", AppConfig.Sessid + "");
		temp.put("token", AppConfig.Token + "");
		// A null or empty uid falls back to AppConfig.uid, the value set at login by
		// SdkInitializer.saveLoginInfo. For example, passing "" sends the stored uid.
		if (uid == null || uid.equals("")) {
			temp.put("uid", AppConfig.uid + "");
		} else {
			temp.put("uid", uid + "");
		}
		temp.put("amount", amount + "");
		temp.put("pwd", pwd + "");
		temp.put("billno", billno + "");
		temp.put("extrainfo", extrainfo + "");// 透传参数
		temp.put("subject", subject + "");// 支付商品
		temp.put("serverid", serverid + "");
		temp.put("serverName", serverName + "");// 服务器名字
		temp.put("istest", istest + "");
		temp.put("rolename", rolename + "");
		temp.put("rolelevel", rolelevel + "");
		temp.put("roleid", roleid + "");
		temp.put("sign", Utils.getmap(temp, sign));

		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Member/CenterTopayNew", fc, temp);

	}

	public void checkPay(Context context, int appid, String sign,
			String agent, String order_id, String infotext, CallBackString fc) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo(context);
		}
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("appid", appid + "");
		temp.put("ver", agent + "");
		temp.put("device", DEVICE + "");
		temp.put("sdkversion", deviceInfo.getSdkVersion() + "");
		temp.put("pkversion", deviceInfo.getAppVersion() + "");
		temp.put("requestid", System.currentTimeMillis() + "");
		temp.put("order_id", order_id + "");
		temp.put("sessid", AppConfig.Sessid + "");
		// TextUtils.isEmpty is true for null or "", so infotext is only sent, and only covered by
		// the sign, when it has text.
		if (!TextUtils.isEmpty(infotext)) {
			temp.put("infotext", infotext);
		}
		temp.put("token", AppConfig.Token);
		temp.put("sign", Utils.getmap(temp, sign));
		WebApi.startThreadRequest(context,
				"https://api.gamesdk.example/Api/Member/verifyOrder", fc, temp);
	}
}
