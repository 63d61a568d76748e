/*
 * Plain bean of getter and setter pairs with no logic. JSONParse.parseInit sets all fourteen
 * fields from camelCase keys, leaving "" wherever a key is missing, and a caller then copies the
 * values into AppConfig's session fields of the same names.
 */
package com.lorlator.model;

/**
 * Answer of SdkInit: the session and the profile of the device's last user.
 */
public class LoginInfo {
	/**
	 * token, sessid, qq and phone are the init values that AppConfig's comment lists as kept in
	 * initMap.
	 */
	private String token;
	private String sessid;
	private String qq;
	private String phone;
	private String userName;
	/**
	 * A numeric uid from the answer arrives here as text.
	 */
	private String uid;
	private String avatar;
	private String nickName;
	private String loginType;
	private String bindPhone;
	private String bindQq;
	/**
	 * isRealName is held as text, so a JSON true is stored as "true".
	 */
	private String isRealName;
	/**
	 * The identity-card value is stored exactly as the answer gave it.
	 */
	private String idCard;
	/**
	 * isVisitor is held as text, so a JSON true is stored as "true".
	 */
	private String isVisitor;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessid() {
		return sessid;
	}

	public void setSessid(String sessid) {
		this.sessid = sessid;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public String getBindQq() {
		return bindQq;
	}

	public void setBindQq(String bindQq) {
		this.bindQq = bindQq;
	}

	public String getIsRealName() {
		return isRealName;
	}

	public void setIsRealName(String isRealName) {
		this.isRealName = isRealName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIsVisitor() {
		return isVisitor;
	}

	public void setIsVisitor(String isVisitor) {
		this.isVisitor = isVisitor;
	}
}
