/*
 * Body of a real-name check: the uid, identity_num and real_name keys beside the inherited phone
 * info. create is the only way to build one.
 */
package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

/**
 * Real-name request: the uid, the ID number and the real name.
 */
public class IdentityDTO extends PhoneInfoDTO {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("identity_num")
    private String identity_num;
    @JsonProperty("real_name")
    private String real_name;

    private IdentityDTO() {
    }

    public static IdentityDTO create() {
        return new IdentityDTO();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIdentity_num() {
        return identity_num;
    }

    public void setIdentity_num(String identity_num) {
        this.identity_num = identity_num;
    }

    public String getReal_name() {
        return real_name;
    }

    /**
     * Unlike the other setters, this one returns the DTO, so it can close a chain such as
     * create().setReal_name(name).
     */
    public IdentityDTO setReal_name(String real_name) {
        this.real_name = real_name;
        return this;
    }
}
