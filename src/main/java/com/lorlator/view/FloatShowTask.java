/*
 * Runnable that makes a hidden float view visible again. When mShowLoader is set, it also restores
 * the full opaque logo and restarts the hide timer.
 */
package com.lorlator.view;

import android.view.View;

import com.lorlator.config.AppConfig;

class FloatShowTask implements Runnable {
    FloatShowTask(YYFloatView floatview) {
        this.floatView = floatview;
    }

    @Override
    public void run() {
        try {
            if (floatView.getVisibility() != View.VISIBLE) {
                floatView.setVisibility(View.VISIBLE);
                if (floatView.mShowLoader) {
                    floatView.mIvFloatLogo.setImageResource(AppConfig.resourceId(floatView.mContext, "lorlator_floatlogo", "drawable"));
                    floatView.mWmParams.alpha = 1.0f;
                    floatView.mWindowManager.updateViewLayout(floatView, floatView.mWmParams);
                    floatView.timerForHide();
                    // Cleared after use, so a later show only toggles visibility without resetting
                    // the logo or the timer.
                    floatView.mShowLoader = false;
                }
            }
        } catch (Exception e) {
        }
    }

    private final YYFloatView floatView;
}
