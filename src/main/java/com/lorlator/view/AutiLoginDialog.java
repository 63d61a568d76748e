/*
 * Dialog that shows an inflated login layout whose cancel button forwards its click to a listener
 * supplied at construction. The constructor inflates the layout by name through
 * AppConfig.resourceId. onCreate installs that layout and wires the button, so the listener must
 * be non-null before the button is pressed.
 */
package com.lorlator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lorlator.config.AppConfig;

public class AutiLoginDialog extends Dialog implements android.view.View.OnClickListener{

	//context,view
	private Context mContext;
	private View mView;
	//控件
	private Button button;
	private CancelListener mListener;
	public interface CancelListener{
		abstract void onClick(View v);
	}
	public AutiLoginDialog(Context context,int style,CancelListener listener) {
		super(context, style);
		this.mContext=context;
		this.mListener=listener;
		mView=LayoutInflater.from(context).inflate(AppConfig.resourceId(mContext, "yysdklogindialog", "layout"), null);
	}
	@Override
	public void onClick(View v) {
		// The clicked view is passed through unchanged, so the listener decides what cancelling
		// means.
		mListener.onClick(v);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		button=(Button) findViewById(AppConfig.resourceId(mContext, "button_cancel", "id"));
		button.setOnClickListener(AutiLoginDialog.this);
	}
	
}
