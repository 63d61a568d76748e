/*
 * A dialog that shows the text given at construction above an action button and a second button.
 * In onCreate it fills the text, hides the second button when force is set and sends every click
 * from either button to the listener.
 */
package com.lorlator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlator.config.AppConfig;

public class UpdataDialog extends Dialog implements android.view.View.OnClickListener{

	//context,view
	private Context mContext;
	private View mView;
	//控件
	private Button button,nextButton;
	private TextView contentText;
	private String mText;
	//强制更新时不显示"下次再说"
	private boolean force;
	private UpdataListener mListener;
	public interface UpdataListener{
		abstract void onClick(View v);
	}
	public UpdataDialog(Context context,int style,String text,boolean force,UpdataListener listener) {
		super(context, style);
		this.mContext=context;
		this.mText=text;
		this.force=force;
		this.mListener=listener;
		mView=LayoutInflater.from(context).inflate(AppConfig.resourceId(mContext, "yysdkupdatedialog", "layout"), null);
	}
	@Override
	public void onClick(View v) {
		// Both buttons arrive here, so the listener must tell them apart by the view's id.
		mListener.onClick(v);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		contentText=(TextView)findViewById(AppConfig.resourceId(mContext, "result_updata", "id"));
		button=(Button) findViewById(AppConfig.resourceId(mContext, "button_updata", "id"));
		nextButton=(Button) findViewById(AppConfig.resourceId(mContext, "next_button_updata", "id"));
		contentText.setText(mText);
		// GONE rather than INVISIBLE, so the hidden button takes no layout space; it still gets
		// the click listener below but cannot be tapped while gone.
		if (force) {
			nextButton.setVisibility(View.GONE);
		}
		button.setOnClickListener(UpdataDialog.this);
		nextButton.setOnClickListener(UpdataDialog.this);
	}
	
}
