/*
 * Static entry point the game calls into: it stores the app id and key in AppConfig, opens the
 * login, share and pay screens, forwards lifecycle hooks to AppLog and the floating button, and
 * reports role data. Results return through the static handler, which picks a target by message
 * code: apiListenerInfo, userlistenerinfo or mExitListener. Each of these must be set by login,
 * payment, shareToWX, setUserListener or exit before its message arrives. A pending order number
 * in AppConfig.billno drives payment re-checks from payment, setExtData and onResume. mContext
 * holds the latest context passed in and is used by checkPay and the share-success report.
 */
package com.lorlator.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.lorlator.activity.YyCenterTopayNewPayActivity;
import com.lorlator.activity.YyLoginActivity;
import com.lorlator.activity.YyNoticePicActivity;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.http.JSONParse;
import com.lorlator.model.Msg;
import com.lorlator.model.PayResult;
import com.lorlator.model.PaymentInfo;
import com.lorlator.model.Shareinfo;
import com.lorlator.push.PushService;
import com.lorlator.sdk.SdkInitializer;
import com.lorlator.sdk.Loginout;
import com.lorlator.sdk.PayDataRequest;
import com.lorlator.sdk.LorlaTor;
import com.lorlator.utils.FloatManager;
import com.lorlator.utils.AccountStore;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.UserInfo;
import com.lorlator.utils.Utils;
import com.lorlator.view.Exitdialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;

public class YyApi {

	/**
	 * Last context handed to payment, sendExtData, onResume or shareToWX, and null until one of
	 * them runs; checkPay and the share-success report use it.
	 */
	private static Context mContext;
	/**
	 * True while the onResume polling runnable is active, so a later onResume does not queue a
	 * second loop; the runnable clears it once three responses are counted.
	 */
	public static boolean ischeckPay = false;
	private static boolean isSupportOaid=false;
	private static String oaid="";

