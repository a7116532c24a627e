/*
 * Callback pair through which PayService reports a payment's success or failure.
 */
package com.telsavan.module.pay;

import com.xd.result.ErrorMsg;

public interface PayListener {

    void onSucceedWithAdCallback(int adCallback,int money);

    void onFail(ErrorMsg errorMsg);

}
