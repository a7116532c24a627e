/*
 * Order data the game fills in for pay. It is built empty by create() or with product id, name and
 * money by create(String, String, int), then completed through setters.
 */
package com.xd.framework.module.pay.domain;

/**
 * The game's order: product, price in cents, its own order id and pass-through value.
 */
public class XdPayParams {
    private String productId;
    private String productName;
    /**
     * Whole cents in an int, so 600 is a price of 6.00; setMoney stores any int, zero and negative
     * values included.
     */
    private int money;
    private String productDesc;
    private String cpOrderId;
    private String cpExpand;
    private String currency;

    /**
     * All strings start null and money starts at 0 until set.
     */
    public static XdPayParams create() {
        return new XdPayParams();
    }

    /**
     * Order id, pass-through value, description and currency stay null until their setters are
     * called.
     */
    public static XdPayParams create(String productId, String productName, int money) {
        XdPayParams params = new XdPayParams();
        params.setProductId(productId);
        params.setProductName(productName);
        params.setMoney(money);
        return params;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
