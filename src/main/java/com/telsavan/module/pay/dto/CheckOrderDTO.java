package com.telsavan.module.pay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;
import com.xd.sdk.GameData;

/**
 * Order check request: the order id and uid, with the role keys as BaseRoleDTO names them.
 */
public class CheckOrderDTO extends PhoneInfoDTO {

    @JsonProperty("orderid")
    private String orderid;
    @JsonProperty("uid")
    private String uid;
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

    private CheckOrderDTO(String orderid) {
        this.orderid = orderid;
    }

    public static CheckOrderDTO create(String orderid) {
        return new CheckOrderDTO(orderid);
    }

    public String getOrderid() {
        return orderid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void update(GameData gameData) {
        zone_id = gameData.getZoneId();
        zone_name = gameData.getZoneName();
        role_id = gameData.getRoleId();
        role_name = gameData.getRoleName();
        role_class = gameData.getRoleClass();
        role_level = gameData.getRoleLevel();
        role_power = gameData.getRoleComat();
        vip_level = gameData.getRoleVipLevel();
    }
}
