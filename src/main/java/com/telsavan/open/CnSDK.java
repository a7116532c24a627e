/*
 * Static facade the game calls. Each method fetches CnSDKManager or one of its services and passes
 * the call on. Login and logout go to the LOGIN service and pay goes to the PAY service. init,
 * data access, uploads, lifecycle events and activity results go to CnSDKManager itself.
 */
package com.telsavan.open;

import android.app.Activity;
import android.content.Intent;

import com.xd.sdk.AccountType;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.pay.SDKPayParams;
import com.telsavan.CnSDKData;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.login.LoginService;
import com.telsavan.module.pay.PayService;

/**
 * The CN SDK's entry points. The services find the activity through XAndroidManager, so the
 * activity and envMode passed here are not kept.
 */
public final class CnSDK {

    /**
     * No instances; every entry point is static.
     */
    private CnSDK() {
    }

    public static void init(Activity activity, int envMode, CnSDKInitListener listener) {
        CnSDKManager.get().init(listener);
    }

    public static CnSDKData getCnSDKData() {
        return CnSDKManager.get().getCnSDKData();
    }

    public static void login(Activity activity, AccountType accountType, CnSDKLoginListener listener) {
        getLoginService().login(accountType, listener);
    }

    public static void logout() {
        getLoginService().logout();
    }

    /**
     * The params and listener go unchanged to PayService, which is looked up on every call.
     */
    public static void pay(Activity activity, SDKPayParams params, CnSDKPayListener listener) {
        PayService payService = (PayService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.PAY);
        payService.pay(params, listener);
    }

    public static void uploadData(AnalysisData analysisData) {
        CnSDKManager.get().uploadData(analysisData);
    }

    /**
     * This and each lifecycle method below only forward to the CnSDKManager method of the same
     * name.
     */
    public static void onStart() {
        CnSDKManager.get().onStart();
    }

    public static void onRestart() {
        CnSDKManager.get().onRestart();
    }

    public static void onResume() {
        CnSDKManager.get().onResume();
    }

    public static void onPause() {
        CnSDKManager.get().onPause();
    }

    public static void onStop() {
        CnSDKManager.get().onStop();
    }

    public static void onNewIntent(Intent intent) {
        CnSDKManager.get().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        CnSDKManager.get().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lookup shared by login and logout; the cast expects the LOGIN service to be a LoginService.
     */
    private static LoginService getLoginService() {
        return (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
    }
}
