/*
 * Shows the SDK's screens as a service looked up by CnSDKServiceType. subInit caches the
 * application context from the current activity, and the web-page methods use it to start
 * WebViewActivity. The native login, register, real-name and bind-phone screens are forwarded to
 * static XdCnMainActivity calls. showWebActivity also uploads an analytics event, clears the float
 * view's red dot and re-shows the float on the current activity before it opens the page.
 */
package com.telsavan.core.view;

import android.content.Context;

import com.xd.android.XAndroidManager;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.service.BaseService;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.floatView.WebViewActivity;
import com.telsavan.module.floatView.WebViewType;

public final class ViewService extends BaseService {

    /**
     * Set in subInit; showWebActivity and showForgetPasswordView pass it to WebViewActivity, so
     * they need subInit to have run first.
     */
    private Context appContext;

    public ViewService(CnSDKServiceType type) {
        super(type);
    }

    @Override
    protected void subInit() {
        // Keeps the application context rather than the activity, so the service does not hold on
        // to one screen that may be destroyed.
        appContext = XAndroidManager.getIns().getCurrActivity().getApplicationContext();
        initSucceed();
    }

    /**
     * Order: report the event, clear the red dot and re-show the float, then start the web page.
     */
    public void showWebActivity(WebViewType webType) {
        log("showWebActivity:" + webType);
        //上传接口调用事件
        AnalysisData analysisData = new AnalysisData(AnalysisScene.SHOW_WEB_ACTIVITY.getKey());
        CnSDKManager.get().uploadData(analysisData);

        getFloatService().setShowReddot(false);
        getFloatService().showFloat(XAndroidManager.getIns().getCurrActivity());
        WebViewActivity.startWebActivity(appContext, webType);
    }

    public void showLoginView() {
        XdCnMainActivity.showLoginView();
    }

    public void showAutoLoginView() {
        XdCnMainActivity.showAutoLoginView();
    }

    public void showRegisterView() {
        XdCnMainActivity.showRegisterView();
    }

    public void showRegisterSuccessView() {
        XdCnMainActivity.showRegisterSuccessView();
    }

    public void showRealNameView() {
        XdCnMainActivity.showRealNameView();
    }

    public void showBindPhoneView() {
        XdCnMainActivity.showBindPhoneView();
    }

    public void showBindPhoneSucceedView() {
        XdCnMainActivity.showBindPhoneSucceedView();
    }

    /**
     * Opens the forget-password web page directly, without the analytics upload or float changes
     * that showWebActivity makes.
     */
    public void showForgetPasswordView() {
        WebViewActivity.startWebActivity(appContext, WebViewType.FORGET_PASSWORD);
    }

    @Override
    protected void subDestroy() {

    }

    /**
     * Looked up on each call from the service context inherited from BaseService.
     */
    private FloatService getFloatService() {
        return (FloatService) serviceContext.getService(CnSDKServiceType.FLOAT);
    }

    public void closeActivity() {
        XdCnMainActivity.closeActivity();
    }
}
