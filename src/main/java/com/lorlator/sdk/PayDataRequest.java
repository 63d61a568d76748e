/*
 * Places an order as soon as an instance is built: the constructor calls requestOrder, which sends
 * the PaymentInfo fields and AppConfig's app id and key through LorlaTor. When the answer parses
 * with a true result, the bill number goes into AppConfig and YyCenterTopayNewPayActivity opens
 * with the returned URL. A refused order, a parse error or a network failure only shows a toast.
 * The static callBack is a separate path that reports a closed pay page to the game through
 * YyApi.handler.
 */
package com.lorlator.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.lorlator.activity.YyCenterTopayNewPayActivity;
import com.lorlator.common.ApiListenerInfo;
import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.http.JSONParse;
import com.lorlator.model.Msg;
import com.lorlator.model.PayResult;
import com.lorlator.model.PaymentInfo;
import com.lorlator.utils.ToastUtil;

import org.json.JSONException;

/**
 * 下单：向服务器请求订单，成功后打开支付页面
 */
public class PayDataRequest {

	private Activity activity;
	private PaymentInfo paymentinfo;

	/**
	 * Returns a new instance on every call, and building it already sends the order, so each call
	 * places one more order.
	 */
	public static PayDataRequest getInstatnce(Activity activity, PaymentInfo paymentinfo, ApiListenerInfo apiListenerInfo) {
		return new PayDataRequest(activity, paymentinfo);
	}

	// 回调走YyApi.handler，listener已由YyApi.payment保存
	private PayDataRequest(Activity activity, PaymentInfo paymentinfo) {
		this.activity = activity;
		this.paymentinfo = paymentinfo;
		requestOrder();
	}

	private void requestOrder() {
		LorlaTor.get().startCenterTopayNew(activity, AppConfig.appId, AppConfig.appKey, paymentinfo.getAgent(),
				paymentinfo.getUid(), paymentinfo.getAmount(), "", paymentinfo.getBillno(), paymentinfo.getExtrainfo(),
				paymentinfo.getSubject(), paymentinfo.getServerid(), paymentinfo.getIstest(), paymentinfo.getRolename(),
				paymentinfo.getRolelevel(), paymentinfo.getRoleid(), new CallBackString() {
					@Override
					public void onResponse(String result) {
						Log.i("yy", "下单结果" + result);
						try {
							PayResult payResult = (PayResult) JSONParse.parsePayResult(result);
							if (payResult.getResult()) {
								// 保存订单号，用于补单和支付结果查询
								AppConfig.billno = payResult.getBillno();
								Intent intent = new Intent(activity, YyCenterTopayNewPayActivity.class);
								intent.putExtra("url", payResult.getUrl());
								activity.startActivity(intent);
							} else {
								new ToastUtil(activity).showToast(payResult.getMsg());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							new ToastUtil(activity).showToast("下单失败");
						}
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						new ToastUtil(activity).showToast("网络连接失败，请检查您的网络连接!" + errorNo);
					}
				});
	}

	/**
	 * 支付页面关闭时回调游戏
	 */
	public static void callBack(String code) {
		// The result is always false, and the message carries the code string from the pay page.
		// The what value 2 identifies this case to YyApi.handler.
		Msg msg = new Msg();
		msg.setResult(false);
		msg.setMsg(code);
		Message message = new Message();
		message.what = 2;
		message.obj = msg;
		YyApi.handler.sendMessage(message);
	}
}
