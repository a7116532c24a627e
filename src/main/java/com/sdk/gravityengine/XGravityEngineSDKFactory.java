/*
 * Returns a new Gravity Engine SDK wrapper, tagged GRAVITYENGINE, on every call.
 */
package com.sdk.gravityengine;

import com.xd.sdk.ISDK;
import com.xd.sdk.ISDKFactory;
import com.xd.sdk.SDKType;

public class XGravityEngineSDKFactory implements ISDKFactory {
    public ISDK createSDK() {
        return new XGravityEngineSDK(SDKType.GRAVITYENGINE);
    }
}
