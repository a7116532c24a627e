/*
 * Narrows PayListener by redeclaring its success callback, which receives an ad callback value and
 * an amount.
 */
package com.telsavan.open;

import com.telsavan.module.pay.PayListener;

public interface CnSDKPayListener extends PayListener{

    /**
     * 计费成功后的回调
     */
    @Override
    void onSucceedWithAdCallback(int adCallback, int money);
}
