/*
 * Application entry point that logs onCreate, loads the native msaoaidsec library at startup, and
 * installs MultiDex as soon as the base context is attached.
 */
package com.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

public class XApplication extends Application {
    public XApplication() {
    }

    public void onCreate() {
        Log.d("XApplication", "onCreate");
        super.onCreate();
        System.loadLibrary("msaoaidsec");
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
