/*
 * Caches one account row's name and delete views, which AccountListAdapter.getView keeps in the
 * row's tag for reuse.
 */
package com.lorlator.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 是AccountListAdapter的辅助类
 */
class AccountItemHolder {
	AccountItemHolder(AccountListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView ivDelete; //删除账号标志

	TextView tvUsername; //用户名

	final AccountListAdapter adapter;
}
