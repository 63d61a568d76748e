/*
 * Exposes four methods to page scripts. Each one only posts a Runnable to a main-looper Handler,
 * so the script call returns at once and the work runs later on the UI thread. Methods that need
 * an Activity check the stored context and do nothing when it is not one. share reads the static
 * YyApi.shareParams and sets YyApi.WXSceneTimeline before asking YyApi.getShareContent for the
 * content.
 */
package com.lorlator.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lorlator.common.YyApi;

/**
 * SDK 网页中以 "AndroidWebView" 调用的接口：
 * <ul>
 * <li>AndroidWebView.share(timeline)：分享到微信，timeline 为 true 分享到朋友圈、false 分享给好友；
 * 分享的 username、rid、shareType 取自 YyApi.shareToWX 保存的 YyApi.shareParams</li>
 * <li>AndroidWebView.saveQrCode()：截取当前页面(公众号二维码)保存到相册，提示后打开微信</li>
 * <li>AndroidWebView.close()：关闭当前页面</li>
 * <li>AndroidWebView.switchAccount()：切换账号(通知游戏注销)</li>
 * </ul>
 * 网页调用在后台线程到达，这里都转到主线程执行。
 */
public class JsInterface {
    private Context context;
    /**
     * Bound to the main looper when the object is built, so posting works from whatever thread the
     * bridge calls in on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public JsInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void share(final boolean timeline) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (YyApi.shareParams == null) {
                    Log.i("yy", "share: 没有分享参数");
                    return;
                }
                // The scene choice is stored in a static field; getShareContent is passed only the
                // username, rid and share type.
                YyApi.WXSceneTimeline = timeline;
                // String.valueOf turns a missing key into the text "null" rather than throwing.
                YyApi.getShareContent(context, String.valueOf(YyApi.shareParams.get("username")),
                        String.valueOf(YyApi.shareParams.get("rid")), String.valueOf(YyApi.shareParams.get("shareType")));
            }
        });
    }

    @JavascriptInterface
    public void saveQrCode() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                Bitmap bitmap = SaveScreenshotUtils.captureScreen(activity);
                // captureScreen returns null on failure, and then nothing is saved; what 1 selects
                // the QR-code follow-up.
                if (bitmap != null) {
                    SaveScreenshotUtils.saveImageToGallery(activity, bitmap, 1);
                }
            }
        });
    }

    @JavascriptInterface
    public void close() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void switchAccount() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                YyApi.switchAccount();
            }
        });
    }
}
