/*
 * Caches a payment row's layout, icon and name views so PayListAdapter can rebind a recycled row
 * without new lookups.
 */
package com.lorlator.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 是PayListAdapter的辅助类
 */
class PayItemHolder {
	PayItemHolder(PayListAdapter adapter) {
		this.adapter = adapter;
	}

	LinearLayout payl;

	ImageView payimage; //支付方式图标

	TextView payname; //支付方式名称

	final PayListAdapter adapter;
}
