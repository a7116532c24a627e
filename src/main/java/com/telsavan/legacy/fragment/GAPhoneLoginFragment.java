/*
 * Runs login by phone and SMS code. The code button checks the number, stores it in LoginService
 * and asks the server for a code, starting a countdown when the code is sent. Because LoginService
 * holds the number and the countdown, reopening this screen picks them up again. Login sends the
 * number and code to LoginService with a ScreenLoginListener.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sagegame.util.SdkUtil;
import com.xd.XUtils;
import com.xd.result.ErrorMsg;
import com.telsavan.CnSDKManager;
import com.telsavan.SendCodeListener;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.login.LoginService;

/**
 * 手机验证码登录界面
 */
public class GAPhoneLoginFragment extends BaseFragment {

	/**
	 * Read again from the phone field each time the code button or the login button is pressed.
	 */
	private String number;
	private EditText phoneEditText;
	private EditText codeEditText;
	private Button confirm;
	private LoginService loginService;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_phonelogin"), root, false);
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
		title.setText("手机登录");

		phoneEditText = getPhoneEditText(view.findViewById(res.id("xdcn_phoneView")));
		// Prefilled with the last phone used, or empty if none was saved; a countdown still
		// running below may replace it.
		phoneEditText.setText(SdkUtil.getInstance().getAccountInfo().loadLastLoginPhone());

		View codeView = view.findViewById(res.id("xdcn_codeView"));
		codeEditText = getCodeEditText(codeView);
		final TextView codeButton = addCodeBtn((LinearLayout) codeView.findViewWithTag("xdcn_layout"), codeEditText);
		codeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				number = phoneEditText.getText().toString();
				if (!isPhoneNumber(number)) {
					return;
				}
				// Not clickable while the request is out, so repeated taps cannot send several
				// codes; either outcome makes it clickable again.
				codeButton.setClickable(false);
				loginService.setSendCodePhoneNumber(number);
				loginService.sendCodeForLogin(number, new SendCodeListener() {

					@Override
					public void onSucceed() {
						startTimer(codeButton);
						codeButton.setClickable(true);
					}

					@Override
					public void onFail(ErrorMsg errorMsg) {
						// The server's message and code are shown in an alert titled 获取验证码失败
						// ("failed to get code").
						showAlert("获取验证码失败", errorMsg.getMsg(), errorMsg.getCode());
						codeButton.setClickable(true);
					}
				});
			}
		});

		// A countdown still running: resume it for the number the code went to.
		if (loginService.getSendCodeMillisInFuture() != 0) {
			startTimer(codeButton);
			// The number saved when the code was requested replaces the last-login phone, so the
			// field shows where the pending code went; an empty saved number leaves the field
			// unchanged.
			String phoneNumber = loginService.getSendCodePhoneNumber();
			if (XUtils.isNotEmpty(phoneNumber)) {
				phoneEditText.setText(phoneNumber);
			}
		}

		confirm = view.findViewById(res.id("xdcn_greenBtn"));
		confirm.setText("登录");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPhoneLogin();
			}
		});
	}

	private void doPhoneLogin() {
		// The field is read again here, so a number edited after the code request is the one sent
		// with the code.
		number = phoneEditText.getText().toString();
		if (!isPhoneNumber(number)) {
			return;
		}
		String code = codeEditText.getText().toString();
		if (!isCode(code)) {
			return;
		}
		loading.show();
		loginService.phoneLogin(number, code, new ScreenLoginListener(this, loginService, "登录失败"));
	}

	@Override
	public void onDestroy() {
		if (loading != null) {
			loading.dismiss();
		}
		super.onDestroy();
	}
}
