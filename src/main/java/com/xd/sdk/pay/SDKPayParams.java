/*
 * Order fields a pay SDK receives, all set through plain setters. They hold the game's product
 * name, money, cpOrderId and cpExpand, plus orderId and payViewBaseUrl, which XdPayParams lacks.
 */
package com.xd.sdk.pay;

/**
 * The game's order as handed to a pay SDK, with the framework's own order id and the pay page's
 * base URL.
 */
public class SDKPayParams {
    /**
     * Separate from cpOrderId, which is the game's own order id.
     */
    private String orderId;
    private String payViewBaseUrl;
    private String productName;
    private int money;
    private String cpOrderId;
    private String cpExpand;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayViewBaseUrl() {
        return payViewBaseUrl;
    }

    public void setPayViewBaseUrl(String payViewBaseUrl) {
        this.payViewBaseUrl = payViewBaseUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpExpand() {
        return cpExpand;
    }

    public void setCpExpand(String cpExpand) {
        this.cpExpand = cpExpand;
    }
}
