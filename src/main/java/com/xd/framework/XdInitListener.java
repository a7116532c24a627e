/*
 * Callback for an asynchronous init step: onSucceed when it succeeds, onFail with the error
 * otherwise.
 */
package com.xd.framework;

import com.xd.result.ErrorMsg;

public interface XdInitListener {
    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}
