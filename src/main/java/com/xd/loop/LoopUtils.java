package com.xd.loop;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks again and again on the main looper.
 */
public class LoopUtils {

    /** Repeats until the returned Runnable is run, the first run after intervalMs. */
    public static Runnable addLoop(Runnable r, long intervalMs) {
        return addLoop(r, intervalMs, false);
    }

    /**
     * Repeats every intervalMs until the returned Runnable is run; the first run at once when
     * runNow.
     */
    public static Runnable addLoop(final Runnable r, final long intervalMs, boolean runNow) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Runnable loop = new Runnable() {
            @Override
            public void run() {
                r.run();
                handler.postDelayed(this, intervalMs);
            }
        };
        if (runNow) {
            handler.post(loop);
        } else {
            handler.postDelayed(loop, intervalMs);
        }
        return () -> handler.removeCallbacks(loop);
    }

    /** Runs r the given number of times, each after intervalMs. */
    public static void addLoop(final Runnable r, final long intervalMs, final int times) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            int left = times;

            @Override
            public void run() {
                r.run();
                if (--left > 0) {
                    handler.postDelayed(this, intervalMs);
                }
            }
        }, intervalMs);
    }
}
