/*
 * Callbacks LoginService gives its caller for login results, logout, account binding and calls
 * into another login SDK.
 */
package com.telsavan.module.login;

import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKType;

public interface LoginListener {

    void loginSucceed(LoginResult result);

    void loginFail(ErrorMsg errorMsg);

    void onLogout();

    void onBindAccount(boolean isSucceed);

    void callSdkLogin(SDKType sdkType);

    void callSdkLogout(SDKType sdkType);
}
