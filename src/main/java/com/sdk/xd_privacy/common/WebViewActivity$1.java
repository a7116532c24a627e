package com.sdk.xd_privacy.common;

import android.app.AlertDialog;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The privacy web page's WebViewClient: an SSL error asks whether to go on ($1$1) or not ($1$2).
 */
class WebViewActivity$1 extends WebViewClient {
    final WebViewActivity activity;

    WebViewActivity$1(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        new AlertDialog.Builder(activity)
                .setMessage("证书校验失败，是否继续访问？")
                .setPositiveButton("继续", new WebViewActivity$1$1(this, handler))
                .setNegativeButton("取消", new WebViewActivity$1$2(this, handler))
                .show();
    }
}
