/*
 * Dialog that shows a given message in the recharge result layout and reports "close" to its
 * listener when a three-second countdown ends. The countdown starts in the constructor, not when
 * the dialog is shown, so it runs even if show is never called. The result button gets this dialog
 * as its click listener, but onClick does nothing, so closing depends on how the listener handles
 * "close".
 */
package com.lorlator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlator.config.AppConfig;

public class ResultDialog extends Dialog implements android.view.View.OnClickListener{

	//context,view
	private Context mContext;
	private View mView;
	//控件
	private Button button,button_e;
	private TextView contentText;
	private String mText;
	private boolean flag;
	private TimeCount time;
	ResultListener mListener;
	public interface ResultListener{
		abstract void onClick(String result);
	}
	public ResultDialog(Context context,int style,String text,ResultListener listener) {
		super(context, style);
		mContext=context;
		mText=text;
		mListener=listener;
		this.flag=flag;
		mView=LayoutInflater.from(context).inflate(AppConfig.resourceId(mContext, "yysdkrecharge_result", "layout"), null);
		// The countdown runs 3000 ms in 1000 ms ticks. onTick is empty, so only onFinish, about
		// three seconds later, has an effect.
		time=new TimeCount(3000, 1000);
		time.start();
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		button=(Button) findViewById(AppConfig.resourceId(mContext, "resultbutton", "id"));
		contentText=(TextView)findViewById(AppConfig.resourceId(mContext, "result", "id"));
		contentText.setText(mText);
		button.setOnClickListener(ResultDialog.this);
	}
	 class TimeCount extends CountDownTimer {
		 
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				mListener.onClick("close");
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				
			}
		}
}
