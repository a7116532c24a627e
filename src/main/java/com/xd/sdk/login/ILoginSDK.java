package com.xd.sdk.login;

import com.xd.XParam;

import java.util.List;

/**
 * An SDK that logs accounts in; the framework uses the first one it loaded.
 */
public interface ILoginSDK {
    void login(SDKLoginListener listener, List<XParam> params);

    void showRealName();

    void logout();

    void exitSDK(SDKExitListener exitListener);
}
