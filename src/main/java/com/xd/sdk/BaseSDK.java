/*
 * Shared plumbing for SDK wrappers. Each holds the SDKType it was built with, reports init once
 * through XAndroidManager, logs under its subclass's simple name, and reads the current activity
 * and the environment mode from the framework. Every ISDK event and lifecycle method defaults to
 * doing nothing, except onDestroy, which runs subDestroy.
 */
package com.xd.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xd.android.XAndroidManager;
import com.xd.framework.XdInitListener;
import com.xd.framework.XdManager;
import com.xd.log.XLog;
import com.xd.result.ErrorMsg;

/**
 * Base of the SDK wrappers. init runs subInit, which ends in initSucceed or initFail; either may
 * come from any thread, and the listener hears it on the main thread. Only the first of them is
 * passed on: XOaid200SDK, for one, may report again from its 10-second fallback.
 */
public abstract class BaseSDK implements ISDK {
    private SDKType sdkType;
    private XdInitListener initListener;
    /**
     * Read and set only inside the runnables handed to XAndroidManager.execute, where the
     * first-report-wins check lives.
     */
    private boolean initReported;

    public BaseSDK(SDKType sdkType) {
        this.sdkType = sdkType;
    }

    @Override
    public void init(XdInitListener listener) {
        this.initListener = listener;
        // Cleared on each init, so a second init call can report to its new listener.
        this.initReported = false;
        // Runs after the listener is stored, because subInit may report before it returns.
        subInit();
    }

    protected abstract void subInit();

    protected abstract void subDestroy();

    protected void initSucceed() {
        // Logs at once on the caller's thread, even when the report itself is later dropped.
        log("initSucceed");
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                // For example, a success followed by a late failure from a fallback: the failure
                // is logged, but its listener call is skipped.
                if (initReported) {
                    return;
                }
                initReported = true;
                initListener.onSucceed();
            }
        });
    }

    protected void initFail(final ErrorMsg errorMsg) {
        // errorMsg must be non-null, because getMsg is read right here.
        log("initFail:" + errorMsg.getMsg());
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                if (initReported) {
                    return;
                }
                initReported = true;
                initListener.onFail(errorMsg);
            }
        });
    }

    protected Activity getActivity() {
        return XAndroidManager.getIns().getCurrActivity();
    }

    protected void log(String msg) {
        XLog.d(getClass().getSimpleName(), msg);
    }

    @Override
    public SDKType getType() {
        return sdkType;
    }

    protected int getEnvMode() {
        // Looked up from XdManager on each call rather than cached.
        return XdManager.get().getXdData().getEnvMode();
    }

    @Override
    public String getSdkChannelId() {
        return "";
    }

    @Override
    public void uploadData(AnalysisData data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        subDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
