package com.telsavan.open;

import com.xd.result.ErrorMsg;

public interface CnSDKInitListener {

    /**
     * Every service has inited.
     */
    void onSucceed();

    /**
     * The first service that failed.
     */
    void onFail(ErrorMsg errorMsg);
}
