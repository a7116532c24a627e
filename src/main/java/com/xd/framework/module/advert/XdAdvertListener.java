/*
 * Callbacks for an advert from showAdvert: a click, success, or failure with an ErrorMsg.
 */
package com.xd.framework.module.advert;

import com.xd.result.ErrorMsg;

public interface XdAdvertListener {
    void onClick();

    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}
