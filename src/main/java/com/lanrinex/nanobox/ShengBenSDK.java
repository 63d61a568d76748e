/*
 * Adapts the platform's YyApi to the NaNoSDK framework. Credentials are read from SDKParams and
 * the platform is initialised; login, account switch, payment, role data reports and exit are then
 * forwarded to it, with results sent back through NaNoSDK.onResult and onLoginResult. A single
 * shared instance holds the app id, the key and an SDKState. That state moves from StateDefault to
 * StateInited once init and the permission check succeed, then to StateLogin and StateLogined
 * during login. login and pay refuse to run until init is reached, so initSDK(SDKParams) must be
 * called first; it also installs an activity callback that relays the host activity's lifecycle
 * into YyApi.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.VerifyToken;
import com.lorlator.common.ApiListenerInfo;
import com.lorlator.common.ExitListener;
import com.lorlator.common.InitListener;
import com.lorlator.common.UserApiListenerInfo;
import com.lorlator.common.YyApi;
import com.lorlator.model.LoginMessageinfo;
import com.lorlator.model.PaymentInfo;

import org.json.JSONObject;

/**
 * @description: 盛本SDK接入
 */


public class ShengBenSDK {
   //appId
    private String appId;
   //appKey
    private String appKey;

    /**
     * Shared instance, created lazily by getInstance and reused for every later call.
     */
    private static ShengBenSDK instance = null;

    /**
     * Current lifecycle stage, starting at StateDefault; only the enum's declaration order gives
     * it meaning, because isInited compares ordinals.
     */
    private SDKState state = SDKState.StateDefault;

    private ShengBenSDK() {

    }

    // 获得实例
    public static ShengBenSDK getInstance() {
        // The first call creates the instance and later calls return the same object, so appId,
        // appKey and state persist from one call to the next.
        if (instance == null)
            instance = new ShengBenSDK();
        return instance;
    }

    /** 初始化 SDK */
    public void initSDK(SDKParams params) {
        // Credentials must be parsed before the platform init below, since that init passes appId
        // and appKey to YyApi.
        parseSDKParams(params);
        initSDK(NaNoSDK.getInstance().getActivity());
        // Lifecycle events of the host activity are relayed to YyApi, always using the activity
        // NaNoSDK holds rather than one passed in by the caller.
        NaNoSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // Results for requests the platform started are handed to YyApi after the
                // adapter's default handling.
                YyApi.onActivityResult(NaNoSDK.getInstance().getActivity(), requestCode, resultCode, data);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                YyApi.onCreate(NaNoSDK.getInstance().getActivity());

            }

            @Override
            public void onPause() {
                super.onPause();
                YyApi.onPause(NaNoSDK.getInstance().getActivity());
            }

            @Override
            public void onResume() {
                super.onResume();
                YyApi.onResume(NaNoSDK.getInstance().getActivity());
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                YyApi.onNewIntent(intent);
            }


            @Override
            public void onStop() {
                super.onStop();
                YyApi.onStop(NaNoSDK.getInstance().getActivity());
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                YyApi.onDestroy(NaNoSDK.getInstance().getActivity());
            }

