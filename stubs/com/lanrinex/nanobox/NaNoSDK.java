// Stand-in for the NaNo aggregation framework (host side, com.lanrinex.nanobox) that loads this
// channel plug-in: it holds the game's activity, the plug-in's SDKParams, hands the activity's
// lifecycle to the plug-in's ActivityCallback and hands the plug-in's results to the game's listener.
package com.lanrinex.nanobox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.verify.VerifyToken;

public class NaNoSDK {

    private static final String TAG = "NaNoSDK";

    private static NaNoSDK instance;

    private Activity activity;
    private SDKParams sdkParams;
    private ActivityCallback activityCallback;
    private NaNoSDKListener listener;

    private NaNoSDK() {
    }

    public static NaNoSDK getInstance() {
        if (instance == null)
            instance = new NaNoSDK();
        return instance;
    }

    /** Called by the game with its main activity; loads the plug-in's params from the app's assets. */
    public void init(Activity activity) {
        this.activity = activity;
        this.sdkParams = new SDKParams(activity);
    }

    public void setSDKListener(NaNoSDKListener listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setActivityCallback(ActivityCallback callback) {
        this.activityCallback = callback;
    }

    // ---- answers from the plug-in, handed to the game ----

    public void onResult(int code, String msg) {
        NaNoLog.d(TAG, "onResult code=" + code + " msg=" + msg);
        if (listener != null)
            listener.onResult(code, msg);
    }

    public void onLoginResult(VerifyToken token) {
        NaNoLog.d(TAG, "onLoginResult userId=" + (token == null ? null : token.getUserId()));
        if (listener != null)
            listener.onLoginResult(token);
    }

    public void onLogout() {
        NaNoLog.d(TAG, "onLogout");
        if (listener != null)
            listener.onLogout();
    }

    // ---- application hooks (NaNoApplication) ----

    public void onAppAttachBaseContext(Application app, Context base) {
        NaNoLog.d(TAG, "onAppAttachBaseContext " + base.getPackageName());
    }

    public void onAppCreate(Application app) {
        NaNoLog.d(TAG, "onAppCreate " + app.getPackageName());
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        NaNoLog.d(TAG, "onAppConfigurationChanged " + newConfig);
    }

    public void onAppTerminate() {
        NaNoLog.d(TAG, "onAppTerminate");
    }

    // ---- the game activity's lifecycle, handed to the plug-in ----

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null)
            activityCallback.onCreate(savedInstanceState);
    }

    public void onStart() {
        if (activityCallback != null)
            activityCallback.onStart();
    }

    public void onResume() {
        if (activityCallback != null)
            activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null)
            activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null)
            activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null)
            activityCallback.onDestroy();
    }

    public void onRestart() {
        if (activityCallback != null)
            activityCallback.onRestart();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null)
            activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null)
            activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null)
            activityCallback.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null)
            activityCallback.onSaveInstanceState(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallback != null)
            activityCallback.onWindowFocusChanged(hasFocus);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        CheckPermissionUtils.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        if (activityCallback != null)
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
