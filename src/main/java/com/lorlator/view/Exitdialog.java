/*
 * A dialog that inflates its layout in the constructor and sets it as content in onCreate. There
 * it finds the exit and cancel buttons and passes each click unchanged to the listener given at
 * construction.
 */
package com.lorlator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lorlator.config.AppConfig;

public class Exitdialog extends Dialog implements android.view.View.OnClickListener{

	//context,view
	private Context mContext;
	private View mView;
	//控件
	private Button exitButton;
	private Button cancelButton;
	private Exitdialoglistener mListener;
	public interface Exitdialoglistener{
		void onClick(View v);
	}
	public Exitdialog(Context context,int style,Exitdialoglistener listener) {
		super(context, style);
		this.mContext=context;
		this.mListener=listener;
		mView=LayoutInflater.from(context).inflate(AppConfig.resourceId(mContext, "yysdkexitdialog", "layout"), null);
	}
	@Override
	public void onClick(View v) {
		// Both buttons land here, so the listener has to tell them apart by the clicked view's id.
		mListener.onClick(v);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		exitButton=(Button) findViewById(AppConfig.resourceId(mContext, "dialog_exit", "id"));
		cancelButton=(Button) findViewById(AppConfig.resourceId(mContext, "dialog_cancel", "id"));
		exitButton.setOnClickListener(Exitdialog.this);
		cancelButton.setOnClickListener(Exitdialog.this);
	}
	
}
