/*
 * Collects a name and an ID-card number on the real-name screen, checks both locally, then submits
 * them to the LOGIN service's identity call. initView reuses the base fragment's phone-field and
 * code-field helpers for the two inputs and wires the confirm button to doRealName. doRealName
 * validates the name before the ID, shows the loading indicator, and dismisses it in both listener
 * callbacks. An alert is shown only on failure.
 */
package com.telsavan.legacy.fragment;

import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sagegame.util.SdkUtil;
import com.xd.result.ErrorMsg;
import com.telsavan.CnSDKManager;
import com.telsavan.core.CnListener;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.login.LoginService;
import com.telsavan.util.IDCardUtil;

/**
 * 实名认证界面
 */
public class GARealNameFragment extends BaseFragment {

	private LinearLayout layout;
	private EditText nameEditText;				//姓名
	private EditText idNumberEditText;				//身份证号
	private Button confirm;
	/**
	 * Holds the main container's layout params from before the sgameTag resize. It is set only on
	 * that path, so otherwise it stays null.
	 */
	private FrameLayout.LayoutParams oldParams;

	@Override
	protected View getView(LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_realname"), root, false);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		// With sgameTag set, the main container becomes a centered wrap-content box with 5-pixel
		// margins; its previous params are kept in oldParams.
		if(sgameTag){
			View mainContainer =  XdCnMainActivity.getMainFragment();
			if(mainContainer != null){
				int width = FrameLayout.LayoutParams.WRAP_CONTENT;
				int height = FrameLayout.LayoutParams.WRAP_CONTENT;
				FrameLayout.LayoutParams newParams = new FrameLayout.LayoutParams(width,height);
				oldParams = (FrameLayout.LayoutParams)mainContainer.getLayoutParams();
				newParams.gravity = Gravity.CENTER;
				newParams.leftMargin = 5;
				newParams.rightMargin = 5;
				newParams.topMargin = 5;
				newParams.bottomMargin = 5;
				mainContainer.setLayoutParams(newParams);
			}
		}

		view.findViewById(res.id("xdcn_close"));
		View phoneView = view.findViewById(res.id("xdcn_phoneView"));
		if (sgameTag) {
			phoneView.setBackgroundResource(res.drawable("xdcn_bg_gray_rounded"));
		}
		// The name input reuses the phone-input widget from the shared layout, so its hint and
		// input type are overridden here and its icon is hidden.
		nameEditText = getPhoneEditText(phoneView); //姓名输入框
		hideIcon(phoneView);
		nameEditText.setHint("请输入姓名");
		nameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		layout = (LinearLayout) phoneView.findViewWithTag("xdcn_layout");
		
		View codeView = view.findViewById(res.id("xdcn_codeView"));
		idNumberEditText = getIdentifyCodeEditText(codeView);//身份证号输入框
		idNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		hideIcon(codeView);
		// Limits typed or pasted input to 18 characters. IDCardUtil.idCardValidate still decides
		// validity when the form is submitted.
		idNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

		confirm = view.findViewById(res.id("xdcn_greenBtn"));
		confirm.setText("确定");

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doRealName();
			}
		});
	}

	//姓名校验
	private boolean isName(String name) {
		// Only emptiness is checked. The text is not trimmed, so a name made only of spaces
		// passes.
		if (name.length() < 1) {
			showToast("请输入姓名");
			return false;
		}
		return true;
	}
	//身份证号校验
	private boolean isID(String id){
		if(!IDCardUtil.idCardValidate(id)){
			showToast("请输入正确的身份证号码!");
			return false;
		}
		return true;
	}
	//实名认证
	private void doRealName() {
		String name = nameEditText.getText().toString();//姓名
		String idNumber = idNumberEditText.getText().toString();//身份证号

		// The checks run in order and stop at the first failure, so only one toast appears, and no
		// service call is made until both pass.
		if (!isName(name)) {
			return;
		}

		if(!isID(idNumber)){
		    return;
        }
		// Shown only after both checks pass, so rejected input never leaves the indicator on
		// screen.
		loading.show();
		LoginService loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
		loginService.identity(idNumber, name, new CnListener() {
					@Override
					public void onSucceed() {
						loading.dismiss();
					}

					@Override
					public void onFail(ErrorMsg error) {
						loading.dismiss();
						// Passes both the message and the code from ErrorMsg to the alert.
						showAlert("实名认证失败", error.getMsg(),error.getCode());
					}
				});
	}
	private ViewService getViewService() {
		return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
	}
	@Override
	public void onDestroy() {
		// Dismissed here too, so an indicator left up by a pending identity call does not outlive
		// the fragment.
		if(loading != null) {
			loading.dismiss();
		}
		super.onDestroy();
	}

}
