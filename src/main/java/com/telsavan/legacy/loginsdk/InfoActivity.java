/*
 * Hosts a payment web page in a WebView. The URL comes from the PAY service, with JavaScript, DOM
 * storage and multiple windows enabled, and the activity is exposed to page scripts under the name
 * guoan. A WebViewClient intercepts navigation: URLs for the two external payment apps are handed
 * to those apps when they are installed, and the special callback and close URLs end the activity.
 * Those two URLs and the close button all call checkCallback, which asks the PAY service to check
 * the result, before finishing.
 */
package com.telsavan.legacy.loginsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.sagegame.util.Res;
import com.sagegame.util.SdkUtil;
import com.xd.android.XAndroidUtils;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.pay.PayService;

public class InfoActivity extends Activity implements View.OnClickListener {

    private Button closeBtn;
    private WebView webView;
    private ImageView loadingView;

    /**
     * Resource lookup from SdkUtil, set in onCreate before initView and init, both of which
     * resolve view ids through it.
     */
    private Res res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        res = SdkUtil.getInstance().getRes();
        setContentView(res.layout("xdcn_activity_pm"));
        // initView must run after setContentView so the close button exists; init then sets up the
        // WebView.
        initView();

        init();



    }

    /**
     * Reports whether any installed activity can handle the concatenated scheme URI.
     * resolveActivity returns null when nothing matches, which gives false.
     */
    boolean checkAInstalled(Context context) {
        String scheme = "a"+"l"+"i"+"p"+"a"+"y"+"s"+":"+"/"+"/"+"p"+"l"+"a"+"t"+"f"+"o"+"r"+"m"+"a"+"p"+"i"+"/"+"s"+"t";
        Uri uri = Uri.parse(scheme);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        return component != null;
    }

    private void init()
    {
        Log.e("InfoAcitivity","init");

        webView = findViewById(res.id("xdcn_webView"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);

        PayService payService = (PayService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.PAY);

        webView.loadUrl(payService.getPayViewUrl());

        //配置js回调方法名
        webView.addJavascriptInterface(this,"guoan");

        // Captured for the anonymous client, whose own this refers to the client rather than the
        // activity.
        final Activity act = this;
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = "w"+"e"+"i"+"x"+"i"+"n";
                String aliPayScheme = "a"+"l"+"i"+"p"+"a"+"y"+"s"+":"+"/"+"/"+"p"+"l"+"a"+"t"+"f"+"o"+"r"+"m"+"a"+"p"+"i"+"/"+"s"+"t";
                // The match is by substring, so any URL containing that word anywhere takes this
                // branch ahead of the later checks.
                if (url.contains(scheme))
                {
                    if (XAndroidUtils.isWeChatInstalled(act))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else{
                        // When the app is missing, a tip is shown and control falls through to the
                        // callback checks. It ends at return false, so the WebView tries to load
                        // the URL itself.
                        XAndroidUtils.showTips(act,"未安装微信app，请先安装微信app后重试！");
                    }
                }
                else if(url.contains(aliPayScheme)){
                    // Unlike the branch above, this one returns at once in both cases. Returning
                    // false lets the WebView load the URL.
                    if(checkAInstalled(act)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else{
                        return false;
                    }
                }
                // Both the xdcn and galdelor prefixes are accepted. The callback runs checkCallback
                // before finishing.
                if (url.equals("xdcn://CallBack")||(url.equals("galdelor://CallBack"))) {
                    // runOnUiThread runs the block immediately when already on the UI thread and
                    // posts it otherwise. Returning true keeps the WebView from loading the
                    // callback URL.
                    InfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("InfoAcitivity","xdcn://CallBack");
                            checkCallback();
                            finish();
                        }
                    });
                    return true;
                }
                // Like the callback branch, this runs checkCallback before finishing, but it falls
                // through to return false.
                if (url.equals("xdcn://Close")||(url.equals("galdelor://Close"))) {
                    InfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("InfoAcitivity","xdcn://Close");
                            checkCallback();
                            finish();
                        }
                    });
                }

                return false;
            }
        });
    }


    /**
     * The annotation plus the interface name make this callable from page script as
     * guoan.CallSafari(text). It only shows the text as a long toast.
     */
    @JavascriptInterface
    public void CallSafari(final String text)
    {
        Log.e("abc","CallSafari");
        //接收来自js的数据
        Toast.makeText(InfoActivity.this, text, Toast.LENGTH_LONG).show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    private void initView() {
        closeBtn = findViewById(res.id("xdcn_close"));
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Log.d("InfoActivity", "onClick");
        // Only the close button is registered with this listener.
        if (v == closeBtn) {
            Log.d("InfoActivity", "closeBtn");
            // The close button also reports through checkCallback, so the caller learns the
            // outcome whichever way the page ends.
            checkCallback();
            finish();
        }
    }
    private void  checkCallback(){
        Log.d("InfoActivity", "checkcallback");
        PayService payService = (PayService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.PAY);
        payService.checkCallback();
    }
}
