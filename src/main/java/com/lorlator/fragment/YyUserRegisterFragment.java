/*
 * Registers an account from the typed username and password and then treats the new account as
 * logged in. The register button calls LorlaTor.get().startRegister. Its callback parses the
 * answer with JSONParse.parseRegister, copies the session values and page URLs into AppConfig,
 * saves the account, reports the login to the host activity, and posts code 4. The main-looper
 * handler then opens one follow-up page, shows a welcome toast and finishes the host. Errors post
 * code 20 and show as a toast. A link stacks the phone registration page on top.
 */
package com.lorlator.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.http.JSONParse;
import com.lorlator.model.LoginMessage;
import com.lorlator.sdk.LorlaTor;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.Utils;

import org.json.JSONException;

/**
 * 账号密码注册新用户，注册成功即登录
 *
 * */
public class YyUserRegisterFragment extends YyBaseFragment implements View.OnClickListener{
	private ImageView mIvback;
	private EditText mEtuser,mEtpwd;
	private Button mBtregister;
	private TextView mTvphone;
	/**
	 * username is kept from the last click because the welcome toast in the handler shows it.
	 */
	private String username,pwd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(AppConfig.resourceId(mActivity, "yysdkuserregiseter", "layout"), container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here because getView() returns the inflated view only after
		// onCreateView has run.
		initView();
	}

	private void initView() {
		mIvback=(ImageView) getView().findViewById(AppConfig.resourceId(mActivity, "sy_ivback", "id"));
		mIvback.setOnClickListener(this);
		mEtuser=(EditText) getView().findViewById(AppConfig.resourceId(mActivity, "sy_editrg_user", "id"));
		mEtpwd=(EditText) getView().findViewById(AppConfig.resourceId(mActivity, "sy_edit_rgpwd", "id"));
		mBtregister=(Button) getView().findViewById(AppConfig.resourceId(mActivity, "sy_userregiseter_bt", "id"));
		mBtregister.setOnClickListener(this);
		mTvphone=(TextView) getView().findViewById(AppConfig.resourceId(mActivity, "sy_phonetv", "id"));
		mTvphone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks that arrive after the page is removed or the host starts finishing.
		if(!hasExist()){
			return;
		}
		int id = v.getId();
		if(id==AppConfig.resourceId(mActivity, "sy_ivback", "id")){
			mActivity.onBackPressed();
		}else if(id==AppConfig.resourceId(mActivity, "sy_userregiseter_bt", "id")){
			// Leading and trailing spaces are removed, so " bob " is registered as "bob".
			username = mEtuser.getText().toString().trim();
			pwd = mEtpwd.getText().toString().trim();
			getRegister(username,pwd);
		}else if(id==AppConfig.resourceId(mActivity, "sy_phonetv", "id")){// 跳转到手机号注册界面
			YyPhoneRegisterFragment phoneRegisterFragment = new YyPhoneRegisterFragment();
			// The phone page is added into the "sycontent" container on the back stack, so back
			// returns to this page.
			addFragmentToActivity(getFragmentManager(), phoneRegisterFragment, AppConfig.resourceId(mActivity, "sycontent", "id"));
		}
	}

	/**
	 * 注册新用户并登录(非游客，visitor 为"0")
	 * @param username
	 * @param password
	 *
	 * */
	public void getRegister(final String username,final String password){
		if(!hasExist()){
			return;
		}
		// The two arguments after the password are "" and "0"; the method comment says "0" marks a
		// non-visitor.
		LorlaTor.get().startRegister(mActivity, AppConfig.appId, AppConfig.appKey, Utils.getAgent(mActivity),
				username, password, "", "0", new CallBackString() {
			@Override
			public void onResponse(String response) {
				// A null response is reported with the same network-failure text that onFailure
				// uses.
				if(response==null){
					sendData(20,"网络连接失败，请检查您的网络连接!",handler);
				}else{
					try {
						LoginMessage loginMessage = (LoginMessage) JSONParse.parseRegister(response);
						// result is false when the server rejects the registration or leaves out
						// the key; its msg is then shown as the toast.
						if (loginMessage.getResult()) {
							AppConfig.gametoken = loginMessage.getGametoken();
							AppConfig.time = loginMessage.getTime();
							AppConfig.uid = loginMessage.getUid();
							// userName holds the typed name, not the uname field of the answer.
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
							// Only this preference save is skipped when the page is gone; the
							// AppConfig updates, the login report and the account saves below
							// still run.
							if (hasExist())
								Utils.savePreferencegameuser(mActivity, loginMessage);
							// The sessid comes from AppConfig.Sessid, not from this answer.
							wrapaLoginInfo("success", loginMessage.getMsg(), username,
									loginMessage.getUid(), loginMessage.getTime(),
									loginMessage.getGametoken(), AppConfig.Sessid);
							// The account is saved both to the persistent AccountStore and to the
							// in-memory initMap.
							mPreference.saveAccount(username, password, loginMessage.getUid());
							AppConfig.saveMap(username, password, loginMessage.getUid());
							// UI work is handed to the handler as code 4, carrying the parsed
							// answer.
							sendData(4,loginMessage,handler);
						}else{
							sendData(20,loginMessage.getMsg(),handler);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int code, String msg) {
				// The status code is appended to the text, e.g. a 500 reply ends in "500", and a
				// request that threw ends in "-1".
				sendData(20,"网络连接失败，请检查您的网络连接!"+code,handler);
			}
		});
	}

	/**
	 * Message codes: 4 registered and logged in, 20 error text in obj.
	 */
	private Handler handler =new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg){
			switch (msg.what) {
			case 4:
				// When the page is gone, no follow-up page opens and the host is not finished.
				if (!hasExist()) {
					return;
				}
				LoginMessage loginMessage = (LoginMessage) msg.obj;
				// Saves the user to storage only when Utils.hasPermission allows it.
				if (Utils.hasPermission(mActivity)){
					YyApi.saveUserToSd(mActivity);
				}
				// Only one follow-up page opens, checked in this order: simulatorurl, valid,
				// authentication, then the notice picture for activityurl. Missing keys parse as
				// "", so with simulatorurl "" and valid set, the valid page opens with type "".
				if (!TextUtils.isEmpty(loginMessage.getSimulatorurl())){
					turnToIntent(loginMessage.getSimulatorurl(), "SIMULATORURL");
				}else if (!TextUtils.isEmpty(loginMessage.getValid())){
					turnToIntent(loginMessage.getValid(), "");
				}else if (!TextUtils.isEmpty(loginMessage.getAuthentication())){
					turnToIntent(loginMessage.getAuthentication(),"AUTHENTICATION");
				}else {
					turnToNoticePicIntent(loginMessage.getActivityurl());
				}
				// The two leading spaces set the name apart from the icon in the toast.
				new ToastUtil(mActivity).showToastWithImg(("  " + username + ", 欢迎进入游戏"),getResources().getDrawable(AppConfig.resourceId(mActivity, "lorlator_usertip", "drawable")));
				// Finishes the host activity after the follow-up activity has been started.
				mActivity.finish();
				break;
			case 20:
				if (hasExist()) {
					// For code 20, obj is the error text.
					showMsg((String) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};
}
