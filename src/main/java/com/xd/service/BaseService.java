/*
 * Base for services kept by type in a ServiceContext. init records the context, so subclasses can
 * reach other services through serviceContext, and then hands the init outcome straight to the
 * listener on the calling thread.
 */
package com.xd.service;

import android.app.Activity;
import android.content.Intent;

import com.xd.android.XAndroidManager;
import com.xd.framework.XdInitListener;
import com.xd.log.XLog;
import com.xd.result.ErrorMsg;

/**
 * A service of a ServiceContext. init stores the context and runs subInit, which ends in
 * initSucceed or initFail. The lifecycle methods do nothing unless a service overrides them.
 */
public abstract class BaseService {
    /**
     * The key that ServiceContext.addService files this service under; a second service with the
     * same type replaces the first.
     */
    private Enum<?> type;
    protected ServiceContext serviceContext;
    private XdInitListener initListener;

    public BaseService(Enum<?> type) {
        this.type = type;
    }

    public Enum<?> getType() {
        return type;
    }

    /**
     * Context and listener are stored before subInit, because a service such as XdLoginService
     * reports success from inside subInit.
     */
    public void init(ServiceContext serviceContext, XdInitListener listener) {
        this.serviceContext = serviceContext;
        this.initListener = listener;
        subInit();
    }

    protected abstract void subInit();

    protected abstract void subDestroy();

    protected void initSucceed() {
        // Unlike BaseSDK, there is no thread switch and no once-only guard, so every call reaches
        // the listener.
        initListener.onSucceed();
    }

    protected void initFail(ErrorMsg errorMsg) {
        initListener.onFail(errorMsg);
    }

    protected void log(String msg) {
        XLog.d(getClass().getSimpleName(), msg);
    }

    protected Activity getActivity() {
        return XAndroidManager.getIns().getCurrActivity();
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
