package com.telsavan.module.login.dto;

/**
 * Account register request: the same keys as LoginDTO, account and password plus the inherited
 * phone info.
 */
public class RegisterDTO extends LoginDTO {

    private RegisterDTO() {
    }

    public static RegisterDTO create() {
        return new RegisterDTO();
    }
}
