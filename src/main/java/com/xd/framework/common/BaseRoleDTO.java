package com.xd.framework.common;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.sdk.AnalysisData;

/**
 * A request about the game's role: the uid and the zone and role of an uploaded event, plus the
 * phone info.
 */
public class BaseRoleDTO extends GameRoleDTO {
    @JsonProperty("uid")
    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public BaseRoleDTO update(AnalysisData data) {
        zone_id = data.getZoneId();
        zone_name = data.getZoneName();
        role_id = data.getRoleId();
        role_name = data.getRoleName();
        role_class = data.getRoleClass();
        role_level = data.getRoleLevel();
        role_power = data.getRoleComat();
        vip_level = data.getRoleVipLevel();
        return this;
    }
}
