/*
 * Handles start-up messages on the looper it is given. It calls back into the shared
 * SdkInitializer and reads its initStatus and initListener fields directly.
 */
package com.lorlator.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lorlator.config.AppConfig;

/**
 * Start-up messages of SdkInitializer: 34 start, 103 login info saved, 37 pay service copied.
 */
class InitHandler extends Handler {
    private final SdkInitializer initializer;

    InitHandler(SdkInitializer initializer, Looper looper) {
        super(looper);
        this.initializer = initializer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 34:
            // init() runs only when initStatus is 0; any other value sends the network error text
            // to initListener.fail.
            if (initializer.initStatus == 0) {
                initializer.init();
            } else {
                initializer.initListener.fail("网络连接失败，请检查您的网络连接!");
            }
            break;
        case 103:
            initializer.check();
            break;
        case 37:
            // Only logs the flag; nothing else happens for this message.
            Log.i("yy", "payServiceReady=" + AppConfig.payServiceReady);
            break;
        default:
            break;
        }
        // Unknown codes fall through to default and are ignored before reaching the base Handler.
        super.handleMessage(msg);
    }
}
