/*
 * Builds each kind of server answer into a new model bean with JSONObject's opt getters, so only
 * text that is not a JSON object throws JSONException. Values are converted rather than rejected:
 * optString turns a number into its text, and optBoolean accepts true or the string "true". Keys
 * the bean does not use are ignored. Each method returns Object, and the caller casts it to the
 * bean named in that method's comment.
 */
package com.lorlator.http;

import com.lorlator.model.CodeMsg;
import com.lorlator.model.LoginInfo;
import com.lorlator.model.LoginMessage;
import com.lorlator.model.PayResult;
import com.lorlator.model.Shareinfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answers (flat JSON objects) into the model beans. Each key is the bean
 * property's name (getIs_register -> "is_register"); a missing key reads as "" or false.
 */
public class JSONParse {

	/** Register and Login answers. */
	public static Object parseRegister(String json) throws JSONException {
		// Throws JSONException when the text is not a JSON object, e.g. an HTML error page.
		JSONObject o = new JSONObject(json);
		LoginMessage m = new LoginMessage();
		// Reads true only from JSON true or the string "true" in any case; a numeric 1 reads as
		// false.
		m.setResult(o.optBoolean("result"));
		m.setMsg(o.optString("msg"));
		m.setUname(o.optString("uname"));
		m.setPwd(o.optString("pwd"));
		// A numeric uid such as 1001 is read as the text "1001".
		m.setUid(o.optString("uid"));
		m.setGametoken(o.optString("gametoken"));
		m.setTime(o.optString("time"));
		m.setSessid(o.optString("sessid"));
		m.setUserurl(o.optString("userurl"));
		m.setOrderurl(o.optString("orderurl"));
		m.setLibaourl(o.optString("libaourl"));
		m.setServiceurl(o.optString("serviceurl"));
		m.setTuijianurl(o.optString("tuijianurl"));
		m.setShareurl(o.optString("shareurl"));
		m.setAnnouncementurl(o.optString("announcementurl"));
		m.setVisuals(o.optString("visuals"));
		m.setAuthentication(o.optString("authentication"));
		m.setBirthday(o.optString("birthday"));
		m.setActivityurl(o.optString("activityurl"));
		m.setCashnew(o.optString("cashnew"));
		m.setSimulatorurl(o.optString("simulatorurl"));
		m.setValid(o.optString("valid"));
		m.setGameurl(o.optString("gameurl"));
		// The caller casts the result to LoginMessage.
		return m;
	}

	/** RequestSMS and SmsSend answers. */
	public static Object parseRequestSMS(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		CodeMsg m = new CodeMsg();
		m.setResult(o.optBoolean("result"));
		m.setMsg(o.optString("msg"));
		m.setCode(o.optString("code"));
		// is_register is kept as text, not parsed to a boolean.
		m.setIs_register(o.optString("is_register"));
		return m;
	}

	/** CenterTopayNew (order made) and verifyOrder (order paid) answers. */
	public static Object parsePayResult(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		PayResult m = new PayResult();
		m.setResult(o.optBoolean("result"));
		m.setMsg(o.optString("msg"));
		m.setBillno(o.optString("billno"));
		m.setUrl(o.optString("url"));
		m.setSubject(o.optString("subject"));
		// amount is kept as text, so a JSON 6 becomes "6".
		m.setAmount(o.optString("amount"));
		m.setPay_classic(o.optString("pay_classic"));
		return m;
	}

	/** getShare answer. */
	public static Object parseGetShareInfo(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		Shareinfo m = new Shareinfo();
		// This answer signals success under "status" rather than "result".
		m.setStatus(o.optBoolean("status"));
		m.setLink(o.optString("link"));
		m.setTitle(o.optString("title"));
		m.setDesc(o.optString("desc"));
		m.setImage(o.optString("image"));
		return m;
	}

	/** SdkInit answer. */
	public static Object parseInit(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		LoginInfo m = new LoginInfo();
		m.setToken(o.optString("token"));
		m.setSessid(o.optString("sessid"));
		m.setQq(o.optString("qq"));
		m.setPhone(o.optString("phone"));
		// Unlike the other answers, this one uses camelCase keys such as "userName" and
		// "isVisitor".
		m.setUserName(o.optString("userName"));
		m.setUid(o.optString("uid"));
		m.setAvatar(o.optString("avatar"));
		m.setNickName(o.optString("nickName"));
		m.setLoginType(o.optString("loginType"));
		m.setBindPhone(o.optString("bindPhone"));
		m.setBindQq(o.optString("bindQq"));
		m.setIsRealName(o.optString("isRealName"));
		m.setIdCard(o.optString("idCard"));
		m.setIsVisitor(o.optString("isVisitor"));
		return m;
	}
}
