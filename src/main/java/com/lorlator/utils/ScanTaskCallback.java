/*
 * Bridges a finished media scan to the UI by sending the task's messageWhat as an empty message to
 * SaveScreenshotUtils.handler.
 */
package com.lorlator.utils;

class ScanTaskCallback implements ScanListener{
    final MediaScanTask task;

    ScanTaskCallback(MediaScanTask task){
        this.task = task;
    }

    @Override
    public void onScanDone() {
        SaveScreenshotUtils.handler.sendEmptyMessage(task.messageWhat);
    }
}
