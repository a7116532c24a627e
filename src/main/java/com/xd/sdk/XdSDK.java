/*
 * Static methods the game calls without holding any object. Each one fetches the XdManager
 * singleton on every call and passes its arguments on unchanged, so XdManager decides what each
 * call does.
 */
package com.xd.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xd.framework.XdInitListener;
import com.xd.framework.XdManager;
import com.xd.framework.module.advert.XdAdvertListener;
import com.xd.framework.module.exit.XdExitListener;
import com.xd.framework.module.login.XdLoginListener;
import com.xd.framework.module.pay.XdPayListener;
import com.xd.framework.module.pay.domain.XdPayParams;
import com.xd.sdk.advert.AdvertParams;

/**
 * The game's entry point; every call goes to XdManager.
 */
public class XdSDK {
    /**
     * The activity and listener go straight to XdManager.init; the outcome arrives through the
     * listener.
     */
    public static void init(Activity activity, XdInitListener listener) {
        XdManager.get().init(activity, listener);
    }

    public static void login(Activity activity, XdLoginListener listener) {
        XdManager.get().login(activity, listener);
    }

    public static void logout() {
        XdManager.get().logout();
    }

    /**
     * Per ISDK and AnalysisScene, the framework hands such events on to every loaded SDK.
     */
    public static void uploadData(AnalysisData data) {
        XdManager.get().uploadData(data);
    }

    /**
     * Pay results come back through the XdPayListener rather than as a return value.
     */
    public static void pay(Activity activity, XdPayParams params, XdPayListener listener) {
        XdManager.get().pay(activity, params, listener);
    }

    public static void exitSDK(XdExitListener listener) {
        XdManager.get().exitSDK(listener);
    }

    /**
     * Per IAdvertSDK, the first advert SDK the framework loaded shows the advert.
     */
    public static void showAdvert(AdvertParams params, XdAdvertListener listener) {
        XdManager.get().showAdvert(params, listener);
    }

    public static void hideAdvert(AdvertParams params) {
        XdManager.get().hideAdvert(params);
    }

    /**
     * These lifecycle methods match the Activity callbacks of the same names and carry their
     * arguments on to XdManager.
     */
    public static void onCreate(Bundle savedInstanceState) {
        XdManager.get().onCreate(savedInstanceState);
    }

    public static void onStart() {
        XdManager.get().onStart();
    }

    public static void onRestart() {
        XdManager.get().onRestart();
    }

    public static void onResume() {
        XdManager.get().onResume();
    }

    public static void onPause() {
        XdManager.get().onPause();
    }

    public static void onStop() {
        XdManager.get().onStop();
    }

    public static void onDestroy() {
        XdManager.get().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        XdManager.get().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        XdManager.get().onActivityResult(requestCode, resultCode, data);
    }
}
