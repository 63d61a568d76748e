/*
 * First step of phone sign-in: it reads a phone number, asks the server to send an SMS code, and
 * on success opens YyPhoneCodeFragment with that number and the server's is_register flag. The
 * network callback only posts messages to the Handler. The Handler shows errors on code 20, and on
 * code 3 it builds the next fragment's arguments and adds that fragment into the sycontent
 * container. The tip line shows the "qq" entry of AppConfig.initMap.
 */
package com.lorlator.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlator.config.AppConfig;
import com.lorlator.http.CallBackString;
import com.lorlator.http.JSONParse;
import com.lorlator.model.CodeMsg;
import com.lorlator.sdk.LorlaTor;
import com.lorlator.utils.ToastUtil;
import com.lorlator.utils.Utils;

import org.json.JSONException;

public class YyPhoneLoginFragment extends YyBaseFragment implements
        View.OnClickListener {

    private ImageView mIvback;
    private EditText mNameEt;
    private Button mBlogin;
    private TextView tv_tip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(AppConfig.resourceId(mActivity, "yysdkphonelogin", "layout"), container, false);
        // A clickable root consumes touches, so they do not reach views behind this fragment.
        view.setClickable(true);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        intView();
    }

    private void intView() {
        mIvback = (ImageView) getView().findViewById(AppConfig.resourceId(mActivity, "sy_ivback", "id"));
        mIvback.setOnClickListener(this);
        mNameEt = (EditText) getView().findViewById(AppConfig.resourceId(mActivity, "sy_edit_user", "id"));
        mBlogin = (Button) getView().findViewById(AppConfig.resourceId(mActivity, "sy_login", "id"));
        mBlogin.setOnClickListener(this);
        tv_tip = (TextView) getView().findViewById(AppConfig.resourceId(mActivity, "tv_tip", "id"));
        // Concatenating with an empty string turns the map value into text, so a missing "qq"
        // entry shows as null.
        tv_tip.setText(""+AppConfig.initMap.get("qq"));
    }
    
    //请求短信验证码
    public void getCode(String username) {
        if(!hasExist())
            return;
        if(TextUtils.isEmpty(username)){
            showMsg("请输入手机号");
            return;
        }
        // Unlike the code screen's getCode, this one does not keep is_register; the handler reads
        // it from the posted CodeMsg instead.
        LorlaTor.get().startSMSSEND(mActivity, AppConfig.appId, AppConfig.appKey,
                Utils.getAgent(mActivity), username,AppConfig.verifytype, new CallBackString() {
                    
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                CodeMsg codeMsg = (CodeMsg) JSONParse.parseRequestSMS(response);
                                if (codeMsg.getResult()) {
                                    sendData(3, codeMsg, handler);
                                    
                                } else {
                                    sendData(20, codeMsg.getMsg(),
                                            handler);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
     * Holds the last trimmed number submitted; the handler passes it on as the code screen's
     * username argument, so it is set before getCode runs.
     */
    private String username="";
    @Override
    public void onClick(View view) {
        if(!hasExist())
            return;
        if (view.getId() == AppConfig.resourceId(mActivity, "sy_ivback", "id")) {
            mActivity.onBackPressed();
        }else if (view.getId() == AppConfig.resourceId(mActivity, "sy_login", "id")) {
            username=mNameEt.getText().toString().trim();
            // Empty or whitespace-only input is rejected with a toast, and no request is made.
            if(TextUtils.isEmpty(username)){
                new ToastUtil(mActivity).showToast("请输入手机号码登录");
                return;
            }
            getCode(username);
        }
    }
    
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

            case 20:
                if(hasExist()){
                    showMsg((String) msg.obj);
                }
                break;
                
            case 3:
                // The reply can come after the user has left this screen; the fragment manager is
                // gone then, so nothing is shown or opened.
                if(!hasExist())
                    break;
                CodeMsg selCodeMsg=(CodeMsg) msg.obj;
                showMsg(selCodeMsg.getMsg());
                YyPhoneCodeFragment codeFragment = new YyPhoneCodeFragment();
                Bundle args = new Bundle();
                args.putString("username", username);
                // is_register later decides whether the code screen registers or logs in.
                args.putString("is_register", selCodeMsg.getIs_register());
                codeFragment.setArguments(args);
                // Places the code screen into the activity's sycontent container.
                addFragmentToActivity(getFragmentManager(),
                        codeFragment, AppConfig.resourceId(mActivity, "sycontent", "id"));
                break;
            }
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
