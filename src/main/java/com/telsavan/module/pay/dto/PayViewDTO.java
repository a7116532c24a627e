package com.telsavan.module.pay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.GameRoleDTO;

/**
 * The pay page's query: money (in fen), product, the game's own order id and expand text, the
 * SDK's order id, uid and the game's zone and role (GameRoleDTO).
 */
public class PayViewDTO extends GameRoleDTO {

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
}
