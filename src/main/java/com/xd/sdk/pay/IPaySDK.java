package com.xd.sdk.pay;

/**
 * An SDK that takes payments; the framework uses the first one it loaded.
 */
public interface IPaySDK {
    void pay(SDKPayParams params, SDKPayListener listener);
}
