/*
 * Application subclass that, after the parent's setup in onCreate, stops the union channel SDK
 * from requesting OAID.
 */
package com.dalrevex.channel;

import android.content.Context;

import com.sdk.XApplication;
import com.dalrevex.platform.core.UnionChannelSDK;

public class GameApplication extends XApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        UnionChannelSDK.setSupportedRequestOAID(false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
