/*
 * A WebView payment screen. It loads the pay service's page URL, exposes this activity to page
 * script as "guoan", and routes navigation. URLs with either of two assembled prefixes are handed
 * to an external app when one is present, and two fixed custom URLs run the pay service's callback
 * check and close the screen. The close button does the same check-and-finish. The pay service is
 * fetched from CnSDKManager each time it is needed.
 */
package com.galdelor.legacy.loginsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.pay.PayService;

import java.util.List;

public class InfoActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private Button closeBtn;
	private ImageView loadingView;
	private Res res;
	/**
	 * Walks every installed package and returns true on an exact, case-sensitive match with a
	 * package name assembled letter by letter; a null list gives false.
	 */
	public static boolean isWAvailable(Context context){
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		String strt = "";
		strt += "c";
		strt += "o";
		strt += "m";
		strt += ".";
		strt += "t";
		strt += "e";
		strt += "n";
		strt += "c";
		strt += "e";
		strt += "n";
		strt += "t";
		strt += ".";
		strt += "m";
		strt += "m";
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(strt)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Returns true when some activity resolves a VIEW intent for a fixed assembled URI. It does
	 * not test the URL that is about to be opened.
	 */
	boolean checkAInstalled(Context context)
	{
		String stra = "";
		stra += "a";
		stra += "l";
		stra += "i";
		stra += "p";
		stra += "a";
		stra += "y";
		stra += "s";
		stra += ":";
		stra += "/";
		stra += "/";
		stra += "p";
		stra += "l";
		stra += "a";
		stra += "t";
		stra += "f";
		stra += "o";
		stra += "r";
		stra += "m";
		stra += "a";
		stra += "p";
		stra += "i";
		stra += "/";
		stra += "s";
		stra += "t";
		Uri uri = Uri.parse(stra);

		Intent i = new Intent(Intent.ACTION_VIEW,
				uri);
		ComponentName componentName = i.resolveActivity(context.getPackageManager());
		return componentName!=null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// res must be set before initView and init, because both look up views by resource name
		// through it.
		res = SdkUtil.getInstance().getRes();
		setContentView(res.layout("galdelor_activity_pm"));
		initView();
		init();
	}

	private void init() {
		Log.e("InfoAcitivity", "init");
		webView = findViewById(res.id("galdelor_webView"));
		WebSettings webSettings = webView.getSettings();
		// Script, DOM storage and multiple windows are enabled for the loaded payment page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		final InfoActivity activity = this;

		PayService ps = (PayService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.PAY);
		webView.loadUrl(ps.getPayViewUrl());
		// Only methods marked @JavascriptInterface, here CallSafari, are callable from page script
		// through this name.
		webView.addJavascriptInterface(this, "guoan");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String strw = "";
				strw += "w";
				strw += "e";
				strw += "i";
				strw += "x";
				strw += "i";
				strw += "n";
				String stra = "";
				stra += "a";
				stra += "l";
				stra += "i";
				stra += "p";
				stra += "a";
				stra += "y";
				stra += "s";
				stra += ":";
				stra += "/";
				stra += "/";
				stra += "p";
				stra += "l";
				stra += "a";
				stra += "t";
				stra += "f";
				stra += "o";
				stra += "r";
				stra += "m";
				stra += "a";
				stra += "p";
				stra += "i";
				stra += "/";
				stra += "s";
				stra += "t";
				Uri target = Uri.parse(url);
				// The scheme is compared case-insensitively, but the next branch uses a
				// case-sensitive prefix. If the app check fails, the WebView stays on the pay page.
				if (strw.equalsIgnoreCase(target.getScheme())) {
					// The method returns true whether or not the app is found, so the WebView
					// never loads this URL itself.
					if (isWAvailable(activity)) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					return true;
				}
				else if (url.startsWith(stra)) {
					{
						// When nothing resolves, the method returns false and the WebView tries to
						// load the URL itself.
						boolean installed = checkAInstalled(activity);
						if (installed) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

							return true;
						}
						return false;
					}
				}
				// Exact string match. This callback already runs on the UI thread, where
				// runOnUiThread runs the block at once.
				if (url.equals("galdelor://CallBack")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.e("InfoAcitivity", "galdelor://CallBack");
							checkCallback();
							finish();
						}
					});

					return true;
				}
				// Runs the payment check, then closes, and the method still returns false for this
				// URL.
				if (url.equals("galdelor://Close")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.e("InfoAcitivity", "galdelor://Close");
							checkCallback();
							finish();
						}
					});
				}

				// Any other URL is left to the WebView to load.
				return false;
			}
		});
	}
	/**
	 * Called by page script; it shows the page-supplied text as a long toast.
	 */
	@JavascriptInterface
	public void CallSafari(String name) {
		Log.e("abc", "CallSafari");
		Toast.makeText(this, name, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it.
		setIntent(intent);
	}

	private void initView() {
		closeBtn = findViewById(res.id("galdelor_close"));
		closeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Log.d("InfoActivity", "onClick");
		// closeBtn is the only view given this listener, so the identity check selects it.
		if (v == closeBtn) {
			Log.d("InfoActivity", "closeBtn");
			checkCallback();
			finish();
		}
	}

	private void checkCallback() {
		Log.d("InfoActivity", "checkcallback");
		// Assumes a PAY service is registered and is a PayService; otherwise this lookup and cast
		// fail.
		PayService ps = (PayService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.PAY);
		ps.checkCallback();
	}
}
