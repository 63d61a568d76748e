/*
 * Binds PayData entries to payment rows in the same way as PayListAdapter. Each row gets the name
 * as text and an icon picked by paychar prefix, and platform entries also get an extra row
 * background. Row views are kept in the inner Item class, stored on each inflated view's tag.
 * Every layout, id and drawable is resolved by name with AppConfig.resourceId.
 */
package com.lorlator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlator.config.AppConfig;
import com.lorlator.model.PayData;

import java.util.List;

public class PaymethodAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Rows are bound by index from this list, and its size is the row count.
	 */
	private List<PayData> list;
	public PaymethodAdapter(Context context,List<PayData> list) {
		this.context=context;
		this.list=list;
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
		Item item=null;
		// A new row is inflated and its views are cached in an Item; a recycled row gets its Item
		// back from the tag.
		if(convertView==null){
			convertView= LayoutInflater.from(context).inflate(AppConfig.resourceId(context,"lorlator_payitem","layout"), null);
			item=new Item();
			item.payimge=(ImageView)convertView.findViewById(AppConfig.resourceId(context,"payimage","id"));
			item.payname=(TextView)convertView.findViewById(AppConfig.resourceId(context,"payname","id"));
			item.payl=(LinearLayout)convertView.findViewById(AppConfig.resourceId(context,"payli","id"));
			convertView.setTag(item);

		}else {
			item=(Item)convertView.getTag();
		}

		PayData data=list.get(position);
		// Adding an empty string shows a null name as the text "null" rather than failing.
		item.payname.setText(""+data.getPayname());
	
		// Prefixes are tested in order and the first match wins; paychar must not be null. union
		// and credit share the deposit icon, and anything unmatched gets the credit icon. The row
		// background is cleared first, since a recycled row may have shown the platform entry.
		item.payl.setBackgroundResource(0);
		// For example, "creditcard" falls to the credit branch and gets the deposit icon, while
		// "cash" matches nothing and gets the credit icon.
		if(data.getPaychar().startsWith("alipay")){

			item.payimge.setBackgroundResource(AppConfig.resourceId(context,"lorlator_alipay","drawable"));
		}else if(data.getPaychar().startsWith("wechat")){

			item.payimge.setBackgroundResource(AppConfig.resourceId(context,"lorlator_wechat","drawable"));
		}else if(data.getPaychar().startsWith("deposit")){
			item.payimge.setBackgroundResource(AppConfig.resourceId(context,"lorlator_deposit","drawable"));
		}else if(data.getPaychar().startsWith("union")){
			item.payimge.setBackgroundResource(AppConfig.resourceId(context,"lorlator_deposit","drawable"));
		}else if(data.getPaychar().startsWith("credit")){
			item.payimge.setBackgroundResource(AppConfig.resourceId(context,"lorlator_deposit","drawable"));
		}else if(data.getPaychar().startsWith("platform")){
			item.payl.setBackgroundResource(AppConfig.resourceId(context,"lorlator_pyb","drawable"));
			item.payimge.setBackgroundResource(AppConfig.resourceId(context,"lorlator_ptb","drawable"));
		}else{

			item.payimge.setBackgroundResource(AppConfig.resourceId(context,"lorlator_credit","drawable"));
		}

		return convertView;
	}

	/**
	 * Caches the views of one row; getView can reach its private fields because Item is an inner
	 * class.
	 */
	class Item {
		private ImageView payimge;
		private TextView payname;
		private LinearLayout payl;
	}
}
