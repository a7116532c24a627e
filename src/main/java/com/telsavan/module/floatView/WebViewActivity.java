/*
 * Page viewer for the float window. startWebActivity puts the page type's enum name into the
 * intent, and onCreate reads it back with valueOf. onCreate then asks FloatService for that page's
 * URL and loads it with JavaScript on. The close button only finishes the activity.
 */
package com.telsavan.module.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.xd.android.XResUtils;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;

/**
 * Shows one of FloatService's pages in a WebView with a close button.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Intent key for WebViewType.name(); valueOf needs that exact name back.
     */
    private static final String EXTRA_TYPE = "webViewType";

    private WebView webView;
    private Button closeBtn;

    /**
     * Started from the application context, so the activity gets a task of its own.
     */
    public static void startWebActivity(Context context, WebViewType type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TYPE, type.name());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XResUtils.getLayoutID("xdcn_activity_webview", this));
        closeBtn = findViewById(XResUtils.getID("xdcn_close", this));
        closeBtn.setOnClickListener(this);
        webView = findViewById(XResUtils.getID("xdcn_webView", this));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay in this WebView rather than going to a browser.
        webView.setWebViewClient(new WebViewClient());
        // A missing extra makes getStringExtra return null and valueOf throw, so this activity has
        // to be started through startWebActivity.
        WebViewType type = WebViewType.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
        webView.loadUrl(getUrl(type));
    }

    private String getUrl(WebViewType type) {
        // FloatService is looked up each time a page opens, so the URL is whatever the service
        // holds at that moment.
        FloatService floatService = (FloatService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.FLOAT);
        switch (type) {
            case INDEX:
                return floatService.getIndexUrl();
            case ACCOUNT:
                return floatService.getAccountUrl();
            case CUSTOMER:
                return floatService.getCustomerUrl();
            // FORGET_PASSWORD is the only constant left, so the default branch serves it; any
            // WebViewType added later would land here too.
            default: // FORGET_PASSWORD
                return floatService.getForgetPasswordUrl();
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by reference with the button found in onCreate.
        if (v == closeBtn) {
            finish();
        }
    }
}