            @Override
            public void onRestart() {
                super.onRestart();
                YyApi.onRestart(NaNoSDK.getInstance().getActivity());
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * Reads the platform credentials; sb_appId must parse as a decimal int, because initSDK, login
     * and pay all call Integer.parseInt on it.
     */
    private void parseSDKParams(SDKParams params){
        appId=params.getString("sb_appId");
        appKey=params.getString("sb_appKey");
    }

    /**
     * Registers the platform logout listener first, then starts platform init. appId must be
     * numeric, since Integer.parseInt throws NumberFormatException otherwise and this method has
     * no catch.
     */
    private void initSDK(Activity activity) {
        NaNoLog.d("NaNoSDK", "执行了初始化");
        // 重写用户注销回调
        YyApi.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object object) {
                super.onLogout(object);
                // Logouts raised by the platform are passed on to NaNoSDK so the game learns of
                // them.
                NaNoSDK.getInstance().onLogout();
            }
        });
        // 执行初始化
        YyApi.initInterface(activity, Integer.parseInt(appId), appKey, new InitListener() {
            @Override
            public void fail(String s) {
                // Init failure is reported with code 2, the same code login and pay send when the
                // SDK is not inited.
                NaNoSDK.getInstance().onResult(2, "sdk init fail");
            }

            @Override
            public void Success(String s) {
                // 校验必要的权限
                CheckPermissionUtils.getInstance().toCheck(NaNoSDK.getInstance().getActivity(), new CheckPermissionUtils.PermissionSuccessCallBack() {
                    @Override
                    public void onHasPermission() {
                        // State changes only after the permission check succeeds, so isInited
                        // stays false and login and pay are refused until then.
                        state = SDKState.StateInited;
                        NaNoSDK.getInstance().onResult(
                                1, " sdk init success");
                    }
                });
            }

        });



    }

    // 登录
    public void login(Activity activity) {
        // Refused with code 2 unless state is StateInited or later.
        if (!isInited())
        {
            NaNoSDK.getInstance().onResult(2, "The sdk is not inited.");
            return ;
        }

        if (!SDKTools.isNetworkAvaiable(activity))
        {
            // Code 0 reports that no network is available.
            NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
            return ;
        }
        // Set before the platform call; a repeated login still passes isInited, because StateLogin
        // ranks above StateInited.
        state = SDKState.StateLogin;

        try {
            /**
            *   参数一：    当前Activity
            *   参数二:     先前注册的APPID
            *   参数三：    先前注册的KEY
            *   参数四：     登录结果回调
            * */
            YyApi.login(activity, Integer.parseInt(appId),appKey, new ApiListenerInfo() {
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);
                    // A null result, or one that fails the cast or the JSON steps below, is
                    // reported as code 5.
                    if (object != null) {
                        try {

                            // A result of another type throws ClassCastException, which is caught
                            // below and reported as a code 5 failure.
                            LoginMessageinfo loginResult= (LoginMessageinfo) object;

                            state = SDKState.StateLogined;
                            VerifyToken verifyToken = new VerifyToken();
                            //用户的ID
                            String uid = loginResult.getUid();
                            verifyToken.setUserId(uid);
                            // 游戏服务器使用的token
                            String gametoken = loginResult.getGametoken();
                            verifyToken.setAccessToken(gametoken);
                            // Time and session id are passed in the token's extra data as a JSON
                            // object with keys time and sessid; with org.json, putting a null
                            // value removes the key instead of adding it.
                            JSONObject json = new JSONObject();
                            //扩展字段
                            String time = loginResult.getTime();
                            json.put("time", time);
                            String sessid = loginResult.getSessid();
                            json.put("sessid", sessid);
                            // Concatenating with an empty string calls JSONObject.toString, which
                            // gives the compact JSON text.
                            verifyToken.setExtraData(json + "");
                            //通知用户登录完成
                            NaNoSDK.getInstance().onLoginResult(verifyToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NaNoSDK.getInstance().onResult(5, "The sdk is login .");
                        }
                    } else {
                        NaNoSDK.getInstance().onResult(5, "The sdk is login .");
                    }
                }

            });
        } catch (Exception e) {
            // Exceptions raised while starting login are only logged; no result is sent to
            // NaNoSDK, and state stays at StateLogin.
            NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
        }
    }

    // 注销
    public void logout(Activity activity) {
        /** 账户切换 */
        YyApi.switchAccount();

    }

    /**
     * Sends an order to the platform after the same init and network checks as login; a null
     * payParams returns at once with no result reported.
     */
    public void pay(Activity activity, PayParams payParams) {
        if (payParams == null)
        {
            return;
        }
        if (!isInited())
        {
            NaNoSDK.getInstance().onResult(2, "The sdk is not inited.");
            return ;
        }

        if (!SDKTools.isNetworkAvaiable(activity))
        {
            NaNoSDK.getInstance().onResult(0, "The network now is unavailable");
            return ;
        }

        try {
            // The app id and key go into every order, so appId must be numeric here as well.
            PaymentInfo paymentinfo = new PaymentInfo();
            /**
             * 参数一：   sdk的appid
             */
            paymentinfo.setAppid(Integer.parseInt(appId));
            /**
             *参数二：    sdk的appkey
             */
            paymentinfo.setAppKey(appKey);
            // Agent, test flag and uid are sent as empty strings, while role and server values
            // come from payParams; the order number is used both as bill number and as
            // pass-through data.
            paymentinfo.setAgent("");
            // 价格由分换算后传入
            paymentinfo.setAmount(String.valueOf(payParams.getPrice() / 100));
            // 订单号
            paymentinfo.setBillno(payParams.getOrderNo());
            /**
             *  透传参数，传入订单编号
             * */
            paymentinfo.setExtrainfo(payParams.getOrderNo());
            /**
             * 计费点描述
             */
            paymentinfo.setSubject(payParams.getProductName());
            paymentinfo.setIstest("");
            paymentinfo.setRoleid(payParams.getRoleId());
            paymentinfo.setRolename(payParams.getRoleName());
            // The role level is turned into text by string concatenation.
            paymentinfo.setRolelevel(payParams.getRoleLevel()+"");
            paymentinfo.setServerid(payParams.getServerId());
            paymentinfo.setUid("");

            /**
             * 参数一：     activity  当前上下文
             * 参数二：     paymentinfo  SDK计费数据
             */

            YyApi.payment(activity, paymentinfo, new ApiListenerInfo() {
                // Payment success is not forwarded to NaNoSDK; only the listener's default
                // handling runs.
                @Override
                public void onSuccess(Object object) {
                    super.onSuccess(object);

                }
            });

        } catch (Exception e) {
            // Errors while building or sending the order, such as a non-numeric appId, are logged
            // only.
            NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
        }
    }

    // 提交额外数据
    public void submitExtraData(Activity activity, UserExtraData userExtraData) {
        // Maps dataType 3, 2 and 4 to enterServer, createRole and levelUp; any other type sends
        // nothing. A null userExtraData throws inside this try and is only logged.
        try {
                /**
                 * 参数一：    activity   当前上下文
                 * 参数二：    field 行为：levelUp：升级 createRole：创建角色 enterServer：进入游戏服务器
                 * 参数三：    roleId  角色id
                 * 参数四：    roleName  角色名称
                 * 参数五：    roleLevel  角色等级
                 * 参数六：    serverId  游戏服务器的编号
                 * 参数七：    serverName 游戏服务器的名称
                 * 参数八：    balance 游戏币余额
                 * 参数九：    vip     游戏角色VIP等级
                 * 参数十：    familyname  角色所属公会名称，固定传“无”
                 * 参数十一：   ts    角色创建的时间
                 * 参数十二：   ts2    角色升级的时间
                 * 参数十三：   status  固定传0
                 *
                 */
            if(userExtraData.getDataType()==3){
                // The three branches send the same twelve values and differ only in the action
                // name; numeric fields are turned into text by concatenation, and family name and
                // status are fixed.
                YyApi.setExtData(activity,
                        "enterServer",
                        userExtraData.getRoleID(),
                        userExtraData.getRoleName(),
                        userExtraData.getRoleLevel(),
                        userExtraData.getServerID()+"",
                        userExtraData.getServerName(),
                        userExtraData.getMoneyNum()+"",
                        userExtraData.getVip()+"",
                        "无",
                        userExtraData.getRoleCreateTime()+"",
                        userExtraData.getRoleLevelUpTime()+"",
                        "0");
            }else if(userExtraData.getDataType()==2){
                YyApi.setExtData(activity,
                        "createRole",
                        userExtraData.getRoleID(),
                        userExtraData.getRoleName(),
                        userExtraData.getRoleLevel(),
                        userExtraData.getServerID()+"",
                        userExtraData.getServerName(),
                        userExtraData.getMoneyNum()+"",
                        userExtraData.getVip()+"",
                        "无",
                        userExtraData.getRoleCreateTime()+"",
                        userExtraData.getRoleLevelUpTime()+"",
                        "0");
            }else if(userExtraData.getDataType()==4){
                YyApi.setExtData(activity,
                        "levelUp",
                        userExtraData.getRoleID(),
                        userExtraData.getRoleName(),
                        userExtraData.getRoleLevel(),
                        userExtraData.getServerID()+"",
                        userExtraData.getServerName(),
                        userExtraData.getMoneyNum()+"",
                        userExtraData.getVip()+"",
                        "无",
                        userExtraData.getRoleCreateTime()+"",
                        userExtraData.getRoleLevelUpTime()+"",
                        "0");
            }

        } catch (Exception e) {
            // Failures in the platform call are logged and not reported to NaNoSDK.
            NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
        }
    }


    //退出游戏
    public void exitSDK(final Activity activity) {
        try {
            // A failed exit request does nothing, so the game keeps running.
            YyApi.exit(activity, new ExitListener() {
                @Override
                public void fail(String s) {
                }

                @Override
                public void ExitSuccess(String s) {
                    // On a confirmed exit, the activity held by NaNoSDK is finished, not the one
                    // passed in, and System.exit(0) then ends the whole process.
                    NaNoSDK.getInstance().getActivity().finish();
                    System.exit(0);
                }
            });
        } catch (Exception e) {
            NaNoLog.d("NaNoSDK", "Exception:" + Log.getStackTraceString(e));
        }
    }

    /**
     * True for StateInited, StateLogin and StateLogined, since these are declared at or after
     * StateInited; StateDefault and StateIniting give false.
     */
    private boolean isInited() {
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    // SDK的状态
    enum SDKState {
        /**
         * Order matters here: isInited compares ordinals, so a new state counts as inited only if
         * it is declared at or after StateInited.
         */
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

}
