/*
 * Handles message 100 on the float view's timer handler by collapsing the floating logo into its
 * docked, translucent state. FloatTimerTask and FloatHideTask both post this message. The handler
 * acts only while mCanHide is true and clears it at once, so repeated messages do nothing until
 * something sets it again. The edge image depends on mIsRight and on whether either AppConfig
 * float flag equals "1".
 */
package com.lorlator.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorlator.config.AppConfig;

class FloatHandler extends Handler {
    FloatHandler(YYFloatView floatview) {
        this.floatView = floatview;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            // The cast requires the context to be an Activity; a finishing Activity is skipped so
            // no layout update reaches a closing window.
            if (floatView.mContext != null && !((Activity) floatView.mContext).isFinishing()) {
                if (floatView.mCanHide) {
                    floatView.mCanHide = false;
                    if (floatView.mIsRight){
                        if(AppConfig.firstFloatFlag.equals("1")||AppConfig.secondFloatFlag.equals("1")){
                            floatView.mIvFloatLogo.setImageResource(
                                    AppConfig.resourceId(floatView.mContext, "lorlator_floatrightr", "drawable"));
                        }else {
                            floatView.mIvFloatLogo.setImageResource(
                                    AppConfig.resourceId(floatView.mContext, "lorlator_floatright", "drawable"));
                        }
                    }else{
                        if(AppConfig.firstFloatFlag.equals("1")||AppConfig.secondFloatFlag.equals("1")){
                            floatView.mIvFloatLogo.setImageResource(
                                    AppConfig.resourceId(floatView.mContext, "lorlator_floatleftr", "drawable"));
                        }else {
                            floatView.mIvFloatLogo.setImageResource(
                                    AppConfig.resourceId(floatView.mContext, "lorlator_floatleft", "drawable"));
                        }
                    }
                    // Alpha 0.7 dims the logo, and updateViewLayout is needed because changing
                    // mWmParams alone does not alter the window already attached.
                    floatView.mWmParams.alpha = 0.7f;
                    floatView.mWindowManager.updateViewLayout(floatView, floatView.mWmParams);
                    floatView.refreshFloatMenu(floatView.mIsRight);
                    floatView.mLlFloatMenu.setVisibility(View.GONE);
                }
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

    private final YYFloatView floatView;
}
