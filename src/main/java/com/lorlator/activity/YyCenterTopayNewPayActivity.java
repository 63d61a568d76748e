/*
 * Shows a payment web page from the "url" extra and hands payment-app links to external apps.
 * Closing the page with the close button, the back key or the result dialog reports "close"
 * through PayDataRequest.callBack. When the static billno is set, onResume shows a one-time result
 * dialog. onDestroy checks the order in AppConfig.billno; on success it reports a purchase event
 * and schedules two delayed Journal re-checks. AppConfig.ispay is true from initPage until
 * onDestroy, and the static context, dialog and billno are shared with the static Journal method.
 */
package com.lorlator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.applog.GameReportHelper;
import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.http.JSONParse;
import com.lorlator.model.PayResult;
import com.lorlator.sdk.PayDataRequest;
import com.lorlator.sdk.LorlaTor;
import com.lorlator.utils.JsInterface;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.Utils;
import com.lorlator.view.FilletWebView;
import com.lorlator.view.ResultDialog;

import org.json.JSONException;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" }) public class YyCenterTopayNewPayActivity extends Activity implements View.OnClickListener{
		
	private FilletWebView webView;
	private ImageView ivclose;
	// Holds the application context so that the static Journal can still call checkPay after this
	// activity has been destroyed.
	private static Context context;
	private LinearLayout progress;
	private String url = "";
	private Boolean isalipay=false;
	// Checked in onResume to decide whether to show the result dialog, and reset to "" in
	// onDestroy.
	public static String billno="";//订单号
	// Static, so at most one dialog is built while it is non-null. onDestroy clears it so the next
	// instance starts fresh.
	private static ResultDialog mQresultdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Only portrait and landscape pick a layout, and initPage depends on one of them having
		// been set so its findViewById calls find the views.
		int orientation = getResources().getConfiguration().orientation;
		// 根据屏幕方向加载不同的布局文件
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			setContentView(getResources().getIdentifier("yysdkcentertopaynewwebview_portrait", "layout", getPackageName()));

		}  else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// load landscape layout
			setContentView(getResources().getIdentifier("yysdkcentertopaynewwebview", "layout", getPackageName()));
		}

		// The launching intent must carry extras, or getString is called on null.
		url = extras.getString("url");
		context=getApplicationContext();
		// initPage has to run first because it assigns webView, which initWebView configures and
		// loads.
		initPage();
		initWebView();
	}

	private void initWebView() {
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		// 支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false); 
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		// Page JavaScript can reach the JsInterface methods through the global name
		// AndroidWebView.
		webView.addJavascriptInterface(new JsInterface(this),"AndroidWebView");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.requestFocus(View.FOCUS_DOWN);
		// Focusing the view on touch down or up lets inputs inside the page take the keyboard.
		// Returning false leaves the touch for the WebView to handle as usual.
		webView.setOnTouchListener( (View v, MotionEvent event) -> {

				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
					if (!v.hasFocus()) {
						v.requestFocus();
					}
				}
				return false;

		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Both schemes are parsed as intent URIs. Clearing the component and selector and
				// adding BROWSABLE limits the launch to browsable activities. isalipay is set so
				// that later http(s) pages load inside this view.
				if(url.startsWith("intent://") || url.startsWith("alipays://")){
					try {
						isalipay = true;
						Intent intent;
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory("android.intent.category.BROWSABLE");
						intent.setComponent(null);
						intent.setSelector(null);
						startActivityIfNeeded(intent, -1);
						return true;
					} catch (Exception e) {
						new ToastUtil(YyCenterTopayNewPayActivity.this).showToast("请安装支付宝");
						e.printStackTrace();
					}
					return true;
				} else {

					// After an app link has been seen, http(s) URLs are loaded explicitly in this
					// view instead of through the default handling below.
					if(isalipay && (url.startsWith("http:") || url.startsWith("https:"))){
						view.loadUrl(url);
						return true;
					} else if (url.startsWith("weixin://")) {
						try {
								Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
								view.getContext().startActivity(intent);
						} catch (Exception e) {
							new ToastUtil(YyCenterTopayNewPayActivity.this).showToast("请安装微信");
							e.printStackTrace();
						}

						return true;
					}
					else if (url.startsWith("weixin://") || url.startsWith("http:")
							|| url.startsWith("https:")) {
						// http(s) before any app link returns the default result (false), so the
						// WebView loads the page itself.
						return super.shouldOverrideUrlLoading(view, url);
					} else {
						// Any other scheme goes to ACTION_VIEW. If no app handles it, the
						// exception is printed and the URL is still consumed.
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							YyCenterTopayNewPayActivity.this.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						return true;
					}
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
				// Cancelling stops the load, so a page with a certificate error never renders.
				handler.cancel(); // 证书无效时不继续加载

			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Posts what = 22 (FLAG_WEB_SUCCESS) to the activity handler only when loading
				// reaches 100 percent.
				if(progress == 100){
					Message msg = new Message();
					msg.what = FLAG_WEB_SUCCESS;
					handler.sendMessage(msg);
				}
			};
		});

		webhtml(url);
		
	}
	private void webhtml(String pageUrl){
			try {
				webView.loadUrl(pageUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			default:
				break;
			}
		}
	};
	private void initPage() {
		// Set here and cleared in onDestroy, so it marks the time this payment page exists.
		AppConfig.ispay =true;
		webView = ((FilletWebView) findViewById(getResources().getIdentifier("webview", "id", getPackageName())));
		ivclose=(ImageView) this.findViewById(getResources().getIdentifier("ivclose", "id", getPackageName()));
		ivclose.setOnClickListener(this);
		
		
	}
	
	private static final int FLAG_WEB_SUCCESS = 22;
	
	@Override
	public void onClick(View v) {
	// Ids are resolved by name at run time, so the click is matched against the same getIdentifier
	// lookup used in initPage.
	if(v.getId() == getResources().getIdentifier("ivclose", "id", getPackageName())){
			PayDataRequest.callBack("close");
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty billno, for example on returning from an external payment app, shows a
		// non-cancelable dialog once. Its "close" action dismisses the dialog, reports "close" and
		// finishes.
		if(!TextUtils.isEmpty(billno)){
			if (mQresultdialog == null) {
				mQresultdialog = new ResultDialog(this, getResources().getIdentifier("lorlator_MyDialog", "style", getPackageName()),"支付页面关闭，支付结果请查看订单记录!",new ResultDialog.ResultListener() {

					@Override
					public void onClick(String action) {
						if (action.equals("close")) {
							if (mQresultdialog!=null){
								mQresultdialog.dismiss();
							}
							PayDataRequest.callBack("close");
							finish();

						}
					}
				});

				if (mQresultdialog!=null){
					mQresultdialog.setCancelable(false);
					mQresultdialog.show();
				}
			}
		}
		
		
	
	}
	 @Override  
     public boolean onKeyDown(int keyCode, KeyEvent event) {  
         // The "close" report is sent before the default handling, which for back then finishes
         // the activity.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 PayDataRequest.callBack("close");
         }
     	return super.onKeyDown(keyCode, event);  
     }
	
	
    public void CloseDialog(ResultDialog dialog){
        if(dialog != null){
            dialog.dismiss();
        }
    }
    
    
    
    /**
	 * 
	 * 在这做充值结果判处理  回调   调json验订单
	 *
	 */
	@Override
	protected void onDestroy() {
		// The check uses AppConfig.billno, not this class's billno field. The callback can run
		// after the statics below have been reset.
		super.onDestroy();
		AppConfig.ispay =false;
		if(!TextUtils.isEmpty(AppConfig.billno)){
			LorlaTor.get().checkPay(this,AppConfig.appId , AppConfig.appKey,
					Utils.getAgent(this), AppConfig.billno, "", new CallBackString() {
				@Override
				public void onResponse(String response) {

					if (null != response) {
						try {
							PayResult payResult = (PayResult) JSONParse.parsePayResult(response);
							// A JSONException during parsing is only printed, and the dialog is
							// left as it is.
							if (payResult.getResult()) {

								String strPayType="";
								// Picks a payment-type label from pay_classic, matching "alipay"
								// first and then "wechat"; any other value leaves the label empty.
								if(payResult.getPay_classic().contains("alipay")){
									strPayType="支付宝支付";
								}else if(payResult.getPay_classic().contains("wechat")){
									strPayType="微信支付";
								}
								// Re-sends the raw response for this bill after 8 s and again
								// after 16 s through Journal.
								Journal("YyPay_1:"+response,8*1000,AppConfig.billno);
								// The amount is cast to int after Double parsing, so the
								// fractional part is dropped: "6.5" becomes 6.
								GameReportHelper.onEventPurchase(payResult.getSubject(),payResult.getSubject(),""+Utils.subZeroAndDot(payResult.getAmount()),1,strPayType,"RMB",true,(int) Double.parseDouble(Utils.subZeroAndDot(payResult.getAmount())));
								Log.i("kk","-----yp--shangbao---------"+payResult.getSubject()+"---------"+ Utils.subZeroAndDot(payResult.getAmount())+"----------"+strPayType+"---------"+(int) Double.parseDouble(Utils.subZeroAndDot(payResult.getAmount())));
								Journal("YyPay_2:"+response,16*1000,AppConfig.billno);
								// Clearing the cached check data happens only after a successful
								// result, so failed or unparsed checks keep their records.
								Utils.cleanCheckPayData(AppConfig.billno);//恢复对应清除缓存记录
								CloseDialog(mQresultdialog);
							}else{
							CloseDialog(mQresultdialog);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						CloseDialog(mQresultdialog);
					}

				}
				@Override
				public void onFailure(int code, String msg) {
					CloseDialog(mQresultdialog);
				}
			});
		}
		// Dismisses a dialog that is still showing, then resets the statics so a later payment
		// page builds a new dialog and starts with an empty billno.
		if (mQresultdialog != null && mQresultdialog.isShowing()) {
			mQresultdialog.dismiss();
		}
		
		mQresultdialog= null;
		billno="";
		ResultDialog Qresultdialog = null;
		if (Qresultdialog != null && Qresultdialog.isShowing()) {
			mQresultdialog.dismiss();
		}

	}

	// new Handler() binds to the calling thread's looper, so this must be called on a thread that
	// has one. The delayed checkPay sends json with the bill, and both of its callbacks are empty.
	public static void Journal(final String json, long time, final String billno){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Uses the static application context because the activity may already be gone
				// when the delay ends.
				LorlaTor.get().checkPay(context,AppConfig.appId , AppConfig.appKey,
						Utils.getAgent(context), billno, json, new CallBackString() {
					@Override
					public void onResponse(String response) {
					}
					@Override
					public void onFailure(int code, String msg) {
					}
				});
			}
		},time);

	}
}
