/*
 * Callback contract reporting either a string result or a dismissal.
 */
package com.lorlator.view;

public interface ActionCallback {
	public abstract void onResult(String result);
	public abstract void onDismiss();
}
