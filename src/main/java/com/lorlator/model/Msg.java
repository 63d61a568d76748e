package com.lorlator.model;

/**
 * Result (e.g. of a share) handed to the game's ApiListenerInfo.
 */
public class Msg {
	private Boolean result;
	private String msg;

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
