/*
 * Kinds of SDK; a BaseSDK reports its own kind through getType.
 */
package com.xd.sdk;

public enum SDKType {
    DEFAULT, XD_CN, OAID200, TOUTIAO, GRAVITYENGINE, TAPTAP, ADVERT
}
