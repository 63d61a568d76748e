/*
 * Runs the SDK start-up. It loads the config and sends the init and update requests through
 * InitApi, then shows the optional or forced update dialog. It also stores login results in
 * AppConfig and in the account store, and copies a bundled pay APK into the cache directory.
 * Progress is posted as message codes to mainHandler, an InitHandler built on the main looper, and
 * results are reported to the InitListener given to the constructor. The constructor itself posts
 * code 34, and init() loads the config before it picks the agent for the init request.
 */
package com.lorlator.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorlator.config.AppConfig;
import com.lorlator.common.InitListener;
import com.lorlator.model.LoginInfo;
import com.lorlator.utils.AccountStore;
import com.lorlator.utils.NetworkChecker;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.UpdateConfig;
import com.lorlator.view.UpdataDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SdkInitializer {

    Context context;
    String agent;
    InitListener initListener;
    /**
     * Copied from the constructor argument. Together with silentMode, it decides whether a failed
     * init is still reported as success.
     */
    private boolean autoInit = true;
    private AccountStore prefsStore;
    private NetworkChecker networkChecker;
    private boolean hasPending = false;
    public static boolean sdkReady = false;

    /**
     * The target of codes 34, 37 and 103, which this class posts.
     */
    Handler mainHandler = new InitHandler(this, Looper.getMainLooper());
    // 0: 有账号或网络检测通过，1: 两者都不满足
    int initStatus;
    public UpdataDialog updateDialog;
    public UpdataDialog forceUpdateDialog;

    /**
     * Private and never reassigned in this class, so the fallback in handleInitResult depends only
     * on autoInit.
     */
    private boolean silentMode = true;

    /**
     * TODO:构造函数
     *
     * @param context      上下文
     * @param agent        渠道（agent），为空时从配置读取
     * @param autoInit     是否默认为正确
     * @param initListener 回调监听
     */
    public SdkInitializer(Context context, String agent, Boolean autoInit, InitListener initListener) {
        this.context = context;
        this.agent = agent;
        this.initListener = initListener;
        // autoInit is a Boolean unboxed into a boolean, so passing null throws a
        // NullPointerException here.
        this.autoInit = autoInit;
        this.prefsStore = new AccountStore(context);
        this.networkChecker = new NetworkChecker();
        // Either a stored account or an available network gives status 0. Only when both are
        // missing is the status 1.
        if (prefsStore.hasAccount() || networkChecker.isNetworkAvailable(context)) {
            initStatus = 0;
        } else {
            initStatus = 1;
        }
        // Posted only after initStatus and every field are set. The message is queued, not handled
        // inside the constructor.
        mainHandler.sendEmptyMessage(34);
    }

    public void check() {
        // Uses this.agent as given. Unlike init(), there is no fallback to the config agent when
        // it is empty.
        this.requestUpdateInfo();
    }


    /**
     * TODO:发送message处理
     * @param  what
     * @param handler
     * @param object
     */
    public void sendMessage(int what, Object object, Handler handler) {
        // obtainMessage ties the message to the given handler, so sendToTarget delivers it there
        // and not to mainHandler.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = object;
        message.sendToTarget();
    }

    /**
     * TODO:缓存登录信息
     */
    public void saveLoginInfo(LoginInfo loginInfo) {
        try {
            // String.valueOf turns null getter results into the text "null" in initMap, while the
            // AppConfig fields below get the raw values.
            AppConfig.initMap.put("token", String.valueOf(loginInfo.getToken()));
            AppConfig.initMap.put("sessid", String.valueOf(loginInfo.getSessid()));
            AppConfig.initMap.put("qq", String.valueOf(loginInfo.getQq()));
            AppConfig.initMap.put("phone", String.valueOf(loginInfo.getPhone()));
            AppConfig.Token = loginInfo.getToken();
            AppConfig.Sessid = loginInfo.getSessid();

            // sessid and token are written both to AppConfig and to the store under "game". The
            // remaining login fields are only set on AppConfig here.
            prefsStore.putPref("game", "sessid", AppConfig.Sessid);
            prefsStore.putPref("game", "token", AppConfig.Token);
            //保存用户名
            AppConfig.userName = loginInfo.getUserName();
            AppConfig.uid = loginInfo.getUid();
            AppConfig.avatar = loginInfo.getAvatar();
            AppConfig.nickName = loginInfo.getNickName();
            AppConfig.loginType = loginInfo.getLoginType();
            AppConfig.bindPhone = loginInfo.getBindPhone();
            AppConfig.bindQq = loginInfo.getBindQq();
            AppConfig.isRealName = loginInfo.getIsRealName();
            AppConfig.idCard = loginInfo.getIdCard();
            AppConfig.isVisitor = loginInfo.getIsVisitor();
            // Code 103 is posted only after every field is stored. If loginInfo is null or any
            // step throws, the catch prints the error and no message is sent.
            mainHandler.sendEmptyMessage(103);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TODO:判断版本回调更新
     */
    public void handleInitResult(Boolean isSuccess, String appUpgradeType, String appVersion, String upgradeDescription) {
        // isSuccess is unboxed and, on success, appUpgradeType is compared with equals, so null in
        // either throws. Type "2" shows the dialog built with false and reports "success". Any
        // other value, such as "1", shows the forced dialog and reports "update".
        if (isSuccess) {
            if (appUpgradeType.equals("2")) {
                showUpdateDialog(upgradeDescription, appVersion);
                initListener.Success("success");
            } else {
                showForceUpdateDialog(upgradeDescription, appVersion);
                initListener.Success("update");
            }
        } else if (autoInit && silentMode) {
            initListener.Success("success");
        } else {
            initListener.fail("初始化失败");
            return;
        }
        // Runs on every path that reports success.
        new ToastUtil(context).showToast("初始化成功");
    }

    /**
     * TODO:请求初始化
     * @param agent
     */
    public void requestInit(String agent) {
        // AppConfig.appId and AppConfig.appKey are read when the request is made, not when this
        // object is constructed.
        InitApi.getInstance().requestInit(this.context, AppConfig.appId, AppConfig.appKey, agent, new InitCallback(this));
    }

    /**
     * TODO:更新提示
     * @param description
     * @param version
     */
    public void showUpdateDialog(String description, String version) {
        // Passes false to UpdataDialog and turns off cancelling. The version is handed to the
        // listener, not to the dialog.
        updateDialog = new UpdataDialog(this.context, AppConfig.resourceId(this.context, "lorlator_MyDialog", "style"), description, false, new UpdateDialogListener(this, version));
        updateDialog.setCancelable(false);
        updateDialog.show();
    }
    /**
     * TODO:拷贝assets中的文件
     *
     * @param context   上下文
     * @param Assetpath 地址
     * @param sdk_path  路径
     * @return 是否拷贝成功
     */
    public boolean copyAsset(Context context, String Assetpath, String sdk_path) {
        File sDkFile = new File(sdk_path);
        // Both streams are closed on every path. The output stream truncates an existing file, so
        // an older copy is overwritten, and createNewFile below finds it already there.
        try (InputStream myInputStream = context.getAssets().open(Assetpath);
             FileOutputStream myOutputStream = new FileOutputStream(sDkFile)) {
            sDkFile.createNewFile();
            byte[] buffer = new byte[1024];
            int count = 0;
            // Reads up to 1024 bytes at a time until read returns -1 at the end of the asset. A
            // failure partway through leaves the bytes already written in the file.
            while ((count = myInputStream.read(buffer)) > 0) {
                myOutputStream.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            // Any IOException, including a missing asset or a path that cannot be written, shows
            // this toast and makes the method return false.
            new ToastUtil(context).showToast("assets目录下缺失文件");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * TODO:请求是否存在更新包
     */
    public void requestUpdateInfo() {
        InitApi.getInstance().requestUpdate(this.context, AppConfig.appId, AppConfig.appKey, this.agent, new UpdateCallback(this));
    }

    /**
     * TODO:用浏览器打开链接
     * @param url
     */
    public void openUrl(String url) {
        // Hands the URL to whatever activity handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.context.startActivity(intent);
    }

    /**
     * TODO:显示更新下载apk
     *
     * @param description
     * @param version
     */
    public void showForceUpdateDialog(String description, String version) {
        // Same as showUpdateDialog but passes true and a ForceUpdateDialogListener. The new dialog
        // replaces any reference already held in forceUpdateDialog.
        forceUpdateDialog = new UpdataDialog(this.context, AppConfig.resourceId(this.context, "lorlator_MyDialog", "style"), description, true, new ForceUpdateDialogListener(this, version));
        forceUpdateDialog.setCancelable(false);
        forceUpdateDialog.show();
    }

    /**
     * TODO:读取配置后请求初始化，agent为空时使用配置中的渠道
     */
    public void init() {
        try {
            // Must run before getConfigAgent reads from the loaded config.
            UpdateConfig.loadConfig(context);
            // Only the exact empty string selects the config agent. A null agent is passed on as
            // null.
            if ("".equals(agent)) {
                this.requestInit(UpdateConfig.getConfigAgent(context));
            } else {
                this.requestInit(this.agent);
            }
        } catch (Exception ex) {
            // Any exception, whether from loading the config or from sending the request, is
            // reported as a failed init. The null strings are never read on that path because
            // isSuccess is false.
            ex.printStackTrace();
            handleInitResult(false, null, null, null);
        }
    }

    /**
     * TODO:拷贝apk
     */
    public void extractPayService() {
        // The copy goes to temp.apk in the app's cache directory and replaces any earlier copy
        // there.
        String apkPath = this.context.getCacheDir().getAbsolutePath() + "/temp.apk";
        AppConfig.payServiceReady = this.copyAsset(this.context, "HeepayService.apk", apkPath);
        // Posted whether or not the copy succeeded. The outcome is recorded only in
        // AppConfig.payServiceReady.
        mainHandler.sendEmptyMessage(37);
    }
}
