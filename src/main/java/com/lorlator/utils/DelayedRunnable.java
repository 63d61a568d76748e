/*
 * Runs SaveScreenshotUtils.onQrCodeSaved when ToastHandler's one-second delayed post fires.
 */
package com.lorlator.utils;

class DelayedRunnable implements Runnable {
	final ToastHandler handler;
	DelayedRunnable(ToastHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		SaveScreenshotUtils.onQrCodeSaved();
	}
}
