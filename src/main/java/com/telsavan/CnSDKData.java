package com.telsavan;

/**
 * Holds what the CN SDK learned on init: the activation answer as JSON.
 */
public class CnSDKData {

    private String initData = "";

    public String getInitData() {
        return initData;
    }

    public void setInitData(String initData) {
        this.initData = initData;
    }
}
