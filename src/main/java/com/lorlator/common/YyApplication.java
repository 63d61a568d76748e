/*
 * Application subclass that loads config data at startup through ConfigUtils. On API 28 and above,
 * it also initialises the JLibrary entry in attachBaseContext and starts OAID retrieval in
 * onCreate. The OAID arrives asynchronously through appIdsUpdater into a static field, so getOaid
 * returns null until that callback has fired.
 */
package com.lorlator.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.lorlator.utils.ConfigUtils;
import com.lorlator.utils.OaidCallback;
import com.lorlator.utils.OaidHelper;

public class YyApplication extends Application {
	private static String oaid;
	private static boolean isSupportOaid;
	/**
	 * Callback given to OaidHelper; it overwrites the static oaid each time it fires.
	 */
	private OaidCallback appIdsUpdater = new OaidCallback() {
		@Override
		public void OnIdsAvalid(String ids) {
			Log.i("kk","------oaid---------"+ids);
			oaid = ids;
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ConfigUtils.initConfigData(getApplicationContext());
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
			new OaidHelper(appIdsUpdater).initOaid(getApplicationContext());
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
			try {
				JLibrary.InitEntry(base);

			} catch (Exception e){
				e.printStackTrace();
			}
		}

	}
	public static  String getOaid(){
		return oaid;
	}


	/**
	 * Only setIsSupportOaid changes this flag, so it reads false until that is called.
	 */
	public static boolean isSupportOaid() {
		return isSupportOaid;
	}

	public static void setIsSupportOaid(boolean isSupportOaid) {
		YyApplication.isSupportOaid = isSupportOaid;
	}

}
