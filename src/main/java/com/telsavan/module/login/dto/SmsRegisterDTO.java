package com.telsavan.module.login.dto;

/**
 * Asks the server to send a register code to the phone: the same keys as SmsLoginDTO.
 */
public class SmsRegisterDTO extends SmsLoginDTO {

    private SmsRegisterDTO() {
    }

    public static SmsRegisterDTO create() {
        return new SmsRegisterDTO();
    }
}
