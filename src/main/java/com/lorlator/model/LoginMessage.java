/*
 * Plain bean with no logic. JSONParse.parseRegister sets every field, with "" for a missing key
 * and false for a missing result. After a successful register, YyUserRegisterFragment copies the
 * session values and most of the page URLs into AppConfig. It also uses simulatorurl, valid,
 * authentication and activityurl to choose the single page to open next.
 */
package com.lorlator.model;

/**
 * Answer of Register and Login: the account, its session and the page URLs.
 */
public class LoginMessage {
	/**
	 * When this is false, the register page shows msg as its error toast.
	 */
	private boolean result;
	private String msg;
	private String uname;
	private String pwd;
	private String uid;
	/**
	 * gametoken and time are copied to AppConfig and reported to the host activity together with
	 * uid.
	 */
	private String gametoken;
	private String time;
	/**
	 * The register flow passes AppConfig.Sessid to wrapaLoginInfo rather than this value.
	 */
	private String sessid;
	/**
	 * userurl through announcementurl are copied into AppConfig's upper-case fields of matching
	 * names after a successful register.
	 */
	private String userurl;
	private String orderurl;
	private String libaourl;
	private String serviceurl;
	private String tuijianurl;
	private String shareurl;
	private String announcementurl;
	private String visuals;
	/**
	 * Stored in AppConfig.AUTHENTICATION, and when it is non-empty it is opened as the third
	 * choice with type "AUTHENTICATION".
	 */
	private String authentication;
	private String birthday;
	/**
	 * The last choice after register: it is shown through the notice-picture screen, and nothing
	 * opens when it is empty.
	 */
	private String activityurl;
	private String cashnew;
	/**
	 * The first choice after register: when it is non-empty it opens with type "SIMULATORURL".
	 */
	private String simulatorurl;
	/**
	 * The second choice after register: when it is non-empty it opens with an empty type.
	 */
	private String valid;
	private String gameurl;

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGametoken() {
		return gametoken;
	}

	public void setGametoken(String gametoken) {
		this.gametoken = gametoken;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSessid() {
		return sessid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getUserurl() {
		return userurl;
	}

	public void setUserurl(String userurl) {
		this.userurl = userurl;
	}

	public String getOrderurl() {
		return orderurl;
	}

	public void setOrderurl(String orderurl) {
		this.orderurl = orderurl;
	}

	public String getLibaourl() {
		return libaourl;
	}

	public void setLibaourl(String libaourl) {
		this.libaourl = libaourl;
	}

	public String getServiceurl() {
		return serviceurl;
	}

	public void setServiceurl(String serviceurl) {
		this.serviceurl = serviceurl;
	}

	public String getTuijianurl() {
		return tuijianurl;
	}

	public void setTuijianurl(String tuijianurl) {
		this.tuijianurl = tuijianurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getAnnouncementurl() {
		return announcementurl;
	}

	public void setAnnouncementurl(String announcementurl) {
		this.announcementurl = announcementurl;
	}

	public String getVisuals() {
		return visuals;
	}

	public void setVisuals(String visuals) {
		this.visuals = visuals;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getActivityurl() {
		return activityurl;
	}

	public void setActivityurl(String activityurl) {
		this.activityurl = activityurl;
	}

	public String getCashnew() {
		return cashnew;
	}

	public void setCashnew(String cashnew) {
		this.cashnew = cashnew;
	}

	public String getSimulatorurl() {
		return simulatorurl;
	}

	public void setSimulatorurl(String simulatorurl) {
		this.simulatorurl = simulatorurl;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getGameurl() {
		return gameurl;
	}

	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
	}
}
