/*
 * Registers a new account by phone number: one button requests an SMS code and starts a 60-second
 * countdown on that button, and another sends the phone and the typed code to the register call.
 * Network callbacks never touch views; they pass results to sendData with the handler, whose case
 * 3 shows the code message, case 4 finishes a registration and case 20 shows error text. A
 * background ticker posts message 19, and the handler's countdown uses the shared fields flag and
 * secondsElapsed. On success, session values go into AppConfig statics and preferences before the
 * activity is finished.
 */
package com.lorlator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import org.json.JSONException;

/**
 * 手机注册新用户
 *
 * */
public class YyPhoneRegisterFragment extends YyBaseFragment implements View.OnClickListener{
	private ImageView mIvback;
	private EditText mEtphone,mEtcode;
	private Button mBtcode,mBtregister;
	/**
	 * phone is read on each code or register press and is reused in the welcome toast; code is
	 * filled from a successful SMS response in case 3; codeet holds the typed code from the last
	 * register press and is saved with the account after success.
	 */
	private String phone,code,codeet;
	private LinearLayout mLtermsofservice;
	/**
	 * Keeps the ticker loop running; it is cleared by the back button, by onDestroy and by the
	 * countdown reaching zero.
	 */
	private boolean flag=true;
	/**
	 * Number of ticks handled so far; it is reset to zero only when the countdown finishes.
	 */
	private int secondsElapsed = 0;
	// Counts tickers started; a ticker stops once a newer press has started its own.
	private int tickers = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layouts and view ids are looked up by name through AppConfig.resourceId rather than
		// through generated constants.
		return inflater.inflate(AppConfig.resourceId(mActivity, "yysdkphoneregister", "layout"), container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView calls getView(), so it must run after onCreateView has returned the inflated
		// layout.
		initView();
	}
	
