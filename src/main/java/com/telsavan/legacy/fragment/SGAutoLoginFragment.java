/*
 * Screen shown during an automatic login. It shows the last account as logging in and calls
 * LoginService.quickLogin at once. It also offers a button that opens the manual login view. The
 * switch button sets a flag that the listener checks first. A quick-login answer that comes after
 * the user has switched therefore dismisses nothing, does not go on to afterLogin and does not
 * reopen the login view.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sagegame.util.SdkUtil;
import com.xd.result.ErrorMsg;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.login.LoginResult;
import com.telsavan.module.login.LoginService;

/**
 * 自动登录界面: logs in at once with the stored uid and session.
 */
public class SGAutoLoginFragment extends BaseFragment {

	private TextView accountText;
	private Button switchAccount;
	private LoginService loginService;
	/** Set by the switch button, so a late answer does not finish the login. */
	private boolean switched = false;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_autologin"), root, false);
	}

	@Override
	protected void initView(View view) {
		// Looked up from the SDK manager's service context; the cast expects the LOGIN entry to be
		// a LoginService.
		loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
		super.initView(view);
		// The back button is hidden, so before the answer comes the switch button is the only
		// control that leaves this screen.
		backButton.setVisibility(View.GONE);
		title.setText("自动登录");

		accountText = view.findViewById(res.id("xdcn_account"));
		accountText.setText(SdkUtil.getInstance().getAccountInfo().loadLastLoginAccount() + " 正在登录...");

		switchAccount = view.findViewById(res.id("xdcn_switchAccount"));
		switchAccount.setText("切换账号");
		switchAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switched = true;
				XdCnMainActivity.showLoginView();
			}
		});

		// The failure title passed here is the one ScreenLoginListener shows above the server's
		// message and code.
		loginService.quickLogin(new ScreenLoginListener(this, loginService, "登录失败") {

			@Override
			public void loginSucceed(LoginResult result) {
				// Both callbacks check the flag first, so once switched an answer is dropped
				// entirely, including the loading dismissal the base listener would do.
				if (switched) {
					return;
				}
				super.loginSucceed(result);
			}

			@Override
			public void loginFail(ErrorMsg msg) {
				if (switched) {
					return;
				}
				super.loginFail(msg);
				// On failure the alert is shown first and the manual login view opened after it,
				// so the user can log in another way.
				XdCnMainActivity.showLoginView();
			}
		});
	}
}
