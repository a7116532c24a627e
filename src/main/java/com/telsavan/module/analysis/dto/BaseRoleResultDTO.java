package com.telsavan.module.analysis.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to a role register or role login.
 */
public class BaseRoleResultDTO {

    @JsonProperty("ad_callback")
    private boolean ad_callback;

    public boolean getAd_callback() {
        return ad_callback;
    }
}
