/*
 * Pay SDK callbacks: success carrying the ad_callback and money ints, or failure with an ErrorMsg.
 */
package com.xd.sdk.pay;

import com.xd.result.ErrorMsg;

public interface SDKPayListener {
    void onSucceedWithAdCallback(int adCallback, int money);

    void onFail(ErrorMsg errorMsg);
}
