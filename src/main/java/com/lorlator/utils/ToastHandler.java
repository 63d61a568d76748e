/*
 * Runs on the looper it is given and shows a toast on SaveScreenshotUtils.activity for message 0
 * or 1. Nothing happens when that activity is null or for any other code. Message 1 also posts a
 * DelayedRunnable one second later.
 */
package com.lorlator.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ToastHandler extends Handler {
    ToastHandler(Looper loop) {
        super(loop);
    }
    @Override
    public void handleMessage(Message msg) {
        if (SaveScreenshotUtils.activity != null) {
            if (msg.what == 0) {
                ToastUtil helper = new ToastUtil(SaveScreenshotUtils.activity);
                helper.showToast("游客账号已截图保存到相册");
            } else if (msg.what == 1) {
                ToastUtil helper = new ToastUtil(SaveScreenshotUtils.activity);
                helper.showToast("微信公众号二维码已截图，请前往微信扫一扫使用");
                // new Handler() binds to the current thread's looper, which is the one
                // handleMessage runs on.
                new Handler().postDelayed(new DelayedRunnable(this), 1000L);
            }
        }
    }
}
