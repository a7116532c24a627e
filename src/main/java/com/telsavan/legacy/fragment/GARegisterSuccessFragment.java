package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sagegame.util.SdkUtil;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.login.LoginService;

/**
 * 注册成功界面: shows the new account and password and saves a screenshot of them.
 */
public class GARegisterSuccessFragment extends BaseFragment {

	/** The view ScreenshotTask draws. */
	View contentView;
	/** The account, part of the screenshot's file name. */
	String userName;

	private Button confirm;
	private LoginService loginService;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_register_success"), root, false);
	}

	@Override
	protected void initView(View view) {
		loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
		super.initView(view);
		// The account is registered and logged in: the only way on is into the game.
		backButton.setVisibility(View.GONE);
		title.setText("注册成功");

		contentView = view;
		userName = loginService.getAccount();
		((TextView) view.findViewById(res.id("xdcn_account"))).setText("账号：" + userName);
		((TextView) view.findViewById(res.id("xdcn_password"))).setText("密码：" + loginService.getPassword());

		confirm = view.findViewById(res.id("xdcn_greenBtn"));
		confirm.setText("进入游戏");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginService.afterLogin();
			}
		});

		// Posted so the screen is laid out before it is drawn into the screenshot.
		contentView.post(new ScreenshotTask(this));
	}
}
