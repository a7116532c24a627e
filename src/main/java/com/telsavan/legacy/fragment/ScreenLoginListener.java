package com.telsavan.legacy.fragment;

import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKType;
import com.telsavan.module.login.LoginListener;
import com.telsavan.module.login.LoginResult;
import com.telsavan.module.login.LoginService;

/**
 * What a login screen hands LoginService: the answer closes the screen's loading dialog, then a
 * login goes on through afterLogin and a refusal shows the server's message under failTitle.
 * LoginService tells a screen nothing else.
 */
class ScreenLoginListener implements LoginListener {

	private final BaseFragment screen;
	private final LoginService loginService;
	private final String failTitle;

	ScreenLoginListener(BaseFragment screen, LoginService loginService, String failTitle) {
		this.screen = screen;
		this.loginService = loginService;
		this.failTitle = failTitle;
	}

	@Override
	public void loginSucceed(LoginResult result) {
		screen.loading.dismiss();
		loginService.afterLogin();
	}

	@Override
	public void loginFail(ErrorMsg msg) {
		screen.loading.dismiss();
		screen.showAlert(failTitle, msg.getMsg(), msg.getCode());
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onBindAccount(boolean isSucceed) {
	}

	@Override
	public void callSdkLogin(SDKType sdkType) {
	}

	@Override
	public void callSdkLogout(SDKType loginType) {
	}
}