	/**
	 * The id and key go into AppConfig before the initializer is built, so anything reading
	 * AppConfig afterwards sees them; exceptions are only printed and initListener receives
	 * nothing from this method.
	 */
	public static void initInterface(Context context, int appId, String appKey, InitListener initListener) {
		try {
			AppConfig.appId = appId;
			AppConfig.appKey = appKey;
			new SdkInitializer(context, Utils.getAgent(context), true, initListener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the integer stored under the key POOLSDK_CHANNEL_ID through Utils.
	 */
	public static int getGcid(Activity context) {
		return Utils.getMetaGcidValueint(context,"POOLSDK_CHANNEL_ID");
	}


	public static void login(final Activity context, final int appid, final String appkey,  final ApiListenerInfo listener) {
		// new Handler() binds to the calling thread's Looper, so login must be called from a
		// thread that has one, normally the main thread.
		Handler handler = new Handler();
		// After 500 ms the config, listener and login screen are set up; exceptions are swallowed,
		// so a failure here produces no callback.
		handler.postDelayed(new Runnable() {
			public void run() {

				try {
					AppConfig.appId = appid;
					AppConfig.appKey = appkey;
					// Stored statically; handler cases 1 and 2 deliver their results to this
					// listener.
					apiListenerInfo = listener;
					Intent intent = new Intent(context, YyLoginActivity.class);
					context.startActivity(intent);

				} catch (Exception e) {
				}
			}
		}, 500);
	}

	/**
	 * Overload without the recharge total, which is sent as an empty string.
	 */
	public static void setExtData(Context context, String scene, String roleId, String roleName, String roleLevel,
                                  String serverId, String serverName, String gameCoin, String vipLevel, String guild, String createTime, String upgradeTime) {
		String roleRecharge = "";
		sendExtData(context, scene, roleId, roleName, roleLevel, serverId, serverName, gameCoin, vipLevel, guild, createTime, upgradeTime, roleRecharge);
	}

	public static void setExtData(Context context, String scene, String roleId, String roleName, String roleLevel,
								  String serverId, String serverName, String gameCoin, String vipLevel, String guild, String createTime, String upgradeTime, String roleRecharge) {
        sendExtData(context, scene, roleId, roleName, roleLevel, serverId, serverName, gameCoin, vipLevel, guild, createTime, upgradeTime, roleRecharge);
	}

	/**
	 * Sends role data to the server and logs it, then schedules a payment check only if an order
	 * number is still pending.
	 */
	private static void sendExtData(Context context, String scene, String roleId, String roleName, String roleLevel,
									String serverId, String serverName, String gameCoin, String vipLevel, String guild, String createTime, String upgradeTime, String roleRecharge) {
		getRoleinfo(context, scene, roleId, roleName, roleLevel, serverId, serverName, gameCoin, vipLevel, guild,createTime,upgradeTime, roleRecharge);
		Log.i("yy", "额外信息场景" + scene + "角色id" + roleId + "角色名" + roleName + "角色等级" + roleLevel + "服务器id" + serverId + "服务器名" + serverName
				+ "游戏币余额" + gameCoin + "Vip等级" + vipLevel + "帮派" + guild + "创建时间" + createTime + "升级时间" + upgradeTime + "角色累充" + roleRecharge);

		mContext = context;
		if (!TextUtils.isEmpty(AppConfig.billno)) {
			// RoleinfocheckPay_num counts non-null responses to checks started here; after four,
			// no further check is scheduled and the delay resets to 10000 ms.
			if (RoleinfocheckPay_num < 4) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						checkPay("setExtData");
					}
				}, RoleinfocheckPay_time);
				// The delay grows on each scheduled call: the first check waits 10000 ms, the
				// second 20000, the third 30000.
				RoleinfocheckPay_time = RoleinfocheckPay_time + 10000;
			} else {
				RoleinfocheckPay_time = 10000;
			}
		}
	}

	/**
	 * Re-checks any earlier pending order first, then stores the id, key and listener and hands
	 * the payment to PayDataRequest.
	 */
	public static void payment(Activity activity, PaymentInfo paymentinfo, final ApiListenerInfo apiListenerInfo) {
		mContext = activity;
		// 有订单补单
		if (!TextUtils.isEmpty(AppConfig.billno)) {
			checkPay("payment");
		}

		try {
			AppConfig.appId =  paymentinfo.getAppid();
			AppConfig.appKey = paymentinfo.getAppKey();
			// The agent comes from Utils here, so the caller's PaymentInfo does not need to carry
			// it.
			paymentinfo.setAgent(Utils.getAgent(activity));
			YyApi.apiListenerInfo = apiListenerInfo;
			PayDataRequest.getInstatnce(activity, paymentinfo, apiListenerInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void onCreate(Activity context) {
		Log.i("yy", "onCreate");

	}

	public static void onStop(Activity context) {
		Log.i("yy", "onStop");
	}

	public static void onDestroy(Activity context) {
		Log.i("yy", "onDestroy");

	}

	public static void onResume(Activity context) {
		AppLog.onResume(context);
		mContext = context;
		Log.i("yy", "onResume");
		// showfloat acts as a one-shot flag: PushService starts on the first resume that sees it
		// set, and the flag is then cleared.
		if (AppConfig.showfloat) {
			Intent intent = new Intent(context, PushService.class);
			context.startService(intent);
			AppConfig.showfloat = false;
		}
		// The float manager is pointed at the resumed activity before showing, so the float
		// follows the foreground activity.
		FloatManager.activity = context;
		if (AppConfig.isShow) {
			FloatManager.showFloat();
		}

		// With an order pending and no loop running, the polling runnable starts 6.5 s after
		// resume; it then re-posts itself every 180 s until three responses are counted.
		if (!ischeckPay) {
			if (!TextUtils.isEmpty(AppConfig.billno)) {
				checkPayHandler.postDelayed(runnable, 6500);
			}
		}

	}

	/**
	 * Counterpart of onResume: AppLog is paused and the float is hidden.
	 */
	public static void onPause(Activity context) {
		AppLog.onPause(context);
		Log.i("yy", "onPause");
		FloatManager.hideFloat();
	}

	public static void onRestart(Activity context) {
		Log.i("yy", "onRestart");
	}

	public static void onNewIntent(Intent intent) {
		Log.i("kk", "onNewIntent");
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i("yy", "onActivityResult");
	}

	public static void setUserListener(UserApiListenerInfo listener) {
		userlistenerinfo = listener;
	}

	public static void switchAccount() {
		Log.i("yy", "触发切换账号");
		// Without a user listener nothing happens; otherwise Utils.cleanCheckPayData("") runs and
		// the account flag is cleared before the game gets onLogout("logout").
		if (userlistenerinfo == null) {
			return;
		}else{
			Utils.cleanCheckPayData("");
			AppConfig.ISACCOUNT = false;
			userlistenerinfo.onLogout("logout");
			AppConfig.isShow = false;
			FloatManager.hideFloat();
		}

	}

	/**
	 * Joins the stored accounts as account:password:uid entries, each ending in #; two accounts
	 * give a:p:1#b:q:2#. The string goes to UserInfo.saveUserInfo with empty first arguments. A
	 * null context or null list returns early.
	 */
	public static void saveUserToSd(Context context) {
		if (context == null) {
			return;
		}
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		AccountStore preference = new AccountStore(context);
		UserInfo userinfo = new UserInfo();
		list = preference.getAccounts();
		if (list == null) {
			return;
		}
		String content = "";
		for (int i = 0; i < list.size(); i++) {
			content += list.get(i).get("account") + ":" + list.get(i).get("password") + ":" + list.get(i).get("uid") + "#";
		}
		userinfo.saveUserInfo("", "", "", content);
	}

	public static void applicationInit(Context context) {
		Log.i("yy", "applicationInit");
	}

	private static ExitListener mExitListener;
	private static Exitdialog exitdialog;

	/**
	 * Shows a confirm dialog. The exit button calls Loginout.ExitLoginout with the shared handler,
	 * where messages 11 and 20 reach mExitListener.ExitSuccess. Cancel calls fail directly.
	 */
	public static void exit(final Activity context, final ExitListener exitlistener) {
		Log.i("yy", "---exit--");
		mExitListener = exitlistener;
		//游戏退出代码块(可根据自己游戏退出逻辑封装)
		exitdialog = new Exitdialog(context, AppConfig.resourceId(context,"lorlator_MyDialog", "style"), new Exitdialog.Exitdialoglistener() {
			@Override
			public void onClick(View v) {
				// Button ids are resolved by name at runtime through AppConfig.resourceId, so
				// clicks only react if the dialog layout defines dialog_exit and dialog_cancel.
				if (v.getId() == AppConfig.resourceId(context,"dialog_exit", "id")) {
					WindowManager windowmanager = (WindowManager) context.getApplicationContext().getSystemService(context.getApplicationContext().WINDOW_SERVICE);
					Loginout.ExitLoginout(context, handler);
					exitdialog.dismiss();
				}else if (v.getId() == AppConfig.resourceId(context,"dialog_cancel", "id")) {
					exitlistener.fail("fail");
					exitdialog.dismiss();
				}
			}
		});
		exitdialog.show();

	}

	/**
	 * Posts the role data with the stored app id, key and uid. Both callbacks are empty and
	 * exceptions are swallowed, so callers get no result.
	 */
	private static void getRoleinfo(final Context context, String scene, String roleId, String roleName, String roleLevel, String serverId, String serverName,
									String gameCoin, String vipLevel, String guild, String createTime, String upgradeTime, String roleRecharge) {

		try{
			String agent = Utils.getAgent(context);
			String preferenceagent=Utils.getPreferencegame(context);
			LorlaTor.get().startRoleinfo(context, AppConfig.appId, AppConfig.appKey, agent,
					AppConfig.uid, serverId, serverName, roleId, roleName, roleLevel,vipLevel, createTime, upgradeTime, roleRecharge, new CallBackString() {
						@Override
						public void onResponse(String result) {
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
						}
					});

		}catch (Exception e){

		}

	}

	public static String getGameurl(Activity activity) {
		return Utils.getGameurlPreference(activity);
	}

	public static Map<String, Object> shareParams;
	private static Shareinfo shareinfo;
	private static Bitmap bitmap;
	public static boolean WXSceneTimeline;

	/**
	 * Stores the listener and share parameters, then opens YyNoticePicActivity on
	 * AppConfig.SHAREURL; with no URL configured, only a toast is shown.
	 */
	public static void shareToWX(Context context, String username, String rid, String shareType,String ext, ApiListenerInfo listener) {
		apiListenerInfo=listener;
		mContext=context;
		if (shareParams != null) {
			shareParams.clear();
		}
		// Rebuilt on every call. Handler case 22 reads it for the link parameters, and case 23
		// reads username and shareType from it.
		shareParams = new HashMap<String, Object>();
		shareParams.put("username", username);
		shareParams.put("rid", rid);
		shareParams.put("shareType", shareType);
		shareParams.put("ext", ext);
		if (TextUtils.isEmpty(AppConfig.SHAREURL)){
			new ToastUtil(context).showToast("此功能暂未开通");
			return;
		}else {
			Intent intent = new Intent();
			intent.putExtra("url", AppConfig.SHAREURL);
			intent.putExtra("JumpType","1");
			intent.setClass(mContext, YyNoticePicActivity.class);
			mContext.startActivity(intent);
			// When called from inside YyNoticePicActivity, that instance is finished so the newly
			// started one replaces it.
			if (mContext instanceof YyNoticePicActivity){
				((YyNoticePicActivity) mContext).finish();
			}

		}
	}

	public static void getShareContent(final Context context, String username, String rid, String shareType) {
		// The share manager is created on first use and reused afterwards; handler case 22 shares
		// through it.
		if (mWXShareManager==null){
			mWXShareManager = WXShareManager.getInstance(context);
		}
		LorlaTor.get().getShareUrl(context, shareType, new CallBackString() {
			@Override
			public void onResponse(String result) {
				if (result != null) {
					try {
						// Kept in a static field because handler case 22 reads shareinfo later, on
						// another thread.
						shareinfo = (Shareinfo) JSONParse.parseGetShareInfo(result);
						if (shareinfo != null) {
							share(shareinfo, context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					sendMsg(false, "获取分享内容失败");
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				sendMsg(false, "网络连接失败，请检查您的网络连接!" + errorNo);
			}
		});

	}

	/**
	 * 微信分享
	 *
	 * @param shareinfo
	 * @param context
	 */
	private static void share(Shareinfo shareinfo, Context context) {
		// With a true status, resolves a thumbnail and requires a non-empty link and an installed
		// WeChat, then posts case 22 after 200 ms; every other outcome goes through sendMsg as a
		// failure.
		if (shareinfo.getStatus()) {
			// bitmap is only filled when null, so later shares reuse the first thumbnail obtained.
			if (bitmap==null){
				if (!TextUtils.isEmpty(shareinfo.getImage())){
					bitmap = returnBitMap(context, shareinfo.getImage());
				}else{
					bitmap=BitmapFactory.decodeResource(context.getResources(), AppConfig.resourceId(context,"lorlator_floatlogo", "drawable"));
				}
			}

			if (TextUtils.isEmpty(shareinfo.getLink())) {
				sendMsg(false, "分享链接不能为空");
				return;
			}
			if (Utils.isWeixinAvilible(context)) {
				handler.sendEmptyMessageDelayed(22, 200);
			} else {
				sendMsg(false, "请安装微信");
			}

		} else {
			sendMsg(false, "分享失败");
		}
	}

	/**
	 * 获取网落bitmap
	 *
	 * @param imageUrl
	 */
	public static Bitmap returnBitMap(final Context context, final String imageUrl) {
		// The download runs on a new thread that writes the static bitmap when done, while the
		// method returns whatever bitmap holds at that moment, possibly null on the first call.
		// Case 22 handles this by re-posting itself every 200 ms until bitmap is set. A malformed
		// URL or an IO error falls back to the lorlator_floatlogo drawable.
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL url = null;
				try {
					url = new URL(imageUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}

				if (url == null) {
					bitmap=BitmapFactory.decodeResource(context.getResources(), AppConfig.resourceId(context,"lorlator_floatlogo", "drawable"));
					return;
				}

				try {
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					bitmap=BitmapFactory.decodeResource(context.getResources(), AppConfig.resourceId(context,"lorlator_floatlogo", "drawable"));
					e.printStackTrace();
				}
			}
		}).start();
		return bitmap;

	}

	/**
	 * Wraps the flag and text in a Msg and sends it as code 23, so handler case 23 delivers it to
	 * apiListenerInfo.
	 */
	public static void sendMsg(Boolean result, String text) {
		Msg msg = new Msg();
		msg.setResult(result);
		msg.setMsg(text);
		Message message = new Message();
		message.obj = msg;
		message.what = 23;
		handler.sendMessage(message);
	}

	/**
	 * Built with the no-argument constructor when the class loads, so it is bound to that thread's
	 * Looper. An exception in any case, such as a listener that was never set, is caught and
	 * printed.
	 */
	static public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 11:
					case 20:
						mExitListener.ExitSuccess("exit");
						break;
					case 1:
						apiListenerInfo.onSuccess(msg.obj);
						break;
					case 2:
						apiListenerInfo.onSuccess(msg.obj);
						break;
					case 3:
						userlistenerinfo.onLogout(msg.obj);
						break;
					// Case 22 polls for the thumbnail: its worker thread re-sends 22 every 200 ms
					// until bitmap is non-null. It then appends shareParams to the link through
					// Utils.appendUrl and shares it. For shareType "1", ext is removed first.
					case 22:
						if (shareinfo == null) {
							sendMsg(false, "获取分享内容失败");

						} else {
							new Thread(new Runnable() {
								@Override
								public void run() {
									if (bitmap == null) {
										handler.sendEmptyMessageDelayed(22, 200);
									} else {
										if (TextUtils.equals(shareParams.get("shareType").toString(), "1")) {
											shareParams.remove("ext");
										}
										String url = Utils.appendUrl(shareinfo.getLink(), shareParams);
										Log.i("yy", url);
										mWXShareManager.shareUrlToWX(WXSceneTimeline, url, bitmap,shareinfo.getTitle(),shareinfo.getDesc());
									}

								}
							}).start();

						}
						break;
					case 23:
						//发送信息
						apiListenerInfo.onSuccess(msg.obj);
						//增加分享次数
						if (((Msg) msg.obj).getResult()) {
							// Only a Msg with a true result triggers this report, which needs
							// shareParams from shareToWX. The user info screen is refreshed only
							// when it is mContext.
							LorlaTor.get().getshareSucc(mContext, shareParams.get("username").toString(),shareParams.get("shareType").toString() , new CallBackString() {
								@Override
								public void onResponse(String result) {
									if (mContext instanceof YyUserinfoActivity) {
										YyUserinfoActivity.refresh();
									}
								}

								@Override
								public void onFailure(int errorNo, String strMsg) {

								}
							});
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public static WXShareManager mWXShareManager;


	//检查支付状态


	public static int checkPay_num = 0;
	/**
	 * Counts non-null responses to checks scheduled from setExtData and caps them at four;
	 * checkPay_num plays the same role for the onResume loop, capped at three.
	 */
	public static int RoleinfocheckPay_num = 0;
	/**
	 * Delay in ms before the next setExtData check; it grows by 10000 per scheduled check and
	 * returns to 10000 once the cap is reached.
	 */
	public static long RoleinfocheckPay_time = 10000;

	/**
	 * Posts the onResume polling loop on the Looper of the thread that loaded the class.
	 */
	private static Handler checkPayHandler = new Handler();
	public static Timer timer;
	/**
	 * Each run checks once and re-posts itself 180000 ms later while checkPay_num is below three.
	 * The counter only rises inside the response callback, so it can lag behind the number of
	 * runs.
	 */
	static Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (checkPay_num < 3) {
				ischeckPay = true;
				checkPay("onResume");
				checkPayHandler.postDelayed(this, 180000);
			} else {
				ischeckPay = false;
			}

		}
	};

	/**
	 * Queries the server about AppConfig.billno and does nothing when no order is pending. A
	 * non-null response increments the counter for its caller ("onResume" or "setExtData"). A paid
	 * result is journaled, reported as a purchase and passed to Utils.cleanCheckPayData; failures
	 * are ignored.
	 */
	private static void checkPay(String fromtype) {
		if (!TextUtils.isEmpty(AppConfig.billno)) {
			LorlaTor.get().checkPay(mContext, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mContext), AppConfig.billno, "", new CallBackString() {
				@Override
				public void onResponse(String result) {
					if (result != null) {
						if (fromtype.equals("onResume")) {
							checkPay_num++;
						}
						if (fromtype.equals("setExtData")) {
							RoleinfocheckPay_num++;
						}
						try {
							PayResult payResult = (PayResult) JSONParse.parsePayResult(result);
							if (payResult.getResult()) {
                                String PayMethod = "";
								// 应用内购买时触发
								String paymentWay = payResult.getPay_classic();
								// Substring match: a pay_classic containing alipay gets the Alipay
								// label, one containing wechat gets the WeChat Pay label, and
								// anything else gets an empty label.
								if (paymentWay.contains("alipay")) {
									PayMethod = "支付宝支付";
								} else if (paymentWay.contains("wechat")) {
									PayMethod = "微信支付";
								}else{
									PayMethod = "";
								}

								//日志
								YyCenterTopayNewPayActivity.Journal("YyApi_1:" + result, 8000, AppConfig.billno);
								//上报...应用内购买时触发
								GameReportHelper.onEventPurchase(payResult.getSubject(), payResult.getSubject(), ""+Utils.subZeroAndDot(payResult.getAmount()), 1, PayMethod, "RMB", true,(int) Double.parseDouble(Utils.subZeroAndDot(payResult.getAmount())));
                                // The amount from subZeroAndDot is parsed as a double and cast to
                                // int for the report's last argument, so 6.5 is truncated to 6.
                                Log.i("kk","-----ya--shangbao---------"+payResult.getSubject()+"---------"+""+Utils.subZeroAndDot(payResult.getAmount())+"----------"+PayMethod+"---------"+(int) Double.parseDouble(Utils.subZeroAndDot(payResult.getAmount())));
								//日志
								YyCenterTopayNewPayActivity.Journal("YyApi_2:" + result, 16000, AppConfig.billno);

                                // Reached only after a paid result, so an unpaid order keeps its
                                // number and stays eligible for re-checks.
                                Utils.cleanCheckPayData(AppConfig.billno);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
				}
			});
		}

	}

	public static String getBirthday() {
		return AppConfig.BIRTHDAY;

	}

	/**
	 * Shared result listener that login, payment and shareToWX each replace, so only the latest
	 * caller receives handler cases 1, 2 and 23.
	 */
	public static ApiListenerInfo apiListenerInfo;

	/**
	 * Set by setUserListener; switchAccount and handler case 3 call onLogout on it.
	 */
	public static UserApiListenerInfo userlistenerinfo;

}
