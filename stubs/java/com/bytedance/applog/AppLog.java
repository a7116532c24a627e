// Stand-in for ByteDance AppLog (com.bytedance.applog), which can't be had: it keeps and logs the
// config, the encryption switch and the last lifecycle call, and sends nothing anywhere.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final AppLog INSTANCE = new AppLog();
    private static InitConfig initConfig;
    private static boolean encryptAndCompress;
    private static String lastLifecycle;

    private AppLog() {
    }

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init " + config);
        initConfig = config;
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.d(TAG, "setEncryptAndCompress " + enable);
        encryptAndCompress = enable;
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
        lastLifecycle = "onResume";
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
        lastLifecycle = "onPause";
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static String getLastLifecycle() {
        return lastLifecycle;
    }
}
