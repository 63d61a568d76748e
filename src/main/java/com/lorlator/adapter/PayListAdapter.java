/*
 * Fills the payment-method list. Each row shows a PayData's name and an icon chosen by the prefix
 * of its paychar, and a platform entry also gets its own row background. Row views are looked up
 * once per inflated row and kept in a PayItemHolder on the view's tag. Layouts, ids and drawables
 * are resolved by name through AppConfig.resourceId.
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

/**
 * 支付方式列表的适配器
 */
public class PayListAdapter extends BaseAdapter {

	/**
	 * Holds one PayData per row, in display order; getCount returns its size.
	 */
	private List<PayData> list;
	private Context context;

	public PayListAdapter(Context context, List<PayData> list) {
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View view, ViewGroup parent) {
		PayItemHolder holder;
		// A row is inflated only when none is recycled, and its three views are cached in a holder
		// so rebinding skips findViewById.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "lorlator_payitem","layout"), null);
			holder = new PayItemHolder(this);
			holder.payimage = (ImageView)view.findViewById(AppConfig.resourceId(context, "payimage", "id"));
			holder.payname = (TextView)view.findViewById(AppConfig.resourceId(context, "payname", "id"));
			holder.payl = (LinearLayout)view.findViewById(AppConfig.resourceId(context, "payli", "id"));
			view.setTag(holder);
		} else {
			holder = (PayItemHolder)view.getTag();
		}

		PayData data = list.get(position);
		// Adding an empty string turns a null name into the text "null" instead of throwing.
		holder.payname.setText(""+data.getPayname());

		// First matching prefix wins and paychar must not be null. union and credit reuse the
		// deposit icon; unmatched values get the credit icon. The row background is cleared first,
		// since a recycled row may have shown a platform item.
		holder.payl.setBackgroundResource(0);
		// For example, paychar "unionpay" reaches the union branch and shows the deposit icon,
		// while "paypal" matches no prefix and shows the credit icon.
		if (data.getPaychar().startsWith("alipay")) {
			holder.payimage.setBackgroundResource(AppConfig.resourceId(context, "lorlator_alipay", "drawable"));
		} else if (data.getPaychar().startsWith("wechat")) {
			holder.payimage.setBackgroundResource(AppConfig.resourceId(context, "lorlator_wechat", "drawable"));
		} else if (data.getPaychar().startsWith("deposit")) {
			holder.payimage.setBackgroundResource(AppConfig.resourceId(context, "lorlator_deposit", "drawable"));
		} else if (data.getPaychar().startsWith("union")) {
			holder.payimage.setBackgroundResource(AppConfig.resourceId(context, "lorlator_deposit", "drawable"));
		} else if (data.getPaychar().startsWith("credit")) {
			holder.payimage.setBackgroundResource(AppConfig.resourceId(context, "lorlator_deposit", "drawable"));
		} else if (data.getPaychar().startsWith("platform")) {
			holder.payl.setBackgroundResource(AppConfig.resourceId(context, "lorlator_pyb", "drawable"));
			holder.payimage.setBackgroundResource(AppConfig.resourceId(context, "lorlator_ptb", "drawable"));
		} else {
			holder.payimage.setBackgroundResource(AppConfig.resourceId(context, "lorlator_credit", "drawable"));
		}
		// The same view is returned whether it was recycled or new, now bound to this position.
		return view;
	}
}
