/*
 * Sends the logout request with the app id and key from AppConfig and the channel from
 * Utils.getAgent. It reports back only through the Handler it is given.
 */
package com.lorlator.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.utils.Utils;

public class Loginout {

	/**
	 * 退出登录：通知服务器后，无论结果如何都让 YyApi.handler 回调 ExitListener.ExitSuccess
	 * (20: 服务器已应答, 11: 网络失败)
	 */
	public static void ExitLoginout(Activity activity, final Handler handler) {
		LorlaTor.get().startLoginout(activity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(activity), new CallBackString() {
			@Override
			public void onResponse(String result) {
				Log.i("yy", "退出登录:" + result);
				// The answer is logged but not parsed, so any response counts as answered.
				handler.sendEmptyMessage(20);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				Log.i("yy", "退出登录失败:" + errorNo + " " + strMsg);
				handler.sendEmptyMessage(11);
			}
		});
	}
}
