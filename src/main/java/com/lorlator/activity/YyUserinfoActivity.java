/*
 * Shows the web page named by the launching intent's "url" extra in a WebView that has JavaScript
 * and DOM storage turned on and a JsInterface bridge exposed to scripts as "AndroidWebView".
 * onCreate picks a portrait or landscape layout, wires the back and close buttons, then loads the
 * page. The back button steps through the WebView's history before it closes the screen. A static
 * reference to the newest live instance lets refresh() reload the page without a handle to the
 * activity, and onDestroy clears that reference.
 */
package com.lorlator.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorlator.config.AppConfig;
import com.lorlator.utils.JsInterface;

/**
 * 网页界面：用户中心、服务条款、忘记密码，以及登录后的模拟器提示、实名认证等页面
 * extras: "url" 要打开的网页, "type" 页面类型(如 SIMULATORURL、AUTHENTICATION、ANNOUNCEMENTURL)
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" }) public class YyUserinfoActivity extends YyBaseActivity implements View.OnClickListener{

	// Most recently created instance; null once that instance is destroyed and no newer one
	// exists.
	private static YyUserinfoActivity instance;
	private WebView mWebview;
	private ImageView mBack;
	ImageView mClose;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 根据屏幕方向加载不同的布局文件
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(AppConfig.resourceId(this, "yysdkuserinfo_portrait", "layout"));
		} else {
			setContentView(AppConfig.resourceId(this, "yysdkuserinfo", "layout"));
		}
		instance = this;
		// Page kind from the "type" extra, e.g. "SIMULATORURL"; null when the launcher set none.
		type = getIntent().getStringExtra("type");
		mBack = (ImageView) findViewById(AppConfig.resourceId(this, "iphoneback", "id"));
		mBack.setOnClickListener(this);
		mClose = (ImageView) findViewById(AppConfig.resourceId(this, "ivclose", "id"));
		mClose.setOnClickListener(this);
		mWebview = (WebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setDomStorageEnabled(true);
		mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Scripts in the loaded page reach the JsInterface methods through the global name
		// "AndroidWebView".
		mWebview.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
		mWebview.setWebViewClient(new UserinfoWebViewClient(this));
		mWebview.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 重新加载当前打开的页面(分享成功后更新页面内容)
	 */
	public static void refresh() {
		// Does nothing when no page is open, for example when the call comes after the screen has
		// closed.
		if (instance != null) {
			instance.mWebview.reload();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppConfig.resourceId(this, "iphoneback", "id")) {
			// Back walks one step through the pages visited inside the WebView, and it closes the
			// screen only when there is no earlier page.
			if (mWebview.canGoBack()) {
				mWebview.goBack();
			} else {
				finish();
			}
		} else if (v.getId() == AppConfig.resourceId(this, "ivclose", "id")) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check stops an old instance from clearing the reference to a newer one that
		// was created before the old one was destroyed.
		if (instance == this) {
			instance = null;
		}
	}
}
