package com.lorlator.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UserinfoWebViewClient extends WebViewClient {

    /**
     * This is the owner whose type field this client reads and whose mClose view it changes on
     * every navigation.
     */
    final YyUserinfoActivity activity;

    UserinfoWebViewClient(YyUserinfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops any load whose certificate check fails, so such a page is never shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This stays true for pay links even when starting the app throws, so the WebView does not
        // load those links itself.
        boolean handled = true;

        // The close button is hidden only for type ANNOUNCEMENTURL; a null or empty type, or any
        // other type, shows it.
        if(!TextUtils.isEmpty(activity.type)) {
            if(TextUtils.equals(activity.type, "ANNOUNCEMENTURL")) {
                activity.mClose.setVisibility(View.GONE);
            }
            else {
                activity.mClose.setVisibility(View.VISIBLE);
            }
        }
        else {
            activity.mClose.setVisibility(View.VISIBLE);
        }

        if (url.startsWith("weixin://wap/pay")) { //判断是否以什么为开头
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                view.getContext().startActivity(intent);
            } catch (Exception e) { //若手机没有安装微信则会爆出以下的错误 捕捉异常放置崩溃.
                e.printStackTrace();
            }
        } else {   //若加载的链接不是微信开头，就执行以下代码
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }
}
