/*
 * Shows the forget-password screen. Back returns to account login through XdCnMainActivity, and
 * the green button asks the VIEW service to open the recovery page. GAResetPasswordFragment reuses
 * this set-up and changes only the title and button text.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sagegame.util.SdkUtil;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;

/**
 * 忘记密码界面: the password is found again on the forget-password web page.
 */
public class GAForgetPasswordFragment extends BaseFragment {

	private Button confirm;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_forgetpassword"), root, false);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XdCnMainActivity.showLoginView();
			}
		});
		title.setText("忘记密码");

		// Every screen's main button has the id xdcn_greenBtn; subclasses find it again by this id
		// to change its text.
		confirm = view.findViewById(res.id("xdcn_greenBtn"));
		confirm.setText("找回密码");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewService().showForgetPasswordView();
			}
		});
	}

	private ViewService getViewService() {
		return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
	}
}
