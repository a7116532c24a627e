package com.sdk.xd_privacy.common;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class WebViewActivity$1$2 implements DialogInterface.OnClickListener {
    final WebViewActivity$1 outer;
    final SslErrorHandler handler;

    WebViewActivity$1$2(WebViewActivity$1 outer, SslErrorHandler handler) {
        this.outer = outer;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
