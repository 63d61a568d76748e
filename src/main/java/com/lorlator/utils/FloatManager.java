/*
 * Keeps one floating view tied to the static activity and rebuilds it when that activity changes.
 */
package com.lorlator.utils;

import android.app.Activity;

import com.lorlator.view.YYFloatView;

/**
 * 悬浮球的显示与隐藏；悬浮球挂在 YyApi.onResume 交来的游戏 Activity 上
 */
public class FloatManager {

    public static Activity activity;
    private static YYFloatView mFloatView;

    public static void showFloat() {
        // A view made for an earlier Activity is destroyed and replaced, so activity must point to
        // the current one before showFloat runs.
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
