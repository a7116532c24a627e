/*
 * Shows the bind-phone success screen inside the SDK main activity, with two buttons: back swaps
 * in a fresh login fragment through XdCnMainActivity, and confirm closes the hosting activity
 * through the VIEW service taken from the SDK service context.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sagegame.util.SdkUtil;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.login.LoginService;

public class GABindPhoneSucceedFragment extends BaseFragment {

	private LinearLayout layout;
	private TextView confirm;
	private LoginService loginService;
	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_bindphone_success"), root, false);
	}


	@Override
	protected void initView(View view) {
		loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
		super.initView(view);
		// Back leaves this screen for a new login fragment instead of closing the activity.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XdCnMainActivity.showLoginView();
			}
		});
		title.setText("绑定成功");
		confirm = view.findViewById(res.id("xdcn_ok"));	
		confirm.setText("提交");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm ends the whole hosting activity, not just this fragment. The VIEW
				// service is looked up again on each click rather than cached.
				getViewService().closeActivity();
			}
		});
	}

	private ViewService getViewService() {
		return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
	}
}
