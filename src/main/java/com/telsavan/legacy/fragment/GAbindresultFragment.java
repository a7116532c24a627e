/*
 * Shows the result of a phone bind as text passed in through newInstance; back closes the SDK
 * activity through the VIEW service.
 */
package com.telsavan.legacy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sagegame.util.SdkUtil;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;

/**
 * 绑定结果界面: shows the message it was made with.
 */
public class GAbindresultFragment extends BaseFragment {

	private static final String MSG = "msg";

	/**
	 * The message goes in the arguments Bundle, which is kept when the fragment is recreated;
	 * create this screen only through this method, since initView reads the message from those
	 * arguments.
	 */
	public static GAbindresultFragment newInstance(String msg) {
		GAbindresultFragment fragment = new GAbindresultFragment();
		Bundle args = new Bundle();
		args.putString(MSG, msg);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_bindresult"), root, false);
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
		title.setText("绑定结果");
		((TextView) view.findViewById(res.id("xdcn_msg"))).setText(getArguments().getString(MSG));
	}

	private ViewService getViewService() {
		return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
	}
}
