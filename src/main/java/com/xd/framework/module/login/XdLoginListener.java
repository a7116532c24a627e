/*
 * Login callbacks: success with an XdLoginResult, failure with an ErrorMsg, or logout.
 */
package com.xd.framework.module.login;

import com.xd.result.ErrorMsg;

public interface XdLoginListener {
    void loginSucceed(XdLoginResult loginResult);

    void loginFail(ErrorMsg errorMsg);

    void onLogout();
}
