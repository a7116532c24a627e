/*
 * Shows the permission-explanation screen. Its only action is the back button, which closes the
 * whole SDK activity through the VIEW service instead of returning to an earlier screen.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sagegame.util.SdkUtil;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;

/**
 * 权限说明界面
 */
public class GAAuthorityFragment extends BaseFragment {

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_authority"), root, false);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getViewService().closeActivity();
			}
		});
		title.setText("权限说明");
	}

	private ViewService getViewService() {
		// Looked up on each use, so it needs CnSDKManager.init to have run and returns the VIEW
		// service from the latest init.
		return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
	}
}
