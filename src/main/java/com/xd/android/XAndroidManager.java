/*
 * Process-wide singleton that holds the activity last passed to setCurrActivity and posts work to
 * the main thread.
 */
package com.xd.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the game's current activity and runs work on the main thread.
 */
public class XAndroidManager {

    private static final XAndroidManager ins = new XAndroidManager();

    private Activity currActivity;

    public static XAndroidManager getIns() {
        return ins;
    }

    public Activity getCurrActivity() {
        return currActivity;
    }

    public void setCurrActivity(Activity activity) {
        this.currActivity = activity;
    }

    public void execute(Runnable r) {
        // Posts even when already on the main thread, so the runnable always runs later and never
        // inline.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
