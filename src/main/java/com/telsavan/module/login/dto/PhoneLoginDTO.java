package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

/**
 * Login with a phone and the SMS code sent to it; the server creates the account if needed.
 */
public class PhoneLoginDTO extends PhoneInfoDTO {

    @JsonProperty("phone")
    private String phone;
    @JsonProperty("code")
    private String code;

    private PhoneLoginDTO() {
    }

    public static PhoneLoginDTO create() {
        return new PhoneLoginDTO();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
