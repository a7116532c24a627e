/*
 * Holds uid, phone, code and session for Jackson under JSON keys equal to the field names, next to
 * whatever PhoneInfoDTO carries. Each setter returns this, so a caller builds one as a single
 * chain, and any field left unset stays null.
 */
package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

public class BindPhoneDTO extends PhoneInfoDTO {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("code")
    private String code;
    @JsonProperty("session")
    private String session;

    /**
     * Gives an empty instance to start a chain, for example
     * create().setUid(u).setPhone(p).setCode(c).
     */
    public static BindPhoneDTO create() {
        return new BindPhoneDTO();
    }

    public String getPhone() {
        return phone;
    }

    public BindPhoneDTO setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public String getCode() {
        return code;
    }

    public String getSession() {
        return session;
    }

    public BindPhoneDTO setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public BindPhoneDTO setCode(String code) {
        this.code = code;
        return this;
    }

    public BindPhoneDTO setSession(String session) {
        this.session = session;
        return this;
    }
}
