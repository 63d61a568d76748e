/*
 * Plain bean with no logic; JSONParse.parseRequestSMS sets every field, with "" for a missing key
 * and false for a missing result.
 */
package com.lorlator.model;

/**
 * Answer of RequestSMS and SmsSend.
 */
public class CodeMsg {
	private boolean result;
	private String msg;
	private String code;
	/**
	 * Holds the registered flag as text, exactly as the answer gave it.
	 */
	private String is_register;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIs_register() {
		return is_register;
	}

	public void setIs_register(String is_register) {
		this.is_register = is_register;
	}
}
