/*
 * Callback pair that reports a failed or a successful SDK initialisation, each with a message.
 */
package com.lorlator.common;

/**
 * 初始化结果回调
 */
public interface InitListener {

	void fail(String msg);

	void Success(String msg);
}
