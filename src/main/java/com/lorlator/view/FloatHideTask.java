/*
 * Runnable that hides the float view, posts message 100 so FloatHandler collapses it, and then
 * asks the view to remove its timer task.
 */
package com.lorlator.view;

import android.os.Message;
import android.view.View;

class FloatHideTask implements Runnable {
    FloatHideTask(YYFloatView floatview) {
        this.floatView = floatview;
    }

    @Override
    public void run() {
        floatView.setVisibility(View.GONE);
        Message m = floatView.mTimerHandler.obtainMessage();
        m.what = 100;
        floatView.mTimerHandler.sendMessage(m);
        floatView.removeTimerTask();
    }

    private final YYFloatView floatView;
}
