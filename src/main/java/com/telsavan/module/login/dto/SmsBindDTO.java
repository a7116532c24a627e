/*
 * Carries phone, uid and session under JSON keys equal to the field names, next to what
 * PhoneInfoDTO holds, and has no code field. create() starts an empty instance and each setter
 * returns this, so one chain fills it; unset fields stay null.
 */
package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

public class SmsBindDTO extends PhoneInfoDTO {
    @JsonProperty("phone")
    private String phone;

    @JsonProperty("uid")
    private String uid;

    @JsonProperty("session")
    private String session;


    public static SmsBindDTO create() {
        return new SmsBindDTO();
    }

    public String getPhone() {
        return phone;
    }

    public SmsBindDTO setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }

    public SmsBindDTO setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public SmsBindDTO setSession(String session) {
        this.session = session;
        return this;
    }

}
