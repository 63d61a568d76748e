package com.lorlator.utils;

import android.app.Activity;

import com.lanrinex.nanobox.NaNoSDK;
import com.lorlator.view.YYFloatView;

/**
 * 悬浮球的显示与隐藏；悬浮球挂在宿主当前的游戏 Activity 上
 */
public class FloatManager {

    private static YYFloatView mFloatView;

    public static void showFloat() {
        Activity activity = NaNoSDK.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        if (mFloatView == null || mFloatView.getContext() != activity) {
            if (mFloatView != null) {
                mFloatView.destroy();
            }
            mFloatView = new YYFloatView(activity);
        }
        mFloatView.show();
    }

    public static void hideFloat() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }
}
