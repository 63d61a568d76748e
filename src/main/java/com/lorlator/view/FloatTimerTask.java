/*
 * TimerTask that posts message 100 to the float view's handler, so the collapse is handled by
 * FloatHandler rather than on the timer thread.
 */
package com.lorlator.view;

import android.os.Message;

import java.util.TimerTask;

class FloatTimerTask extends TimerTask {
    FloatTimerTask(YYFloatView floatview) {
        this.floatView = floatview;
    }

    @Override
    public void run() {
        if (floatView.mTimerHandler != null) {
            Message m = floatView.mTimerHandler.obtainMessage();
            m.what = 100;
            floatView.mTimerHandler.sendMessage(m);
        }
    }

    private final YYFloatView floatView;
}
