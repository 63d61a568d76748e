/*
 * Works like the AccountListAdapter drop-down, but with a typed List<String> and an inner Item
 * holder. Each row shows a name and a delete icon. A delete removes the name from AccountStore and
 * from list, refreshes the rows and refills mNameEt from the stored pref. The popup is dismissed
 * when the list becomes empty.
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
import com.lorlator.utils.UserInfo;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private Context context;
    EditText mNameEt;
    AccountStore mPreference;
    private UserInfo mUserinfo;
    /**
     * The list passed in is kept, not copied, so a delete changes the caller's list too.
     */
    List<String> list;
    PopupWindow popupWindow;
    public UserAdapter(Context context, List<String> list, EditText editText, PopupWindow popupWindow, AccountStore preference, UserInfo userinfo) {
        this.context = context;
        this.list = list;
        mNameEt = editText;
        mPreference = preference;
        mUserinfo = userinfo;
        this.popupWindow=popupWindow;
    }

    @Override
    public int getCount() {
        return list.size(); //返回数据的个数
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Item item;
        // A new row is inflated and its two views are cached in an Item on the tag; a recycled row
        // reuses that Item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "yysdkitemcountlist","layout"), null);
            item = new Item();
            item.tv_username = (TextView) convertView.findViewById(AppConfig.resourceId(context, "tv_username","id"));
            item.iv_delete = (ImageView) convertView.findViewById(AppConfig.resourceId(context, "iv_delete", "id"));
            convertView.setTag(item);

        } else {
            item = (Item) convertView.getTag();
        }
        // The position is stored on the delete icon on every bind, so a recycled row's click
        // handler reads back the position it now shows to choose the name.
        item.iv_delete.setTag(position);

        item.tv_username.setText(list.get(position));

        // A fresh listener is attached on every bind and replaces the one the recycled row had.
        item.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPreference.removeAccount(list.get((Integer) item.iv_delete.getTag()));
                // With names [a, b, a] and the last row clicked, remove(Object) takes out the a at
                // index 0, leaving [b, a].
                list.remove(list.get((Integer) item.iv_delete.getTag()));
                UserAdapter.this.notifyDataSetChanged();
                mNameEt.setText(mPreference.getPref("yyaccount_file_name", "yyaccount_1"));
                // Once the last name is gone the popup closes; a null popupWindow is skipped.
                if(list.size()<1){
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the two row views found when the row is inflated, and is stored in the row's tag.
     */
    class Item {
        private TextView tv_username;
        ImageView iv_delete;
    }
}
