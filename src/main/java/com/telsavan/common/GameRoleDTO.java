package com.telsavan.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;
import com.xd.sdk.GameData;

/**
 * A request that carries the game's current zone and role, under the keys BaseRoleDTO uses, plus
 * the phone info.
 */
public class GameRoleDTO extends PhoneInfoDTO {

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
