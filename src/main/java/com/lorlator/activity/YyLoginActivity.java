/*
 * Login screen that places a YyUserLoginFragment in the "sycontent" container. The back key
 * finishes the screen and reports a "fail" result with message "back" through wrapaLoginInfo.
 */
package com.lorlator.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.lorlator.config.AppConfig;
import com.lorlator.fragment.YyUserLoginFragment;

public class YyLoginActivity extends YyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(AppConfig.resourceId(this, "yysdkloginbase", "layout"));
		initView();
	}

	private void initView(){
		YyUserLoginFragment loginFragment = new YyUserLoginFragment();
		this.addFragmentToActivity(getFragmentManager(), loginFragment,AppConfig.resourceId(this, "sycontent", "id"));
	}

	/**
	 * super is not called, so no view or fragment state is saved, and a recreated activity adds a
	 * new fragment through initView.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	  @Override  
      public boolean onKeyDown(int keyCode, KeyEvent event) {  
          // finish() only schedules teardown, so the failure report below is still posted to
          // YyApi.handler.
          if (keyCode == KeyEvent.KEYCODE_BACK) {  
              finish();
              wrapaLoginInfo("fail", "back","","","","","");
          }
      	return super.onKeyDown(keyCode, event);  
      }


}
