package com.sagegame.util;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the SDK's shared helpers: resource look-up by name and the stored account data.
 * init must run before getRes or getAccountInfo are used.
 */
public class SdkUtil {

	private static SdkUtil instance;

	private Res res;

	private AccountInfo accountInfo;

	public static SdkUtil getInstance() {
		if (instance == null) {
			instance = new SdkUtil();
		}
		return instance;
	}

	public void init(Activity activity) {
		Context context = activity.getApplicationContext();
		res = new Res(context);
		SharePerencesUtil.getInstance().init(context);
		accountInfo = new AccountInfo(SharePerencesUtil.getInstance());
	}

	public Res getRes() {
		return res;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}
}
