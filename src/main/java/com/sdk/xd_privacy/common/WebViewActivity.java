/*
 * Loads one configured page into a WebView and closes when the close button is tapped. The custom
 * client changes only what happens on a certificate error and leaves every other event to the
 * default WebViewClient behaviour.
 */
package com.sdk.xd_privacy.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xd.android.XResUtils;
import com.xd.properties.PropertiesUtils;

/**
 * The privacy web page: the int extra "type" picks the user agreement (1) or the privacy policy
 * (2), whose addresses xdConfig.properties holds. An SSL error asks whether to go on or not.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XResUtils.getLayoutID("xd_privacy_activity_web_view", this));
        // The activity itself listens for the close button, and onClick ignores which view was
        // tapped.
        findViewById(XResUtils.getID("xd_privacy_web_view_close", this)).setOnClickListener(this);
        WebView webView = findViewById(XResUtils.getID("xd_privacy_web_view", this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The load stays pending until one of the dialog's two buttons settles it through
                // the handler.
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage("证书校验失败，是否继续访问？")
                        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        })
                        .show();
            }
        });
        // Any value other than 2 selects the user agreement, including a missing extra, which
        // defaults to 1; for example, 3 loads userAgreementUrl.
        String key = getIntent().getIntExtra("type", 1) == 2 ? "privacyPolicyUrl" : "userAgreementUrl";
        webView.loadUrl(PropertiesUtils.loadProperties(this, "xdConfig.properties").getProperty(key));
    }

    @Override
    public void onClick(View v) {
        // Only the close button has this listener, so any click here finishes the page and
        // uncovers the screen beneath it.
        finish();
    }
}
