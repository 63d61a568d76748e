/*
 * Hands the activity and itself as listener to the NaNoSDK singleton before the views exist, then
 * forwards every lifecycle call, permission result and new intent to it. Button clicks call the
 * user object or ShengBenSDK; results come back through the three listener methods, which only
 * write into the account and info text views.
 */
package com.selmetix.hnsb.myxz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.NaNoSDKListener;
import com.lanrinex.nanobox.ShengBenSDK;
import com.lanrinex.nanobox.ShengBenUser;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.VerifyToken;

/**
 * The game's side, in its shortest form: hands itself to the framework, creates the channel
 * plug-in on init and calls its jobs from the buttons.
 */
public class MainActivity extends Activity implements View.OnClickListener, NaNoSDKListener {
    private ShengBenUser user;
    private TextView account;
    private TextView info;
    private EditText payyuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NaNoSDK.getInstance().init(this);
        NaNoSDK.getInstance().setSDKListener(this);
        account = (TextView) findViewById(R.id.account);
        info = (TextView) findViewById(R.id.info);
        payyuan = (EditText) findViewById(R.id.payyuan);
        int[] buttons = {R.id.initbt, R.id.loginbt, R.id.paybt, R.id.exitbt, R.id.cesibt};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Forwarded last, once the SDK holds the activity and listener and the views its callbacks
        // write into are assigned.
        NaNoSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.initbt) {
            // Login, exit and the role report all call through this object, so the init button has
            // to be pressed before them.
            user = new ShengBenUser(this);
        } else if (id == R.id.loginbt) {
            user.login();
        } else if (id == R.id.paybt) {
            PayParams params = new PayParams();
            // The typed whole number is multiplied by 100: typing 6 sends a price of 600.
            params.setPrice(Integer.parseInt(payyuan.getText().toString()) * 100);
            // Millisecond time makes the order number differ between presses.
            params.setOrderNo("game" + System.currentTimeMillis());
            params.setProductName("元宝");
            params.setRoleId("1");
            params.setRoleName("role1");
            params.setRoleLevel(1);
            params.setServerId("1");
            ShengBenSDK.getInstance().pay(this, params);
        } else if (id == R.id.exitbt) {
            user.exit();
        } else if (id == R.id.cesibt) {
            UserExtraData data = new UserExtraData();
            data.setDataType(3);
            data.setRoleID("1");
            data.setRoleName("role1");
            data.setRoleLevel("1");
            data.setServerID(1);
            data.setServerName("server1");
            user.submitExtraData(data);
        }
    }

    @Override
    public void onResult(int code, String msg) {
        // Each SDK result is shown as code, colon, message: code 1 with "ok" shows 1:ok.
        info.setText(code + ":" + msg);
    }

    @Override
    public void onLoginResult(VerifyToken token) {
        // Only the verified token's user id is shown; a filled account text is the logged-in
        // state.
        account.setText(token.getUserId());
    }

    @Override
    public void onLogout() {
        // An empty account text is the logged-out state.
        account.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle method calls super first and then the matching SDK method.
        NaNoSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NaNoSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NaNoSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NaNoSDK.getInstance().onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NaNoSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NaNoSDK.getInstance().onNewIntent(intent);
    }
}
