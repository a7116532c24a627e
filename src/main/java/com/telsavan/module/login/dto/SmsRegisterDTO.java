package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

/**
 * Asks the server to send a register code to the phone.
 */
public class SmsRegisterDTO extends PhoneInfoDTO {

    @JsonProperty("phone")
    private String phone;

    private SmsRegisterDTO() {
    }

    public static SmsRegisterDTO create() {
        return new SmsRegisterDTO();
    }

    public String getPhone() {
        return phone;
    }

    public SmsRegisterDTO setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
