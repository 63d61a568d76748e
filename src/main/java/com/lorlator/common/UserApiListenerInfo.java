/*
 * Logout callback base whose onLogout does nothing until a caller overrides it.
 */
package com.lorlator.common;

/**
 * 用户注销（切换账号）回调，调用方按需重写 onLogout
 */
public class UserApiListenerInfo {

	public void onLogout(Object obj) {
	}
}
