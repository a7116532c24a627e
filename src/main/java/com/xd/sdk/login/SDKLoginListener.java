/*
 * Login SDK callbacks: result, failure and logout, plus two calls that name an SDKType.
 */
package com.xd.sdk.login;

import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKType;

public interface SDKLoginListener {
    void loginSucceed(SDKLoginResult result);

    void loginFail(ErrorMsg errorMsg);

    void onLogout();

    void callSdkLogin(SDKType type);

    void callSdkLogout(SDKType type);
}
