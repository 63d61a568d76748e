/*
 * Callback pair that reports a failed or a successful game exit, each with a message.
 */
package com.lorlator.common;

/**
 * 退出游戏结果回调
 */
public interface ExitListener {

	void fail(String msg);

	void ExitSuccess(String msg);
}
