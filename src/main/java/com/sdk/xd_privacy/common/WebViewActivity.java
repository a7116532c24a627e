package com.sdk.xd_privacy.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.xd.android.XResUtils;
import com.xd.properties.PropertiesUtils;

/**
 * The privacy web page: the int extra "type" picks the user agreement (1) or the privacy policy
 * (2), whose addresses xdConfig.properties holds. It has no anonymous class, since its WebViewClient
 * is the class WebViewActivity$1.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XResUtils.getLayoutID("xd_privacy_activity_web_view", this));
        findViewById(XResUtils.getID("xd_privacy_web_view_close", this)).setOnClickListener(this);
        WebView webView = (WebView) findViewById(XResUtils.getID("xd_privacy_web_view", this));
        webView.setWebViewClient(new WebViewActivity$1(this));
        String key = getIntent().getIntExtra("type", 1) == 2 ? "privacyPolicyUrl" : "userAgreementUrl";
        webView.loadUrl(PropertiesUtils.loadProperties(this, "xdConfig.properties").getProperty(key));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
