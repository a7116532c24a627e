package com.sagegame.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored login data: the last uid, session, account and phone, the accounts and phones used
 * (oldest first) and each account's password. Every save is committed at once.
 */
public class AccountInfo {

	private static final String LAST_UID = "lastUid";
	private static final String LAST_SESSION = "lastSession";
	private static final String LAST_ACCOUNT = "lastAccount";
	private static final String LAST_PHONE = "lastPhone";
	private static final String ACCOUNT_ORDER = "accountOrder";
	private static final String PHONE_ORDER = "phoneOrder";
	private static final String PASSWORD_PREFIX = "password_";

	private SharePerencesUtil preferences;

	public AccountInfo(SharePerencesUtil preferences) {
		this.preferences = preferences;
	}

	public String loadLastLoginUid() {
		return preferences.getString(LAST_UID);
	}

	public String loadLastSession() {
		return preferences.getString(LAST_SESSION);
	}

	/** The name of the last login: the account, or the phone for a phone login. */
	public String loadLastLoginAccount() {
		return preferences.getString(LAST_ACCOUNT);
	}

	public String loadLastLoginPhone() {
		return preferences.getString(LAST_PHONE);
	}

	public String loadPassword(String account) {
		return preferences.getString(PASSWORD_PREFIX + account);
	}

	/** The accounts used, oldest first; a new list on each call. */
	public List<String> getAccountOrder() {
		return loadOrder(ACCOUNT_ORDER);
	}

	/** The phones used, oldest first; a new list on each call. */
	public List<String> getPhoneOrder() {
		return loadOrder(PHONE_ORDER);
	}

	public void saveAccount(String account, String password, String session, String uid) {
		addToOrder(ACCOUNT_ORDER, account);
		preferences.putString(PASSWORD_PREFIX + account, password);
		preferences.putString(LAST_ACCOUNT, account);
		saveLogin(session, uid);
	}

	public void savePhone(String account, String phone, String session, String uid) {
		addToOrder(PHONE_ORDER, phone);
		preferences.putString(LAST_PHONE, phone);
		preferences.putString(LAST_ACCOUNT, phone);
		saveLogin(session, uid);
	}

	public void updateSession(String account, String session, String uid) {
		saveLogin(session, uid);
	}

	public void cleanSession() {
		preferences.putString(LAST_SESSION, "");
		preferences.SaveParams();
	}

	private void saveLogin(String session, String uid) {
		preferences.putString(LAST_SESSION, session);
		preferences.putString(LAST_UID, uid);
		preferences.SaveParams();
	}

	private List<String> loadOrder(String key) {
		String value = preferences.getString(key);
		if (TextUtils.isEmpty(value)) {
			return new ArrayList<>();
		}
		return new ArrayList<>(Arrays.asList(value.split(",")));
	}

	/** Moves the name to the end, as the newest. */
	private void addToOrder(String key, String name) {
		List<String> order = loadOrder(key);
		order.remove(name);
		order.add(name);
		preferences.putString(key, TextUtils.join(",", order));
	}
}
