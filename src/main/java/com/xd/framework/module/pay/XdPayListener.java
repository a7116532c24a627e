/*
 * Pay callbacks: onSucceed with no data, or onFail with an ErrorMsg.
 */
package com.xd.framework.module.pay;

import com.xd.result.ErrorMsg;

public interface XdPayListener {
    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}
