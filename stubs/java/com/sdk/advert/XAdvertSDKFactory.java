// Stand-in for an advert network's SDK factory, which can't be had: creates the advert stand-in
// tagged with SDKType.ADVERT.
package com.sdk.advert;

import com.xd.sdk.ISDK;
import com.xd.sdk.ISDKFactory;
import com.xd.sdk.SDKType;

public class XAdvertSDKFactory implements ISDKFactory {
    public ISDK createSDK() {
        return new XAdvertSDK(SDKType.ADVERT);
    }
}
