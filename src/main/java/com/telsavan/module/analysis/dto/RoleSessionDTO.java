package com.telsavan.module.analysis.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.GameRoleDTO;

/**
 * Role session report: the online seconds, the session and the game's zone and role
 * (GameRoleDTO). One instance is reused for every report, so each setter overwrites the last value.
 */
public class RoleSessionDTO extends GameRoleDTO {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("session")
    private String session;
    @JsonProperty("online_time")
    private int online_time;

    private RoleSessionDTO() {
    }

    public static RoleSessionDTO create() {
        return new RoleSessionDTO();
    }

    public RoleSessionDTO setOnline_time(int online_time) {
        this.online_time = online_time;
        return this;
    }

    public RoleSessionDTO setSession(String session) {
        this.session = session;
        return this;
    }

    public RoleSessionDTO setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
