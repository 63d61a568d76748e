/*
 * Draws an Activity's decor view into a bitmap and writes it as a PNG into the public Pictures
 * directory, then hands off to MediaScanTask on the UI thread. saveImageToGallery also sets the
 * static activity and handler fields that later steps read. onQrCodeSaved therefore works only
 * after a save has set activity.
 */
package com.lorlator.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏并保存到相册：游客账号截图(what 0)、微信公众号二维码截图(what 1)。
 * 保存后由 MediaScanTask 通知媒体库，扫描完成后 handler(ToastHandler) 按 what 提示。
 */
public class SaveScreenshotUtils {
    public static Activity activity;
    public static Handler handler;

    /**
     * 截取界面，失败时返回 null
     */
    public static Bitmap captureScreen(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            int width = view.getWidth();
            int height = view.getHeight();
            if (width <= 0 || height <= 0) {// 界面尚未布局时按屏幕大小截取
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // Math.max keeps each side at least 1, because createBitmap rejects a zero width
                // or height.
                width = Math.max(dm.widthPixels, 1);
                height = Math.max(dm.heightPixels, 1);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存图片到相册(外部存储的 Pictures 目录)，扫描完成后按 what 提示
     */
    public static void saveImageToGallery(Activity act, Bitmap bitmap, int what) {
        activity = act;
        handler = new ToastHandler(Looper.getMainLooper());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file is named after the current millisecond count, so each save normally gets a new
        // file rather than overwriting one.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            Log.i("yy", "保存图片失败: " + e);
            // After a write error the method returns before the scan, so no toast appears; the
            // finally block still closes the stream.
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        act.runOnUiThread(new MediaScanTask(act, file, what));
    }

    /**
     * 二维码保存后打开微信(已安装时)
     */
    public static void onQrCodeSaved() {
        // Uses the activity from the last saveImageToGallery call. getLaunchIntentForPackage
        // returns null when that package is not installed, and then nothing starts.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