	private void initView() {
		mIvback=(ImageView) getView().findViewById(AppConfig.resourceId(mActivity, "sy_ivback", "id"));
		mIvback.setOnClickListener(this);
		
		mEtphone=(EditText) getView().findViewById(AppConfig.resourceId(mActivity, "sy_edit_phone", "id"));
		mEtcode=(EditText) getView().findViewById(AppConfig.resourceId(mActivity, "sy_edit_code", "id"));
		mBtcode=(Button) getView().findViewById(AppConfig.resourceId(mActivity, "sy_btcode", "id"));
		mBtcode.setOnClickListener(this);
		mBtregister=(Button) getView().findViewById(AppConfig.resourceId(mActivity, "sy_phoneregister", "id"));
		mBtregister.setOnClickListener(this);
		mLtermsofservice=(LinearLayout) getView().findViewById(AppConfig.resourceId(mActivity, "termsofservice", "id"));
		mLtermsofservice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored when hasExist() fails; the same check guards both request methods.
		if(!hasExist()){
			return;
		}
		int id = v.getId();
		// Each branch resolves the id name again and compares it with the clicked view's id.
		if(id==AppConfig.resourceId(mActivity, "sy_ivback", "id")){
			// Stops the countdown ticker before leaving the screen.
			flag=false;
			mActivity.onBackPressed();
		}else if(id==AppConfig.resourceId(mActivity, "sy_btcode", "id")){
			phone = mEtphone.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				showMsg("请输入手机号");
				return;
			}
			// The countdown starts right after the request is sent and does not wait for its
			// result.
			getCode(phone);
			flag=true;
			// The button stays disabled until handler case 19 reaches zero and enables it again.
			mBtcode.setClickable(false);
			mBtcode.setText("发送60秒");
			final int mine = ++tickers;
			new Thread(new Runnable() { //开启线程
				@Override
				public void run() {
					// The ticker thread only posts message 19 every 900 ms and never touches
					// views; the handler counts down on the main thread. The loop ends once flag
					// turns false or a newer press has started another ticker.
					while(flag && mine==tickers) {
						handler.sendEmptyMessage(19);
						try {
							Thread.sleep(900);
						} catch (InterruptedException e){
							e.printStackTrace();
						}
					}
				}
			}).start();
		}else if(id==AppConfig.resourceId(mActivity, "sy_phoneregister", "id")){
			phone = mEtphone.getText().toString().trim();
			codeet = mEtcode.getText().toString().trim();
			if(TextUtils.isEmpty(codeet)){
				showMsg("请输入验证码");
				return;
			}
			// The typed code goes in the third argument, verifycode; password
			// and visitor are sent empty. The phone field is not checked for empty here.
			getRegister(phone,"",codeet,"");
		}else if(id==AppConfig.resourceId(mActivity, "termsofservice", "id")){
			Intent intent=new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("url",AppConfig.TERMSOFSERVICEURL);
			intent.setClass(mActivity, YyUserinfoActivity.class);
			startActivity(intent);
			}
	}
	/**
	 * 获取验证码
	 *
	 * */
	public void getCode(String mobile){
		if(!hasExist()){
			return;
		}
		// Whatever the outcome, a message goes to the handler: a successful parse sends 3, a false
		// result sends 20 with the server text, and a null response, a parse error or a failure
		// sends 20 with fixed text.
		LorlaTor.get().startRequestSMS(mActivity, AppConfig.appId, AppConfig.appKey,Utils.getAgent(mActivity), mobile, "1", new CallBackString() {
			
			@Override
			public void onResponse(String response) {
				if(response !=null){
					CodeMsg codeMsg = null;
					try {
						codeMsg = (CodeMsg) JSONParse.parseRequestSMS(response);
						if(codeMsg.getResult()){
							sendData(3,codeMsg,handler);
						}else{
							sendData(20,codeMsg.getMsg(),handler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendData(20,"验证码发送失败，请稍后重试!",handler);
					}
				}else{
					sendData(20,"网络连接失败，请检查您的网络连接!",handler);
				
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {
				
				sendData(20,"网络连接失败，请检查您的网络连接!",handler);
			}
		}); 
	} 
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the ticker loop so the thread does not outlive the fragment.
		flag=false;
	}
	/**
	 * 注册新用户,或者登陆新用户
	 * @param username
	 * @param password
	 * @param verifycode
	 * @param visitor
	 *
	 * */
	public void getRegister(final String username,String password,String verifycode,String visitor){
		if(!hasExist()){
			return;
		}
		LorlaTor.get().startRegister(mActivity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mActivity),
				username, password, verifycode, visitor, new CallBackString() {
			@Override
			public void onResponse(String response) {
				if(response==null){
					sendData(20,"网络连接失败，请检查您的网络连接!",handler);
				}else{
					try {
						LoginMessage loginMessage = (LoginMessage) JSONParse.parseRegister(response);
						if (loginMessage.getResult()) {
							// Session values are written to AppConfig before the handler message,
							// so code run from case 4 can read them.
							AppConfig.gametoken = loginMessage.getGametoken();
							AppConfig.time = loginMessage.getTime();
							AppConfig.uid = loginMessage.getUid();
							AppConfig.userName = username;

							AppConfig.USERURL = loginMessage.getUserurl();
							AppConfig.ORDERURL = loginMessage.getOrderurl();
							AppConfig.LIBAOURL = loginMessage.getLibaourl();
							AppConfig.SERVICEURL = loginMessage.getServiceurl();
							AppConfig.TUIJIANURL = loginMessage.getTuijianurl();
							AppConfig.SHAREURL = loginMessage.getShareurl();
							AppConfig.ANNOUNCEMENTURL = loginMessage.getAnnouncementurl();
							AppConfig.AUTHENTICATION = loginMessage.getAuthentication();
							AppConfig.BIRTHDAY = loginMessage.getBirthday();
							AppConfig.ACTIVITYURL = loginMessage.getActivityurl();
							// Checked again because this callback runs some time after the request
							// was started.
							if (hasExist())
								Utils.savePreferencegameuser(mActivity, loginMessage);
							wrapaLoginInfo("success", loginMessage.getMsg(), username,
									loginMessage.getUid(), loginMessage.getTime(),
									loginMessage.getGametoken(), AppConfig.Sessid);
							// Stores the username, the last typed code and the uid returned by the
							// server.
							mPreference.saveAccount(username, codeet, loginMessage.getUid());
							AppConfig.saveMap(username, codeet, loginMessage.getUid());
							sendData(4,loginMessage,handler);
						}else{
							sendData(20,loginMessage.getMsg(),handler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						sendData(20,"注册失败，请稍后重试!",handler);
					}
				}
			}
			@Override
			public void onFailure(int code, String msg) {
				// The failure code number is appended to the shown text.
				sendData(20,"网络连接失败，请检查您的网络连接!"+code,handler);
			}
		});
	}
	
	/**
	 * A Handler built without a Looper argument uses the Looper of the thread that creates the
	 * fragment, so all view updates below run there.
	 */
	private Handler handler =new Handler() {
		
		public void handleMessage(android.os.Message msg){
			switch (msg.what) {
			case 3:
				CodeMsg codeMsg=(CodeMsg) msg.obj;
				code=codeMsg.getCode();
				showMsg(codeMsg.getMsg());
				break;
			case 4:
				if (!hasExist()) {
					return;
				}
				LoginMessage loginMessage = (LoginMessage) msg.obj;
			    // The user is saved to storage only when Utils.hasPermission allows it.
			    if (Utils.hasPermission(mActivity)){
					YyApi.saveUserToSd(mActivity);
				}
				// Only the first non-empty value is used, checked in this order: simulator url,
				// valid, authentication, and otherwise the activity url for the notice screen.
				if (!TextUtils.isEmpty(loginMessage.getSimulatorurl())){
					turnToIntent(loginMessage.getSimulatorurl(), "SIMULATORURL");
				}else if (!TextUtils.isEmpty(loginMessage.getValid())){
					turnToIntent(loginMessage.getValid(), "");
				}else if (!TextUtils.isEmpty(loginMessage.getAuthentication())){
					turnToIntent(loginMessage.getAuthentication(),"AUTHENTICATION");
				}else {
					turnToNoticePicIntent(loginMessage.getActivityurl());
				}
				new ToastUtil(mActivity).showToastWithImg(("  " + phone + ", 欢迎进入游戏"),getResources().getDrawable(AppConfig.resourceId(mActivity, "lorlator_usertip", "drawable")));
				if(mActivity!=null){
					mActivity.finish();
				}
				break;
				case 19:
					// Worked trace: on the first tick secondsElapsed is 0, so the button shows 60
					// and the counter becomes 1. On the 61st tick secondsElapsed is 60, seconds is
					// 0 and the reset branch runs, about 55 seconds after the press at 900 ms per
					// tick.
					int seconds = 60 - secondsElapsed;
					// At zero the button is enabled again, flag is cleared so the ticker thread
					// exits, and the counter is reset for the next press.
					if(seconds==0){
						mBtcode.setClickable(true);
						flag=false;
						mBtcode.setText("获取验证码");
						secondsElapsed=0;
					}else{
						mBtcode.setText("发送"+seconds+"秒");
						secondsElapsed++;
					}
					break;
			case 20:
				showMsg((String) msg.obj);
				break;
				default:
					break;
			}
		};
	};
}
