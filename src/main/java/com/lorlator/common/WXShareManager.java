/*
 * Keeps one process-wide WeChat API handle, registered under the app id that Utils.getWxShareAppid
 * reads for "WXSHARE_ID". It uses that handle to send a web-page link card with a title,
 * description and thumbnail. The context passed to the first getInstance call sets up the handle,
 * and later calls ignore their argument.
 */
package com.lorlator.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lorlator.utils.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WXShareManager {

	private static WXShareManager mInstance;
	public IWXAPI api;
	public String wxshare_appid;

	private WXShareManager(Context context) {
		wxshare_appid = Utils.getWxShareAppid(context, "WXSHARE_ID");
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxshare_appid, true);
		api.registerApp(wxshare_appid);
	}

	public static WXShareManager getInstance(Context context) {
		// Created only on the first call, and the same object is returned after that.
		if (mInstance == null) {
			mInstance = new WXShareManager(context);
		}
		return mInstance;
	}

	/**
	 * 分享网页到微信
	 *
	 * @param timeline true: 朋友圈, false: 好友
	 */
	public void shareUrlToWX(boolean timeline, String url, Bitmap thumb, String title, String desc) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = title;
		msg.description = desc;
		//微信缩略图不能超过32K
		msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond count makes each call's transaction string distinct: "webpage" followed
		// by the current time in milliseconds.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// true sends the card to the timeline scene and false sends it to a single chat session.
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		Log.i("yy", "微信分享:" + url);
		api.sendReq(req);
	}
}
