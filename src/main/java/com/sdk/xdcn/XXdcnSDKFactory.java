package com.sdk.xdcn;

import com.xd.sdk.ISDK;
import com.xd.sdk.ISDKFactory;
import com.xd.sdk.SDKType;

/**
 * Creates the CN SDK wrapper tagged with SDKType.XD_CN.
 */
public class XXdcnSDKFactory implements ISDKFactory {
    public ISDK createSDK() {
        return new XXdcnSDK(SDKType.XD_CN);
    }
}
