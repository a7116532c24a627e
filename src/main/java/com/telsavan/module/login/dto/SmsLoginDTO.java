package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

/**
 * Asks the server to send a login code to the phone.
 */
public class SmsLoginDTO extends PhoneInfoDTO {

    @JsonProperty("phone")
    private String phone;

    protected SmsLoginDTO() {
    }

    public static SmsLoginDTO create() {
        return new SmsLoginDTO();
    }

    public String getPhone() {
        return phone;
    }

    public SmsLoginDTO setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
