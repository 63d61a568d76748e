/*
 * Application class that lets the platform's YyApplication handle each process lifecycle step
 * first, then passes the same event to NaNoSDK, so the framework sees creation, base context
 * attachment, configuration changes and termination.
 */
package com.lanrinex.nanobox.shengben;

import android.content.Context;
import android.content.res.Configuration;

import com.lanrinex.nanobox.NaNoSDK;
import com.lorlator.common.YyApplication;

public class NaNoApplication extends YyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        NaNoSDK.getInstance().onAppCreate(this);

    }

    @Override
    public void attachBaseContext(Context context) {
        // Calling super first means the platform's base context setup is done before NaNoSDK
        // receives the context.
        super.attachBaseContext(context);
        NaNoSDK.getInstance().onAppAttachBaseContext(this, context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NaNoSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NaNoSDK.getInstance().onAppTerminate();
    }

}
