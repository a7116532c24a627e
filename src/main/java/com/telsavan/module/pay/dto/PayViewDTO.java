package com.telsavan.module.pay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;
import com.xd.sdk.GameData;

/**
 * The pay page's query: money (in fen), product, the game's own order id and expand text, the
 * SDK's order id, uid and the role keys as BaseRoleDTO names them.
 */
public class PayViewDTO extends PhoneInfoDTO {

    @JsonProperty("money")
    private int money;
    @JsonProperty("product_name")
    private String product_name;
    @JsonProperty("cpTransOrder_id")
    private String cpTransOrder_id;
    @JsonProperty("cp_expand")
    private String cp_expand;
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

    private PayViewDTO(int money, String product_name) {
        this.money = money;
        this.product_name = product_name;
    }

    public static PayViewDTO create(int money, String productName) {
        return new PayViewDTO(money, productName);
    }

    public PayViewDTO setCpTransOrder_id(String cpTransOrder_id) {
        this.cpTransOrder_id = cpTransOrder_id;
        return this;
    }

    public PayViewDTO setCp_expand(String cp_expand) {
        this.cp_expand = cp_expand;
        return this;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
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
