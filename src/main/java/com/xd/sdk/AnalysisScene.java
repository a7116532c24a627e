package com.xd.sdk;

/**
 * The events handed to every SDK through uploadData; an AnalysisData carries the key.
 */
public enum AnalysisScene {
    SDK_INITED("sdk_inited"),
    SDK_REGIST("sdk_regist"),
    ROLE_REGIST("role_regist"),
    ROLE_LOGIN("role_login"),
    ROLE_LEVEL_UP("role_level_up"),
    ROLE_SESSION("role_session"),
    RECHARGE("recharge"),
    ACTLOG("actlog"),
    SHOW_WEB_ACTIVITY("show_web_activity");

    private String key;

    AnalysisScene(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
