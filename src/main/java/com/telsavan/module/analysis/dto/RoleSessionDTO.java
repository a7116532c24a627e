package com.telsavan.module.analysis.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;
import com.xd.sdk.GameData;

/**
 * Role session report: the online seconds, the session and the role keys as BaseRoleDTO names
 * them. One instance is reused for every report, so each setter overwrites the last value.
 */
public class RoleSessionDTO extends PhoneInfoDTO {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("session")
    private String session;
    @JsonProperty("online_time")
    private int online_time;
    @JsonProperty("zone_id")
    private String zone_id;
    @JsonProperty("zone_name")
    private String zone_name;
    @JsonProperty("role_id")
    private String role_id;
    @JsonProperty("role_name")
    private String role_name;
    @JsonProperty("role_class")
    private String role_class;
    @JsonProperty("role_level")
    private int role_level;
    @JsonProperty("role_power")
    private int role_power;
    @JsonProperty("vip_level")
    private int vip_level;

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

    public RoleSessionDTO update(GameData gameData) {
        zone_id = gameData.getZoneId();
        zone_name = gameData.getZoneName();
        role_id = gameData.getRoleId();
        role_name = gameData.getRoleName();
        role_class = gameData.getRoleClass();
        role_level = gameData.getRoleLevel();
        role_power = gameData.getRoleComat();
        vip_level = gameData.getRoleVipLevel();
        return this;
    }
}
