/*
 * Countdown timer that sends "close" to a ResultDialog's listener when it finishes. Ticks are
 * ignored, and the total length and interval come from the caller.
 */
package com.lorlator.view;

import android.os.CountDownTimer;

class ResultTimer extends CountDownTimer {
    public ResultTimer(ResultDialog resultDialog, long counttime,long interval) {
        super(counttime, interval);
        this.dialog = resultDialog;
    }

    @Override
    public void onFinish() {
        dialog.mListener.onClick("close");
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    private final ResultDialog dialog;
}
