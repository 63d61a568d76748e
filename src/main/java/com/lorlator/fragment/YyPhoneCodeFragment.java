/*
 * Second step of phone sign-in: it shows the number a code was sent to, runs a resend countdown on
 * the code button, and submits the six-character code as either a registration or a login. The
 * caller's arguments supply the phone number and the is_register flag; onViewCreated reads them,
 * and onActivityCreated builds the views afterwards. Countdown threads and network callbacks only
 * post messages to one main-thread Handler, which updates the button, shows messages, and on
 * success picks the next screen and finishes the activity. Both success paths write the server's
 * reply into static AppConfig fields and saved preferences before posting.
 */
package com.lorlator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import com.lorlator.activity.YyUserinfoActivity;
import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.http.JSONParse;
import com.lorlator.model.CodeMsg;
import com.lorlator.model.LoginMessage;
import com.lorlator.sdk.LorlaTor;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.Utils;
import com.lorlator.view.PhoneCode;

import org.json.JSONException;

/**
 * Handles clicks for the back arrow, the resend button, the terms link and the submit button
 * itself.
 */
public class YyPhoneCodeFragment extends YyBaseFragment implements View.OnClickListener{

    private ImageView mIvback;
    private TextView mBtcode;
    private LinearLayout mLtermsofservice;
    private Button mBtlogin;
    private TextView phone_text;
    /**
     * Custom input view; its getPhoneCode() supplies the entered code when submit is tapped.
     */
    private PhoneCode view_phonecode;
    
