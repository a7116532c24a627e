/*
 * Runs account registration. The account, the password and the repeated password are checked in
 * that order, then LoginService registers the account. The listener is a ScreenLoginListener with
 * only its success step replaced: failures keep the shared handling under the title 注册失败, while
 * success moves on to the register-success screen.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sagegame.util.SdkUtil;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.login.LoginResult;
import com.telsavan.module.login.LoginService;

/**
 * 账号注册界面
 */
public class GARegisterFragment extends BaseFragment {

	private EditText userEditText;
	private EditText passwordEditText;
	private EditText repPasswordEditText;
	private Button confirm;
	private LoginService loginService;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_register"), root, false);
	}

	@Override
	protected void initView(View view) {
		loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
		super.initView(view);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XdCnMainActivity.showLoginView();
			}
		});
		title.setText("注册账号");

		userEditText = getUserEditText(view.findViewById(res.id("xdcn_userView")));
		passwordEditText = getPasswordEditText(view.findViewById(res.id("xdcn_passwordView")));
		// The repeat field uses the same password builder, so both fields get the same input
		// set-up; only its hint differs.
		repPasswordEditText = getPasswordEditText(view.findViewById(res.id("xdcn_repPasswordView")));
		repPasswordEditText.setHint("请再次输入密码");

		confirm = view.findViewById(res.id("xdcn_greenBtn"));
		confirm.setText("注册");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRegister();
			}
		});
	}

	private void doRegister() {
		String account = userEditText.getText().toString();
		if (!isAccount(account)) {
			return;
		}
		String password = passwordEditText.getText().toString();
		if (!isPassword(password)) {
			return;
		}
		// Compared only after the first password has passed its own check, so a mismatch is always
		// judged against a well-formed password.
		if (!isSamePassword(password, repPasswordEditText.getText().toString())) {
			return;
		}
		loading.show();
		// On success the new account is shown; the login finishes from that screen.
		loginService.accountRegister(account, password, new ScreenLoginListener(this, loginService, "注册失败") {

			@Override
			public void loginSucceed(LoginResult result) {
				// The dialog is dismissed here before the screen changes, because this override
				// replaces the inherited success step.
				loading.dismiss();
				getViewService().showRegisterSuccessView();
			}
		});
	}

	private ViewService getViewService() {
		return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
	}

	@Override
	public void onDestroy() {
		if (loading != null) {
			loading.dismiss();
		}
		super.onDestroy();
	}
}
