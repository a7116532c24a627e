package com.telsavan;

import com.xd.result.ErrorMsg;

/**
 * Told whether the server sent an SMS code.
 */
public interface SendCodeListener {

    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}