    /**
     * Set to "1" when the server treats the number as new, which sends submit through getRegister
     * instead of login; each successful resend reply replaces it.
     */
    private String Is_register;
    private String codeet;
    /**
     * Phone number from the "username" argument, used for code requests, the submit call and the
     * welcome toast.
     */
    private String phone;
    /**
     * Keeps the countdown thread looping; it is cleared when the count ends, on back and in
     * onDestroy, so the thread exits at its next check.
     */
    private boolean flag=true;
    /**
     * Counts countdowns started; a thread stops once a newer one has begun, so an old thread
     * still sleeping when resend is tapped does not tick alongside the new one.
     */
    private int countdowns=0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is resolved by name at runtime through AppConfig.resourceId rather than
        // through a generated R constant.
        return inflater.inflate(AppConfig.resourceId(mActivity, "yysdkphone_coderegister", "layout"), container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, phone and Is_register stay null; submit then takes the login branch
        // and getCode rejects a resend as an empty number.
        if(getArguments() != null){
            phone = getArguments().getString("username");
            Is_register = getArguments().getString("is_register");
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() is available by this point.
        initView();
    }

    private void initView() {
        mIvback = (ImageView) getView().findViewById(AppConfig.resourceId(mActivity, "sy_ivback", "id"));
        phone_text = (TextView)getView().findViewById(AppConfig.resourceId(mActivity, "phone_text", "id"));
        mIvback.setOnClickListener(this);
        mBtcode = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "sy_btcode", "id"));
        mBtcode.setOnClickListener(this);
        mLtermsofservice = (LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "termsofservice", "id"));
        mLtermsofservice.setOnClickListener(this);
        mBtlogin = (Button) getView().findViewById(AppConfig.resourceId(mActivity, "sy_login", "id"));
        mBtlogin.setOnClickListener(this);
        phone_text.setText("发送至"+phone);
        view_phonecode = (PhoneCode) getView().findViewById(AppConfig.resourceId(mActivity, "view_phonecode", "id"));
        // The first countdown starts without a request, because YyPhoneLoginFragment has already
        // requested the code before opening this screen.
        setbtcode(false);
    }
    
    
    @Override
    public void onClick(View view) {
        if(!hasExist())
            return;
        if (view.getId() == AppConfig.resourceId(mActivity, "sy_ivback", "id")) {
            // Stops the countdown thread before leaving the screen.
            flag=false;
            mActivity.onBackPressed();
        }else if (view.getId() == AppConfig.resourceId(mActivity, "sy_btcode", "id")) {
            // Resend requests a new code and restarts the countdown at 60.
            setbtcode(true);
        }else if (view.getId() == AppConfig.resourceId(mActivity, "sy_login", "id")) {
            codeet = view_phonecode.getPhoneCode();
            // Accepts the code only if it has at least six characters; for example, "12345" is
            // rejected with a message and no request is made.
            if(TextUtils.isEmpty(codeet)||codeet.toCharArray().length<6){
                showMsg("请输入正确的验证码");
                return;
            }
            // When Is_register is "1", the code is sent as a registration with empty password and
            // visitor values; any other value, null included, logs in with the code.
            if(TextUtils.equals(Is_register, "1")){
                getRegister(phone, "", codeet, "");
            }else{
                login(phone,codeet);
            }
        }else if(view.getId() == AppConfig.resourceId(mActivity, "termsofservice", "id")){
            // Opens the terms page in YyUserinfoActivity, passing its URL as the "url" extra.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("url", AppConfig.TERMSOFSERVICEURL);
            intent.setClass(mActivity, YyUserinfoActivity.class);
            startActivity(intent);
        }
    }
    
    // Starts the 60-second countdown on the code button, optionally requesting a new code first
    private void setbtcode(boolean requestCode){
        // Only a resend click requests a code; the first call from initView passes false.
        if(requestCode)
            getCode(phone);
        // Re-arms the loop flag, which a previous countdown may have cleared when it finished.
        flag=true;
        mBtcode.setClickable(false);
        mBtcode.setText("60秒");
        // This thread's number; once countdowns moves past it, the loop ends.
        final int mine=++countdowns;
        Thread thread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                // Each pass posts one tick and sleeps 900 ms, so the label changes slightly faster
                // than once per second.
                while(flag && mine==countdowns){                    
                    handler.sendEmptyMessage(19);
                    
                    try {
                        Thread.sleep(900L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }
    
    /**
     * Number of ticks shown so far; the label shows 60 - ticks.
     */
    private int ticks=0;
    /**
     * Message codes are 19 for a countdown tick, 3 for a code sent, 4 for a successful login or
     * registration, and 20 for error text. The Handler is created with the fragment on the main
     * thread, so the network and countdown threads reach the views only through it.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 19:
                // When the count reaches 60, the button is re-enabled, the thread is told to stop,
                // and ticks is reset for the next countdown.
                if(60-ticks==0){
                    mBtcode.setClickable(true);
                    flag=false;
                    mBtcode.setText("获取验证码");
                    ticks=0;
                }else{
                    // The first tick shows 60秒 with ticks at 0, and the sixtieth shows 1秒 and
                    // leaves ticks at 60; the sixty-first, about 54 s after the start, then resets
                    // the button.
                    mBtcode.setText(60-ticks+"秒");
                    ticks++;
                }
                break;

            case 3:
                CodeMsg codeMsg=(CodeMsg) msg.obj;
                // Shows the server's message after a successful code request.
                showMsg(codeMsg.getMsg());
                break;
                
            case 4:
                // The registration event goes to GameReportHelper when this was a registration or
                // when AppConfig.is_install is "1", and this happens before the hasExist check.
                if(TextUtils.equals(Is_register, "1")){
                    GameReportHelper.onEventRegister("mobile", true);
                }else if(TextUtils.equals(AppConfig.is_install, "1")){
                    GameReportHelper.onEventRegister("mobile", true);
                }
                if(hasExist()){
                    LoginMessage loginMessage=(LoginMessage)msg.obj;
                    // User data is written to storage only when Utils.hasPermission allows it.
                    if(Utils.hasPermission(mActivity)){
                        YyApi.saveUserToSd(mActivity);
                    }
                    // The next screen is chosen by priority: the simulator URL first, then valid,
                    // then authentication, and otherwise the activity notice with activityurl.
                    if(!TextUtils.isEmpty(loginMessage.getSimulatorurl())){
                        turnToIntent(loginMessage.getSimulatorurl(),"SIMULATORURL");
                    }else if(!TextUtils.isEmpty(loginMessage.getValid())) {
                        turnToIntent(loginMessage.getValid(), "");
                    }else if(!TextUtils.isEmpty(loginMessage.getAuthentication())){
                        turnToIntent(loginMessage.getAuthentication(), "AUTHENTICATION");
                    }else{
                        turnToNoticePicIntent(loginMessage.getActivityurl());
                    }

                    // The welcome toast names the phone number, and then the host activity closes.
                    new ToastUtil(mActivity).showToastWithImg("  "+phone+", 欢迎进入游戏", getResources().getDrawable(AppConfig.resourceId(mActivity, "lorlator_usertip", "drawable")));
                    if(mActivity!=null){
                        mActivity.finish();
                    }
                }
                break;

            case 20:
                if(hasExist()){
                    // Shows the error text posted by any failure path.
                    showMsg((String) msg.obj);
                }
                break;

            }
        }
    };
    
    //请求短信验证码
    public void getCode(String username) {
        if(!hasExist())
            return;
        if(TextUtils.isEmpty(username)){
            showMsg("请输入手机号");
            return;
        }
        // The callbacks post to the handler rather than touching views, since they may run off the
        // main thread.
        LorlaTor.get().startSMSSEND(mActivity, AppConfig.appId, AppConfig.appKey,
                Utils.getAgent(mActivity), username,AppConfig.verifytype, new CallBackString() {
                    
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                CodeMsg codeMsg = (CodeMsg) JSONParse.parseRequestSMS(response);
                                if (codeMsg.getResult()) {
                                    sendData(3, codeMsg, handler);
                                    // A successful resend reply also updates Is_register, so the
                                    // next submit follows the server's latest answer.
                                    Is_register = codeMsg.getIs_register();
                                    
                                } else {
                                    sendData(20, codeMsg.getMsg(),
                                            handler);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unparsable reply shows a generic send-failure message.
                                sendData(20, "验证码发送失败，请稍后重试!", handler);
                            }
                        }else{
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        }
                    }
                    
                    @Override
                    public void onFailure(int code, String msg) {
                        sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                    }
                });
    }
        
    /**
     * Registers the phone number with the SMS code; onClick passes empty password and visitor
     * values. On success it copies the reply's token, uid, time and URLs into AppConfig, saves the
     * user and the account, reports the login through wrapaLoginInfo, and then posts message 4.
     */
    public void getRegister(String username, String password,
            String codeet, String visitor){
        if(!hasExist())
            return;
        LorlaTor.get().startRegister(mActivity, AppConfig.appId, AppConfig.appKey,
                Utils.getAgent(mActivity), username, password, codeet,visitor,
                new CallBackString() {
                    
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                LoginMessage message = (LoginMessage) JSONParse.parseRegister(response);
                                if (message.getResult()) {
                                    AppConfig.gametoken = message.getGametoken();
                                    AppConfig.time = message.getTime();
                                    AppConfig.uid = message.getUid();
                                    AppConfig.userName = username;
                                    AppConfig.USERURL = message.getUserurl();
                                    AppConfig.ORDERURL = message.getOrderurl();
                                    AppConfig.LIBAOURL = message.getLibaourl();
                                    AppConfig.SERVICEURL = message.getServiceurl();
                                    AppConfig.TUIJIANURL = message.getTuijianurl();
                                    AppConfig.SHAREURL = message.getShareurl();
                                    AppConfig.ANNOUNCEMENTURL = message.getAnnouncementurl();
                                    AppConfig.AUTHENTICATION = message.getAuthentication();
                                    AppConfig.BIRTHDAY = message.getBirthday();
                                    AppConfig.ACTIVITYURL = message.getActivityurl();
                                    AppConfig.CASHNEW = message.getCashnew();
                                    if (hasExist())
                                        Utils.savePreferencegameuser(mActivity,
                                                message);

                                    wrapaLoginInfo("success", message.getMsg(), username,
                                            message.getUid(), message.getTime(), message.getGametoken(), AppConfig.Sessid);
                                    // The stored password comes from the server reply, not from
                                    // user input.
                                    mPreference.saveAccount(username, message.getPwd(),
                                            message.getUid());
                                    AppConfig.saveMap(username, message.getPwd(),
                                            message.getUid());
                                    // Posted after all saving, so the handler navigates away only
                                    // once the account is stored.
                                    sendData(4, message, handler);

                                } else {
                                    sendData(20, message.getMsg(),
                                            handler);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendData(20, "注册失败，请稍后重试!", handler);
                            }
                        }else{
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        }
                    }
                    
                    @Override
                    public void onFailure(int code, String msg) {
                        // The numeric failure code is appended to the network error text shown to
                        // the user.
                        sendData(20, "网络连接失败，请检查您的网络连接!"+code, handler);
                    }
                });
    }
    
    /**
     * Logs in with the phone number and SMS code and an empty password. It stores the same reply
     * fields as getRegister plus VISUALS, saves the account and map before the preferences, and
     * posts message 4 on success.
     */
    private void login(String username,String codeet) {
        if(!hasExist())
            return;
        LorlaTor.get().startLogon(mActivity, AppConfig.appId, AppConfig.appKey,
                Utils.getAgent(mActivity), username, "", codeet,
                new CallBackString() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                LoginMessage message = (LoginMessage) JSONParse
                                        .parseRegister(response);
                                if (message.getResult()) {
                                    AppConfig.gametoken = message.getGametoken();
                                    AppConfig.time = message.getTime();
                                    AppConfig.uid = message.getUid();
                                    AppConfig.userName = username;
                                    AppConfig.USERURL = message.getUserurl();
                                    AppConfig.ORDERURL = message.getOrderurl();
                                    AppConfig.LIBAOURL = message.getLibaourl();
                                    AppConfig.SERVICEURL = message.getServiceurl();
                                    AppConfig.TUIJIANURL = message.getTuijianurl();
                                    AppConfig.SHAREURL = message.getShareurl();
                                    AppConfig.ANNOUNCEMENTURL = message.getAnnouncementurl();
                                    AppConfig.VISUALS=message.getVisuals();
                                    AppConfig.AUTHENTICATION = message.getAuthentication();
                                    AppConfig.BIRTHDAY = message.getBirthday();
                                    AppConfig.ACTIVITYURL = message.getActivityurl();
                                    AppConfig.CASHNEW = message.getCashnew();
                                    mPreference.saveAccount(username, message.getPwd(),
                                            message.getUid());
                                    AppConfig.saveMap(username, message.getPwd(),
                                            message.getUid());
                                    wrapaLoginInfo("success", message.getMsg(), username,
                                            message.getUid(), message.getTime(), message.getGametoken(), AppConfig.Sessid);
                                    if (hasExist())
                                        Utils.savePreferencegameuser(mActivity,
                                                message);
                                    sendData(4, message, handler);
                                } else {
                                    sendData(20, message.getMsg(),
                                            handler);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendData(20, "登录失败，请稍后重试!", handler);
                            }
                        }else{
                            // When no response arrives, this path reports a failed attempt through
                            // wrapaLoginInfo with all other fields empty; the registration path
                            // does not.
                            wrapaLoginInfo("fail", "", "", "", "", "", "");
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        sendData(20, "网络连接失败，请检查您的网络连接!"+code, handler);

                    }
                });
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown thread at its next loop check once the fragment is destroyed.
        flag=false;
    }
}
