package com.lorlator.model;

/**
 * One pay method of a pay list: its name and kind (alipay, wechat, ...).
 */
public class PayData {
	private String payname;
	private String paychar;

	public String getPayname() {
		return payname;
	}

	public void setPayname(String payname) {
		this.payname = payname;
	}

	public String getPaychar() {
		return paychar;
	}

	public void setPaychar(String paychar) {
		this.paychar = paychar;
	}
}
