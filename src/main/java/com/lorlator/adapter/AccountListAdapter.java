/*
 * Backs the drop-down list of saved account names, where each row shows one name and a delete
 * icon. A delete removes the name from AccountStore and from list, then redraws the rows and
 * refills the name EditText from the stored pref. The popup is closed once no names remain.
 * Layouts and view ids are looked up by name through AppConfig.resourceId.
 */
package com.lorlator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlator.config.AppConfig;
import com.lorlator.utils.AccountStore;
import com.lorlator.utils.NetworkChecker;

import java.util.List;

/**
 * 账号弹出下拉列表的适配器
 */
public class AccountListAdapter extends BaseAdapter {
    private Context context;  //上下文对象
    private EditText nameEt; //文本框
    private AccountStore preference;
    private NetworkChecker networkChecker;
    /**
     * This is a raw list of account names; getView casts each entry to String, so an element of
     * any other type throws ClassCastException.
     */
    private List list; //数据
    /**
     * This may be null; it is only dismissed when the last account is deleted.
     */
    private PopupWindow popupWindow;

    public AccountListAdapter(Context context, List list, EditText nameEt, PopupWindow popupWindow, AccountStore preference, NetworkChecker networkChecker) {
        this.context = context;
        this.list = list;
        this.nameEt = nameEt; //赋值文本框
        this.preference = preference;
        this.networkChecker = networkChecker;
        this.popupWindow=popupWindow;
    }

    /**
     * 功能描述：返回列表项的总数
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 功能描述：获取指定的列表项目
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final AccountItemHolder holder;
        // A fresh row is inflated and its views are cached in an AccountItemHolder on the view's
        // tag; a recycled row reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "yysdkitemcountlist","layout"), null);
            holder = new AccountItemHolder(this); //实例化辅助类
            holder.tvUsername = (TextView) view.findViewById(AppConfig.resourceId(context, "tv_username","id"));
            holder.ivDelete = (ImageView) view.findViewById(AppConfig.resourceId(context, "iv_delete", "id"));
            view.setTag(holder);

        } else {
            holder = (AccountItemHolder) view.getTag();
        }
        // Set on every bind, recycled rows too; the delete handler reads this position to find
        // the account name.
        holder.ivDelete.setTag(position);

        holder.tvUsername.setText((String)list.get(position)); //为控件设值

        // A new listener is attached on every bind, replacing the one a recycled row already had.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preference.removeAccount((String)list.get((Integer) holder.ivDelete.getTag()));
                // remove(Object) drops the first equal entry. With names [a, b, a] and row 2
                // clicked, the a at index 0 goes and [b, a] remains.
                list.remove(list.get((Integer) holder.ivDelete.getTag()));
                AccountListAdapter.this.notifyDataSetChanged();
                nameEt.setText(preference.getPref("yyaccount_file_name", "yyaccount_1"));
                if(list.size()<1){
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
            }
        });

        return view;
    }
}
