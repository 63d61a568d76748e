/*
 * Sets up a full-screen, untitled window and loads the game preferences for every screen that
 * extends it. It also gives subclasses shared helpers: posting to a Handler, showing toasts,
 * starting activities, checking the account and password fields, and adding fragments. A login
 * outcome is packed into a LoginMessageinfo and posted with what = 1 to YyApi.handler. callBack
 * and showLoginFinish are empty hooks that subclasses may override.
 */
package com.lorlator.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lorlator.common.YyApi;
import com.lorlator.config.AppConfig;
import com.lorlator.model.LoginMessageinfo;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.Utils;

public class YyBaseActivity extends Activity {
	public int appId;
	public String appKey = "";
	public String serverId = "";
	public String verId = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // requestWindowFeature must run before any content view is set. Subclasses call
        // setContentView only after super.onCreate returns, so this order holds.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utils.getPreferencegame(this);
    }
    /**
     * The message is taken from the target handler itself, so sendToTarget delivers it back to
     * that same handler and on its looper's thread.
     */
    public void sendData(int what,Object obj,Handler handler){
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}
    public void showMsg(String msg){
        new ToastUtil(this).showToast(msg);
    }
	public void changePage(Activity activity,Class<?> target,Bundle bundle){
    	Intent intent = new Intent(activity,target);
    	intent.putExtras(bundle);
    	activity.startActivity(intent);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns true when input is rejected, after a toast has been shown, and false when it passes.
	 * For example, phone "abc" with an empty pwd shows the password prompt and returns true. When
	 * exactly one field is null, only the other field is checked.
	 */
	public boolean verfy(EditText phone,EditText pwd){
		if(phone!=null&&pwd!=null){
			if(phone.getText()==null||"".equals(phone.getText().toString())){
				showMsg("请输入账号!");
				return true;
			}
			if(pwd.getText()==null||"".equals(pwd.getText().toString())){
				showMsg("请输入密码!");
				return true;
			}
		}
		if(phone==null){
			if(pwd.getText()==null||"".equals(pwd.getText().toString())){
				showMsg("请输入密码!");
				return true;
			}
		}
		if(pwd==null){
			if(phone.getText()==null||"".equals(phone.getText().toString())){
				showMsg("请输入账号!");
				return true;
			}
		}
		
		return false;
	}

	public void callBack(String code,String msg,String account,String money,String token,String time,String sign){}

    public void showLoginFinish(String msg, int loadingWait, int dialogCancelY, int dialogCancelN){}
    /**
     * 增加Fragment
     */
    public void addFragmentToActivity(FragmentManager fragmentManager,
    		Fragment fragment, int frameId) {
    	// The transaction uses commit(), so calling this after the activity has saved its state
    	// throws IllegalStateException. The fragment is attached asynchronously, not on return.
    	Utils.checkNotNull(fragmentManager);
    	Utils.checkNotNull(fragment);
    	FragmentTransaction transaction = fragmentManager.beginTransaction();
    	transaction.add(frameId, fragment);
    	transaction.commit();
    }
    private void initData(){
    }
    /**
     * result must not be null. Only the exact string "success" sets AppConfig.isShow; any other
     * value, such as "fail", still posts the info but leaves the flag unchanged.
     */
    public void wrapaLoginInfo(final String result, final String msg, final String userid, final String uid, final String time, final String gametoken, final String sessid){
		Message msgInfo = new Message();
		if(result.equals("success")){
			AppConfig.isShow = true;
		}
		LoginMessageinfo info = new LoginMessageinfo();
		info.setMsg(msg);
		info.setResult(result);
		info.setTime(time);
		info.setGametoken(gametoken);
		info.setUid(uid);
		info.setSessid(sessid);
		msgInfo.obj = info;
		msgInfo.what = 1;
		// The receiver of what = 1 on YyApi.handler gets the LoginMessageinfo as msg.obj on that
		// handler's thread.
		YyApi.handler.sendMessage(msgInfo);
    }
}
