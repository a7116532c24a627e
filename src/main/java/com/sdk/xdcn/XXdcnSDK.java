/*
 * Wraps CnSDK as a BaseSDK that also provides login and payment. subInit starts CnSDK with the
 * base class's environment mode; on success it stores CnSDK's init data in XdManager's shared data
 * before reporting success. Login, pay, analytics upload, logout, new intents, activity results
 * and most lifecycle events are forwarded to CnSDK, and CnSDK's callbacks are relayed to the
 * framework listeners. The last login type saved through XAndroidUtils becomes XD_CN on login
 * success and DEFAULT on logout.
 */
package com.sdk.xdcn;

import android.content.Intent;

import com.xd.XParam;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.framework.XdManager;
import com.xd.log.XLog;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AccountType;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.ILoginSDK;
import com.xd.sdk.login.SDKExitListener;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.IPaySDK;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.telsavan.module.login.LoginResult;
import com.telsavan.open.CnSDK;
import com.telsavan.open.CnSDKInitListener;
import com.telsavan.open.CnSDKLoginListener;
import com.telsavan.open.CnSDKPayListener;

import java.util.List;

public class XXdcnSDK extends BaseSDK implements ILoginSDK, IPaySDK {
    XXdcnSDK(SDKType sdkType) {
        super(sdkType);
    }

    @Override
    protected void subInit() {
        CnSDK.init(getActivity(), getEnvMode(), new CnSDKInitListener() {
            @Override
            public void onSucceed() {
                // The init data is stored before initSucceed runs, so it is already set when
                // success is signalled.
                String initData = CnSDK.getCnSDKData().getInitData();
                XdManager.get().getXdData().setInitData(initData);
                XLog.d("XCnSDK", "init data succees:" + initData);
                initSucceed();
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                XLog.d("XCnSDK", "init failed");
                // The CnSDK error object is passed through unchanged.
                initFail(errorMsg);
            }
        });
    }



    @Override
    public void login(SDKLoginListener listener, List<XParam> params) {
        // The first param's value, as text, names the account type. An empty list throws
        // IndexOutOfBoundsException, and a null value becomes "null", which then fails the check
        // below.
        final String type = String.valueOf(params.get(0).getValue());
        log("开始登录: " + type);
        boolean isContain = false;
        // Checking against every AccountType constant guarantees that AccountType.valueOf below
        // cannot throw IllegalArgumentException. The match is case-sensitive, so a lowercase form
        // of a constant name is rejected.
        for(AccountType at : AccountType.values()) {
            if(at.name().equals(type)) {
                isContain = true;
                break;
            }
        }
        // An unsupported type shows a tip on the current activity and fails with LOGIN_FAIL; CnSDK
        // is never called.
        if(!isContain) {
            log("不支持该账号类型登录: " + type);
            XAndroidUtils.showTips(XAndroidManager.getIns().getCurrActivity(), "不支持该账号类型登录");
            listener.loginFail(ErrorMsg.fromCode(SDKResultCode.LOGIN_FAIL));
            return;
        }
        CnSDK.login(getActivity(), AccountType.valueOf(type), new CnSDKLoginListener() {
            @Override
            public void loginSucceed(LoginResult result) {
                log("sdk登录成功");
                // XD_CN is saved as the last login type before the listener hears of the success.
                XAndroidUtils.setLastLogintype(getActivity(), SDKType.XD_CN);
                // The result is tagged with this SDK's type and carries CnSDK's LoginResult as it
                // came.
                SDKLoginResult sdkResult = new SDKLoginResult(getType());
                sdkResult.setLoginResult(result);
                listener.loginSucceed(sdkResult);
            }

            @Override
            public void loginFail(ErrorMsg errorMsg) {
                log("sdk登录失败");
                listener.loginFail(errorMsg);
            }

            @Override
            public void onLogout() {
                log("sdk退出登录成功");
                listener.onLogout();
            }

            @Override
            public void callSdkLogin(SDKType type) {
                listener.callSdkLogin(type);
            }

            @Override
            public void callSdkLogout(SDKType type) {
                listener.callSdkLogout(type);
            }

            @Override
            public void onBindAccount(boolean isSucceed) {
            }
        });
    }

    @Override
    public void showRealName() {
    }

    @Override
    public void logout() {
        CnSDK.logout();
        // The stored last login type is reset to DEFAULT after CnSDK logs out.
        XAndroidUtils.setLastLogintype(getActivity(), SDKType.DEFAULT);
    }

    @Override
    public void exitSDK(SDKExitListener exitListener) {
        // 通知游戏退出
        exitListener.onGameExit();
    }

    @Override
    public void pay(SDKPayParams params, SDKPayListener listener) {
        CnSDK.pay(getActivity(), params, new CnSDKPayListener() {


            @Override
            public void onSucceedWithAdCallback(int isAdCallback, int price) {
                listener.onSucceedWithAdCallback(isAdCallback, price);
            }

            @Override
            public void onFail(ErrorMsg error) {
                listener.onFail(error);
            }
        });
    }

    @Override
    public void uploadData(AnalysisData data) {
        // Every event goes to CnSDK unchanged, with no filtering by key.
        CnSDK.uploadData(data);
    }

    /**
     * These lifecycle overrides call only CnSDK and not the BaseSDK versions.
     */
    @Override
    public void onStart() {
        // 调用子游戏SDK的onStart
        CnSDK.onStart();
    }

    @Override
    public void onRestart() {
        // 调用子游戏SDK的onRestart
        CnSDK.onRestart();
    }

    @Override
    public void onResume() {
        // 调用子游戏SDK的onResume
        CnSDK.onResume();
    }

    @Override
    public void onPause() {
        // 调用子游戏SDK的onPause
        CnSDK.onPause();
    }

    @Override
    public void onStop() {
        // 调用子游戏SDK的onStop
        CnSDK.onStop();
    }

    @Override
    protected void subDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        CnSDK.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CnSDK.onActivityResult(requestCode, resultCode, data);
    }
}
