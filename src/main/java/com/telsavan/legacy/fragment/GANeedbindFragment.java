/*
 * Tells the player a phone must be bound. The green button moves on to the bind-phone screen
 * through the VIEW service.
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

/**
 * 需要绑定手机界面: leads on to the bind-phone screen.
 */
public class GANeedbindFragment extends BaseFragment {

	private Button confirm;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_needbind"), root, false);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the whole SDK activity instead of returning to an earlier screen, so
				// leaving here skips binding.
				getViewService().closeActivity();
			}
		});
		title.setText("绑定手机");

		confirm = view.findViewById(res.id("xdcn_greenBtn"));
		confirm.setText("去绑定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewService().showBindPhoneView();
			}
		});
	}

	private ViewService getViewService() {
		return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
	}
}
