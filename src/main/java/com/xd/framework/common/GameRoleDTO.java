package com.xd.framework.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.sdk.GameData;

/**
 * A request that carries the game's zone and role, plus the phone info: update fills them from
 * the zone and role kept so far (GameData), BaseRoleDTO's update from one event.
 */
public class GameRoleDTO extends PhoneInfoDTO {

    @JsonProperty("zone_id")
    protected String zone_id;
    @JsonProperty("zone_name")
    protected String zone_name;
    @JsonProperty("role_id")
    protected String role_id;
    @JsonProperty("role_name")
    protected String role_name;
    @JsonProperty("role_class")
    protected String role_class;
    @JsonProperty("role_level")
    protected int role_level;
    @JsonProperty("role_power")
    protected int role_power;
    @JsonProperty("vip_level")
    protected int vip_level;

    public GameRoleDTO update(GameData gameData) {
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
