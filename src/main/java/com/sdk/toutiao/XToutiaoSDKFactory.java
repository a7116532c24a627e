package com.sdk.toutiao;

import com.xd.sdk.ISDK;
import com.xd.sdk.ISDKFactory;
import com.xd.sdk.SDKType;

/**
 * Creates the Toutiao wrapper tagged with SDKType.TOUTIAO.
 */
public class XToutiaoSDKFactory implements ISDKFactory {
    public ISDK createSDK() {
        return new XToutiaoSDK(SDKType.TOUTIAO);
    }
}
