package com.sdk.oaid200;

import com.xd.sdk.ISDK;
import com.xd.sdk.ISDKFactory;
import com.xd.sdk.SDKType;

/**
 * Creates the OAID wrapper tagged with SDKType.OAID200.
 */
public class XOaid200SDKFactory implements ISDKFactory {
    public ISDK createSDK() {
        return new XOaid200SDK(SDKType.OAID200);
    }
}
