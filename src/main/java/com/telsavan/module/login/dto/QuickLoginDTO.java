package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

/**
 * Login with the stored uid and session. The uid goes out as a number.
 */
public class QuickLoginDTO extends PhoneInfoDTO {

    @JsonProperty("uid")
    private int uid;
    @JsonProperty("session")
    private String session;

    private QuickLoginDTO() {
    }

    public static QuickLoginDTO create() {
        return new QuickLoginDTO();
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
