/*
 * Callback that ILoginSDK.exitSDK takes; its one event is onGameExit.
 */
package com.xd.sdk.login;

public interface SDKExitListener {
    void onGameExit();
}
