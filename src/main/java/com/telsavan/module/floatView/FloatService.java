/*
 * Manages a floating overlay widget. subInit takes the current activity's application context,
 * resets the URLs to empty and the type to NAVIGATION, initialises the Float singleton, and maps
 * its click indices to the account page, the customer page and logout. updateData then applies the
 * float type and URLs from a login result. showFloat and closeFloat toggle the window, and
 * showFloat does nothing once a NONE type has been seen.
 */
package com.telsavan.module.floatView;

import android.app.Activity;
import android.content.Context;

import com.xd.android.XAndroidManager;
import com.xd.service.BaseService;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.suspension.Float;
import com.telsavan.module.floatView.dto.FloatUrlDTO;
import com.telsavan.module.login.LoginService;
import com.telsavan.module.login.dto.LoginResultDTO;

public final class FloatService extends BaseService {

	private Context appContext;

	private FloatType floatType;
	private boolean isUnviewable;
	private String indexUrl;
	private String accountUrl;
	private String forgetPasswordUrl;
	private String protocolUrl;
	private String customerUrl;

	public FloatService(CnSDKServiceType sdkServiceType) {
		super(sdkServiceType);
	}

	@Override
	protected void subInit() {
		// subInit needs a current activity, because calling getApplicationContext on a null
		// activity throws.
		Activity activity = XAndroidManager.getIns().getCurrActivity();

		this.appContext = activity.getApplicationContext();
		isUnviewable = false;
		floatType = FloatType.NAVIGATION;

		indexUrl = "";
		accountUrl = "";
		forgetPasswordUrl = "";
		protocolUrl = "";
		customerUrl = "";

		Float.getInstance().init(activity);

		Float.setListener(new Float.FloatClickListener() {

			@Override
			public void click(int index) {
				// Index 0 opens the account page, 1 opens the customer page and 2 logs out; any
				// other index is ignored.
				switch (index) {
				case 0:
					getViewService().showWebActivity(WebViewType.ACCOUNT);
					break;
				case 1:
					getViewService().showWebActivity(WebViewType.CUSTOMER);
					break;
				case 2:
					getLoginService().logout();
					break;
				}
			}
		});

		// This is reached only after the Float widget and its listener are set up.
		initSucceed();
	}

	@Override
	protected void subDestroy() {

	}

	public FloatType getFloatType() {
		return floatType;
	}

	/**
	 * Only the fields for the chosen type change, so an INDEX result leaves the account and
	 * customer URLs unchanged.
	 */
	public void updateData(LoginResultDTO dto) {
		floatType = dto.getFloatType();
		log("floatType:" + floatType);
		switch (floatType) {
		case NONE:
			isUnviewable = true;
			break;
		case NAVIGATION:
			// NAVIGATION needs a non-null float_url object, because the getters below dereference
			// it.
			FloatUrlDTO float_url = dto.getFloat_url();
			accountUrl = float_url.getAccount_center();
			customerUrl = float_url.getCustomer_center();
			break;
		case INDEX:
			indexUrl = dto.getFloat_index();
			break;
		}
	}

	public void setShowReddot(boolean isShow) {
		log("setShowReddot:" + isShow);
		Float.getInstance().setShowReddot(isShow);
	}

	public void showFloat(Activity activity) {
		// The existing window is closed before the visibility check, so with a NONE type any float
		// already shown is hidden rather than left up.
		closeFloat();
		if (isUnviewable)
			return;
		log("showFlowWindow!");

		Float.getInstance().showFlowWindow();
	}

	public void closeFloat() {
		Float.getInstance().close();
	}

	public String getIndexUrl() {
		return indexUrl;
	}

	public void setIndexUrl(String indexUrl) {
		this.indexUrl = indexUrl;
	}

	public String getAccountUrl() {
		return accountUrl;
	}

	public void setAccountUrl(String accountUrl) {
		this.accountUrl = accountUrl;
	}

	public String getForgetPasswordUrl() {
		return forgetPasswordUrl;
	}

	public void setForgetPasswordUrl(String forgetPasswordUrl) {
		this.forgetPasswordUrl = forgetPasswordUrl;
	}

	public String getProtocolUrl() {
		return protocolUrl;
	}

	public void setProtocolUrl(String protocolUrl) {
		this.protocolUrl = protocolUrl;
	}

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

	/**
	 * Sibling services are looked up by type through the shared serviceContext, and the cast
	 * assumes LOGIN is registered as a LoginService.
	 */
	private LoginService getLoginService() {
		return (LoginService) serviceContext
				.getService(CnSDKServiceType.LOGIN);
	}

	private ViewService getViewService() {
		return (ViewService) serviceContext
				.getService(CnSDKServiceType.VIEW);
	}

}
