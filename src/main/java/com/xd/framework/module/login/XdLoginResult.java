package com.xd.framework.module.login;

import com.xd.sdk.login.BaseLoginResult;

/**
 * The game's view of the current login. It reads through to the SDK's result, so a session or
 * identity the SDK renews later shows here too.
 */
public class XdLoginResult {
    private BaseLoginResult loginResult;

    XdLoginResult(BaseLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public String getUid() {
        return loginResult.getUid();
    }

    public int getIdentity() {
        return loginResult.getIdentity();
    }

    public String getSession() {
        return loginResult.getSession();
    }

    public String getToken() {
        return loginResult.getToken();
    }

    public int getRegist_mark() {
        return loginResult.getRegist_mark();
    }
}
