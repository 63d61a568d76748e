/*
 * Runnable that has MediaScanner scan file, using activity as the context; when the scan finishes,
 * ScanTaskCallback sends messageWhat to SaveScreenshotUtils.handler.
 */
package com.lorlator.utils;

import android.app.Activity;

import java.io.File;

final class MediaScanTask implements Runnable{
    final Activity activity;
    final File file;
    final int messageWhat;

    MediaScanTask(Activity activity, File file, int messageWhat){
        this.activity = activity;
        this.file = file;
        this.messageWhat = messageWhat;
    }
    @Override
    public void run() {
        new MediaScanner(activity,file,new ScanTaskCallback(this));
    }
}
