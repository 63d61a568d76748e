/*
 * Dialog that loads a given URL in a JavaScript-enabled WebView, with a JsInterface bridge exposed
 * as AndroidWebView and a back image that closes it. Constructing the dialog sets
 * AppConfig.isnopay to true. The back click, or cancelling the dialog, reports "back" to the
 * listener and resets the flag to false. The listener is held in a static field, so the dialog
 * constructed last supplies the listener for every instance.
 */
package com.lorlator.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorlator.config.AppConfig;
import com.lorlator.utils.JsInterface;

public class Noticedialog extends Dialog implements android.view.View.OnClickListener{
	
	public Context mContext;
	public String mUrl;
	public static NoticeListener mNoticeListener;
	public View mView;
	public ImageView mImageview;
	public WebView mWebvView;
	public interface NoticeListener{
		abstract void onClick(String result);
	}
	public Noticedialog(Context context,int style,String url,NoticeListener listener) {
		super(context, style);
		mContext=context;
		mUrl=url;
		mNoticeListener=listener;
		AppConfig.isnopay=true;
		mView=LayoutInflater.from(context).inflate(AppConfig.resourceId(mContext, "yysdkuserinfo", "layout"),null);
	}
	@Override
	public void onClick(View v) {
		mNoticeListener.onClick("back");
		AppConfig.isnopay=false;
	}
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mView);
		mImageview=(ImageView) findViewById(AppConfig.resourceId(mContext, "iphoneback", "id"));
		mWebvView=(WebView) findViewById(AppConfig.resourceId(mContext, "webview", "id"));
		mWebvView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebvView.setVerticalScrollBarEnabled(false);
		mWebvView.getSettings().setSupportZoom(false);
		mWebvView.getSettings().setSaveFormData(false);
		mWebvView.getSettings().setSavePassword(false);
		mWebvView.getSettings().setJavaScriptEnabled(true);
		mWebvView.getSettings().setBuiltInZoomControls(false);
		mWebvView.getSettings().setJavaScriptEnabled(true);
		mWebvView.getSettings().setSupportZoom(false);
		// Page scripts can call JsInterface methods under the name AndroidWebView; this call comes
		// before loadUrl so the bridge is in place when the page loads.
		mWebvView.addJavascriptInterface(new JsInterface(mContext), "AndroidWebView");
		mWebvView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebvView.requestFocus(View.FOCUS_DOWN); 
		mWebvView.loadUrl(mUrl);
		mImageview.setOnClickListener(Noticedialog.this);
		// 返回键或点外部关闭时同样回调并清除标记
		setOnCancelListener(dialog -> onClick(mImageview));
	}

}
