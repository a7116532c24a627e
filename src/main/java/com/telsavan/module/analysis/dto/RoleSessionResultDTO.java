package com.telsavan.module.analysis.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer to a role session report: the account's identity state and its current session.
 */
public class RoleSessionResultDTO {

    @JsonProperty("identity")
    private int identity;
    @JsonProperty("session")
    private String session;

    public int getIdentity() {
        return identity;
    }

    public String getSession() {
        return session;
    }
}
