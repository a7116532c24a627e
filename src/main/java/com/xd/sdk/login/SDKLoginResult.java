package com.xd.sdk.login;

import com.xd.sdk.SDKType;

/**
 * A login result together with the SDK that produced it.
 */
public class SDKLoginResult {
    private SDKType type;
    private BaseLoginResult loginResult;

    public SDKLoginResult(SDKType type) {
        this.type = type;
    }

    public void setLoginResult(BaseLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public BaseLoginResult getLoginResult() {
        return loginResult;
    }

    public SDKType getType() {
        return type;
    }
}
