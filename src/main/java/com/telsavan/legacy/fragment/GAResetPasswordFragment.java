package com.telsavan.legacy.fragment;

import android.view.View;
import android.widget.Button;

/**
 * 重置密码界面: the forget-password screen under its own title; passwords are reset on the
 * forget-password web page.
 */
public class GAResetPasswordFragment extends GAForgetPasswordFragment {

	@Override
	protected void initView(View view) {
		super.initView(view);
		title.setText("重置密码");
		((Button) view.findViewById(res.id("xdcn_greenBtn"))).setText("重置密码");
	}
}
