/*
 * Single callback that exitSDK takes; onGameExit is its only event.
 */
package com.xd.framework.module.exit;

public interface XdExitListener {
    void onGameExit();
}
