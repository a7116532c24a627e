package com.sagegame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences file. Writes go to one editor and are stored by SaveParams.
 */
public class SharePerencesUtil {

	private static final String FILE_NAME = "xdcn_account";

	private static SharePerencesUtil instance;

	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;

	public static SharePerencesUtil getInstance() {
		if (instance == null) {
			instance = new SharePerencesUtil();
		}
		return instance;
	}

	public void init(Context context) {
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
	}

	/** Commits the pending edits. */
	public void SaveParams() {
		editor.commit();
	}
}
