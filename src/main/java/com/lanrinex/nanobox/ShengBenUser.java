/*
 * Exposes the platform SDK's user functions to NaNoSDK: building the adapter starts SDK init, and
 * the supported calls are forwarded to the ShengBenSDK singleton together with the activity
 * captured at construction.
 */
package com.lanrinex.nanobox;

import android.app.Activity;

import com.lanrinex.nanobox.param.UserExtraData;

/**
 * @description: 用户相关方法
 */

public class ShengBenUser extends NaNoUserAdapter {
    private Activity mActivity = null;
    /**
     * Exact, case-sensitive names this adapter reports as supported; pay is not among them.
     */
    private String[] supprotMethodStrings={"login","logout","exit","submitExtraData"};

    public ShengBenUser(Activity activity) {
        mActivity = activity;
        // Creating the adapter starts SDK init, using the parameters NaNoSDK holds.
        ShengBenSDK.getInstance().initSDK(NaNoSDK.getInstance().getSDKParams());
    }

    /*支持的功能 */
    @Override
    public boolean isSupportMethod(String methodName) {
        // Linear scan over the four names; a null or unlisted name yields false.
        boolean isSupport=false;
        for(String supportMethod:supprotMethodStrings){
            if(supportMethod.equals(methodName)){
                isSupport=true;
                break;
            }
        }
        return isSupport;

    }

    @Override
    public void login() {
        ShengBenSDK.getInstance().login(mActivity);
    }

    @Override
    public void logout() {
        ShengBenSDK.getInstance().logout(mActivity);
    }

    @Override
    public void exit() {
        ShengBenSDK.getInstance().exitSDK(mActivity);
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        ShengBenSDK.getInstance().submitExtraData(mActivity,userExtraData);
    }
}
