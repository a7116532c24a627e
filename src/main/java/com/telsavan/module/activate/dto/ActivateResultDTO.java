/*
 * Jackson fills these fields from the activation answer by their snake_case keys. There are only
 * getters, so nothing in the code sets the values after the mapper does.
 */
package com.telsavan.module.activate.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Activation answer: the newest version, the language and the forget-password and protocol pages.
 */
public class ActivateResultDTO {

    @JsonProperty("version_code")
    private long version_code;
    @JsonProperty("language_version")
    private String language_version;
    @JsonProperty("wv_forget")
    private String wv_forget;
    @JsonProperty("wv_protocol")
    private String wv_protocol;
    /**
     * Read here as an int, while BaseRoleResultDTO reads the same ad_callback key as a boolean.
     */
    @JsonProperty("ad_callback")
    private int ad_callback;

    public long getVersion_code() {
        return version_code;
    }

    public String getLanguage_version() {
        return language_version;
    }

    public String getWv_forget() {
        return wv_forget;
    }

    public String getWv_protocol() {
        return wv_protocol;
    }

    public int getAd_callback() {
        return ad_callback;
    }
}
