package com.lorlator.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.utils.JsInterface;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.Utils;

/**
 * 通知下技提示界面
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" }) public class YyNoticePicActivity extends YyBaseActivity implements View.OnClickListener{
	
	private RelativeLayout ll_blank;
	private WebView mWebview;
	private RelativeLayout rl_noticepiceview,rl_shareview;
	private WebView share_webview;
    // The "0" default is replaced by the intent extra in onCreate, which can make it null.
    private String JumpType = "0";
    private String murl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(AppConfig.resourceId(this, "yysdknoticepic", "layout"));
		
		murl = getIntent().getStringExtra("url");
		JumpType = getIntent().getStringExtra("JumpType");
		
		ll_blank = (RelativeLayout) findViewById(AppConfig.resourceId(this, "ll_blank", "id"));
		ll_blank.setOnClickListener(this);
		rl_noticepiceview = (RelativeLayout) findViewById(AppConfig.resourceId(this, "rl_noticepiceview", "id"));
		rl_shareview = (RelativeLayout) findViewById(AppConfig.resourceId(this, "rl_shareview", "id"));
		// A null or empty JumpType runs neither init method, so both webviews stay null. onKeyDown
		// repeats this emptiness check before using them.
		if(!TextUtils.isEmpty(JumpType)){
			if(TextUtils.equals(JumpType, "0")){
				initView();
			}else{
				initShareView();
			}
		}
		
	}

	@SuppressLint("JavascriptInterface")
	private void initView(){
		rl_shareview.setVisibility(View.GONE);
		rl_noticepiceview.setVisibility(View.VISIBLE);
		mWebview = (WebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
		// Adds this activity as the click listener; onClick reacts only to ll_blank.
		mWebview.setOnClickListener(this);
		mWebview.setVerticalScrollBarEnabled(false);
		mWebview.getSettings().setSupportZoom(false);
		mWebview.getSettings().setSaveFormData(false);
		mWebview.getSettings().setSavePassword(false);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setBuiltInZoomControls(false);
		// 支持javascript
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setSupportZoom(false);
		mWebview.getSettings().setAppCacheEnabled(true);
		mWebview.getSettings().setDomStorageEnabled(true);
		mWebview.getSettings().setAllowFileAccess(true);
		mWebview.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

		mWebview.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
		mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		mWebview.requestFocus(View.FOCUS_DOWN);
		// Requests focus on touch down or up so page inputs can take the keyboard. Returning false
		// lets the WebView still handle the touch.
		mWebview.setOnTouchListener((v, event) -> {

			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
				if (!v.hasFocus()) {
					v.requestFocus();
				}
			}
			return false;

		});
		mWebview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {

				// Payment links are parsed as intent URIs and started outside the WebView.
				// Failures are only printed, and true keeps the WebView from loading them.
				if(url.startsWith("weixin://wap/pay")){
					try {
							Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
							view.getContext().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					return true;
				}
				else
					return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
				// Cancelling on any certificate error stops the page from loading.
				handler.cancel(); // 证书无效时不继续加载

			}
		});

		mWebview.setWebChromeClient(new WebChromeClient());
		// When checkMemory reports true, a toast is shown and loading is skipped, leaving the
		// panel blank.
		if(Utils.checkMemory(this)){
			new ToastUtil(this).showToast("运行内存不足，无法打开页面");
			return;
		}
		mWebview.loadUrl(murl);
	}
	
	@SuppressLint("JavascriptInterface")
	private void initShareView(){
		rl_noticepiceview.setVisibility(View.GONE);
		rl_shareview.setVisibility(View.VISIBLE);
		share_webview = (WebView) findViewById(AppConfig.resourceId(this, "share_webview", "id"));
		// Adds this activity as the click listener, as in initView; onClick reacts only to
		// ll_blank.
		share_webview.setOnClickListener(this);
		share_webview.setVerticalScrollBarEnabled(false);
		share_webview.getSettings().setSupportZoom(false);
		share_webview.getSettings().setSaveFormData(false);
		share_webview.getSettings().setSavePassword(false);
		share_webview.getSettings().setJavaScriptEnabled(true);
		share_webview.getSettings().setBuiltInZoomControls(false);
		// 支持javascript
		share_webview.getSettings().setJavaScriptEnabled(true);
		share_webview.getSettings().setSupportZoom(false);
		share_webview.getSettings().setAppCacheEnabled(true);
		share_webview.getSettings().setDomStorageEnabled(true);
		share_webview.getSettings().setAllowFileAccess(true);
		share_webview.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

		share_webview.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
		share_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		share_webview.requestFocus(View.FOCUS_DOWN);
		share_webview.setOnTouchListener((v, event) -> {

			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
				if (!v.hasFocus()) {
					v.requestFocus();
				}
			}
			return false;

		});
		share_webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {

				// Same handling as the notice webview: payment links go to an external app and
				// everything else loads normally.
				if(url.startsWith("weixin://wap/pay")){
					try {
						Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
						view.getContext().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}

					return true;
				}
				else
					return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
				// Cancels the load on a certificate error, as in the notice webview.
				handler.cancel(); // 证书无效时不继续加载

			}
		});

		share_webview.setWebChromeClient(new WebChromeClient());
		// Same memory guard as initView; loading is skipped when it returns true.
		if(Utils.checkMemory(this)){
			new ToastUtil(this).showToast("运行内存不足，无法打开页面");
			return;
		}
		// A JumpType other than "1" or "2", for example "3", shows the share panel without loading
		// anything.
		if(TextUtils.equals(JumpType, "1")){
			share_webview.loadUrl(AppConfig.SHAREURL);
		}else if(TextUtils.equals(JumpType, "2")){
			share_webview.loadUrl(murl);
		}
	}

	@Override
	public void onClick(View v) {
		// Only JumpType "1" reports the cancel through YyApi.sendMsg with false. The other types
		// just finish.
		if(v.getId() == AppConfig.resourceId(this, "ll_blank", "id")){//分享取消
			if(TextUtils.equals(JumpType, "1")){
				YyApi.sendMsg(false,"取消分享");
			}
			finish();
			return;
		}
	}
	

 
	  @Override  
     public boolean onKeyDown(int keyCode, KeyEvent event) {
      	// Back pops the history of whichever webview is in use. When that webview has no history,
      	// the default handling finishes the activity.
      	if(!TextUtils.isEmpty(JumpType)){
			if(TextUtils.equals(JumpType, "0")){
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (mWebview.canGoBack()) {
						mWebview.goBack();
						return true;
					}
				}
			}else{
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (share_webview.canGoBack()) {
						share_webview.goBack();
						return true;
					}
				}
			}
		}
     	return super.onKeyDown(keyCode, event);  
     }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
