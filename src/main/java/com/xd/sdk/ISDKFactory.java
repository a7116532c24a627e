package com.xd.sdk;

/**
 * Named in the sdks setting of xdConfig.properties; the framework creates it by name.
 */
public interface ISDKFactory {
    ISDK createSDK();
}
