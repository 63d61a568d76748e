/*
 * Receives WeChat SDK callbacks for shares. onCreate reuses the API handle held by the shared
 * WXShareManager, or creates one, and passes it the launching intent. Each share response becomes
 * a Msg posted to YyApi.handler, and then the activity closes. onCreate must set api before
 * onNewIntent runs.
 */
package com.selmetix.hnsb.chtg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorlator.common.WXShareManager;
import com.lorlator.common.YyApi;
import com.lorlator.model.Msg;
import com.lorlator.utils.Utils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private String wxshare_appid;
	private IWXAPI api; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(YyApi.mWXShareManager == null){
			YyApi. mWXShareManager = WXShareManager.getInstance(this);
		}
		api = YyApi.mWXShareManager.api;
		wxshare_appid = YyApi.mWXShareManager.wxshare_appid;
		// When the manager holds no app id, the code reads one through Utils under the key
		// "WXSHARE_ID".
		if(TextUtils.isEmpty(wxshare_appid)){
			wxshare_appid = Utils.getWxShareAppid(this, "WXSHARE_ID");
		}
		
		// A new handle is created and registered only when the manager has none.
		if(api == null){
			api = WXAPIFactory.createWXAPI(this, wxshare_appid, true);
			api.registerApp(wxshare_appid);
		}
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are not handled, so the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Msg msg = new Msg();
		// Zero is the only success code, and any code not listed falls to default with result
		// false.
		switch (resp.errCode) {
		case 0:
			msg.setResult(true);
			msg.setMsg("分享成功");
			break;
		case -2:
			msg.setResult(false);
			msg.setMsg("取消分享");
			break;
		case -4:
			msg.setResult(false);
			msg.setMsg("授权被拒绝");
			break;
		case -6:
			msg.setResult(false);
			msg.setMsg("签名错误");
			break;
		case -3:
			msg.setResult(false);
			msg.setMsg("发送失败");
			break;
		default:
			msg.setResult(false);
			msg.setMsg("未知错误");
			break;
		}
		Message message = new Message();
		message.obj = msg;
		// The handler tells this message apart by what value 23.
		message.what = 23;
		YyApi.handler.sendMessage(message);
		finish();
	}
	
}
