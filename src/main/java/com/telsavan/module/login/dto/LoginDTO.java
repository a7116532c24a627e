/*
 * Account-and-password login body; Jackson writes account and password next to the inherited phone
 * info.
 */
package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

/**
 * Account login request: account and password plus the inherited phone info.
 */
public class LoginDTO extends PhoneInfoDTO {

    @JsonProperty("account")
    private String account;
    @JsonProperty("password")
    private String password;

    /**
     * Protected rather than private, so RegisterDTO can extend it and reuse both keys.
     */
    protected LoginDTO() {
    }

    public static LoginDTO create() {
        return new LoginDTO();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
