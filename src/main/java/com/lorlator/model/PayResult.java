/*
 * Plain bean filled by JSONParse.parsePayResult. Each answer sets all seven fields, so any field
 * that the answer lacks reads as "" and result reads as false.
 */
package com.lorlator.model;

/**
 * Answer of CenterTopayNew (billno, url) and verifyOrder (subject, amount, pay_classic).
 */
public class PayResult {
	private boolean result;
	private String msg;
	private String billno;
	private String url;
	private String subject;
	/**
	 * Held as text, so a JSON 6 arrives as "6" and has to be parsed before any arithmetic.
	 */
	private String amount;
	/**
	 * pay_classic is kept as the answer's text, without any conversion.
	 */
	private String pay_classic;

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

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPay_classic() {
		return pay_classic;
	}

	public void setPay_classic(String pay_classic) {
		this.pay_classic = pay_classic;
	}
}
