package com.telsavan.core;

import com.xd.result.ErrorMsg;

/**
 * Told how a request to the server ended.
 */
public interface CnListener {

    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}
