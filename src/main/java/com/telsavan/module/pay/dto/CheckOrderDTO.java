package com.telsavan.module.pay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.GameRoleDTO;

/**
 * Order check request: the order id and uid, with the game's zone and role (GameRoleDTO).
 */
public class CheckOrderDTO extends GameRoleDTO {

    @JsonProperty("orderid")
    private String orderid;
    @JsonProperty("uid")
    private String uid;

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
}
