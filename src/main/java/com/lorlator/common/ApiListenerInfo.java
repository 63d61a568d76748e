/*
 * Login, pay and share result callback whose onSuccess does nothing until overridden.
 */
package com.lorlator.common;

/**
 * 登录、支付、分享结果回调，调用方按需重写 onSuccess
 */
public class ApiListenerInfo {

	public void onSuccess(Object obj) {
	}
}
