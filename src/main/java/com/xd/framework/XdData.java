/*
 * Holds the configuration read once from a Properties object, the device id that XdManager sets,
 * and init data that other code writes through setInitData. Any field whose key is missing from
 * the properties stays null.
 */
package com.xd.framework;

import java.util.Properties;

/**
 * The settings read from assets/xdConfig.properties, the device id, and the init data the CN SDK
 * got from its server.
 */
public class XdData {
    private String appId;
    private String channelId;
    private String appKey;
    private String loginUri;
    private String payUri;
    private int envMode;
    private String deviceId = "";
    private String initData = "";

    XdData(Properties properties) {
        appId = properties.getProperty("appId");
        channelId = properties.getProperty("channelId");
        appKey = properties.getProperty("appKey");
        loginUri = properties.getProperty("loginUri");
        payUri = properties.getProperty("payUri");
        // envMode defaults to 0 when the key is absent. A value that is not an integer makes
        // parseInt throw NumberFormatException out of the constructor.
        envMode = Integer.parseInt(properties.getProperty("envMode", "0"));
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getLoginUri() {
        return loginUri;
    }

    public String getPayUri() {
        return payUri;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Package-private, so only code in com.xd.framework can set the device id.
     */
    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getEnvMode() {
        return envMode;
    }

    public String getInitData() {
        return initData;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }

    public String getPayViewBaseUrl() {
        // Appends the path to payUri exactly as it is, so a payUri of P yields P/payView.
        return payUri + "/payView";
    }
}
