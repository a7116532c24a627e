/*
 * Runs the account-and-password login screen. Saved accounts from AccountInfo prefill the fields
 * and fill a dropdown. The inputs are checked with the BaseFragment validators and handed to
 * LoginService, whose result goes to a ScreenLoginListener. Links lead to the register,
 * phone-login and forget-password screens.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sagegame.util.AccountInfo;
import com.sagegame.util.SdkUtil;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.legacy.view.DropdownView;
import com.telsavan.module.login.LoginService;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 账号登录界面
 */
public class GALoginFragment extends BaseFragment {

	private EditText userEditText;
	private EditText passwordEditText;
	private Button confirm;
	private AccountInfo accountInfo;
	private LoginService loginService;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_login"), root, false);
	}

	@Override
	protected void initView(View view) {
		loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
		super.initView(view);
		// Login is the first screen: there is nothing to go back to.
		backButton.setVisibility(View.GONE);
		title.setText("账号登录");
		accountInfo = SdkUtil.getInstance().getAccountInfo();

		View userView = view.findViewById(res.id("xdcn_userView"));
		userEditText = getUserEditText(userView);
		View passwordView = view.findViewById(res.id("xdcn_passwordView"));
		passwordEditText = getPasswordEditText(passwordView);
		addViewPasswordBtn((LinearLayout) passwordView.findViewWithTag("xdcn_layout"), passwordEditText);

		// Saved accounts, newest first; the newest fills the fields.
		ArrayList<String> accounts = new ArrayList<>(accountInfo.getAccountOrder());
		// getAccountOrder lists the oldest account first, so reversing puts the newest at index 0;
		// for example, stored "a,b,c" becomes c, b, a, and c fills the fields.
		Collections.reverse(accounts);
		if (accounts.size() > 0) {
			userEditText.setText(accounts.get(0));
			// loadPassword gives an empty string when no password is stored for that account,
			// which leaves the field blank.
			passwordEditText.setText(accountInfo.loadPassword(accounts.get(0)));
		}
		// The dropdown gets the same newest-first list, even when it is empty; picking an item
		// fills in that account's saved password as well.
		addDropdownBtn((LinearLayout) userView.findViewWithTag("xdcn_layout"), userEditText, accounts,
				new DropdownView.OnClickDropdownViewListener() {
					@Override
					public void onClick(String item) {
						userEditText.setText(item);
						passwordEditText.setText(accountInfo.loadPassword(item));
					}
				});

		confirm = view.findViewById(res.id("xdcn_greenBtn"));
		confirm.setText("登录");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});

		view.findViewById(res.id("xdcn_register")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XdCnMainActivity.showRegisterView();
			}
		});
		view.findViewById(res.id("xdcn_phoneLogin")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XdCnMainActivity.showPhoneLoginView();
			}
		});
		view.findViewById(res.id("xdcn_forget")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewService().showForgetPasswordView();
			}
		});
	}

	/**
	 * Stops at the first invalid field, so bad input sends no request and never shows the loading
	 * dialog.
	 */
	private void doLogin() {
		String account = userEditText.getText().toString();
		if (!isAccount(account)) {
			return;
		}
		String password = passwordEditText.getText().toString();
		if (!isPassword(password)) {
			return;
		}
		// Shown just before the request; onDestroy also dismisses it if the screen goes away while
		// the request is out.
		loading.show();
		// The third argument is the title used if the login fails, 登录失败 ("login failed").
		loginService.accountLogin(account, password, new ScreenLoginListener(this, loginService, "登录失败"));
	}

	private ViewService getViewService() {
		return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
	}

	@Override
	public void onDestroy() {
		// The null check lets destruction go ahead even when no loading dialog was made.
		if (loading != null) {
			loading.dismiss();
		}
		super.onDestroy();
	}
}
