// Stand-in for the union platform's UnionPurchaseParams (com.dalrevex.platform), which can't be
// had: a purchase (product, price, the host's order code, extras) that the host hands a plug-in.
package com.dalrevex.platform.core.plugin.purchase;

public class UnionPurchaseParams {
    private String gameProductName;
    private String cResChannelProductCode;
    private String cResChannelProductPrice;
    private String channelResOrderCode;
    private String extrasParams;

    public String getGameProductName() {
        return gameProductName;
    }

    public void setGameProductName(String gameProductName) {
        this.gameProductName = gameProductName;
    }

    public String getCResChannelProductCode() {
        return cResChannelProductCode;
    }

    public void setCResChannelProductCode(String cResChannelProductCode) {
        this.cResChannelProductCode = cResChannelProductCode;
    }

    public String getcResChannelProductPrice() {
        return cResChannelProductPrice;
    }

    public void setcResChannelProductPrice(String cResChannelProductPrice) {
        this.cResChannelProductPrice = cResChannelProductPrice;
    }

    public String getChannelResOrderCode() {
        return channelResOrderCode;
    }

    public void setChannelResOrderCode(String channelResOrderCode) {
        this.channelResOrderCode = channelResOrderCode;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    @Override
    public String toString() {
        return "UnionPurchaseParams{gameProductName=" + gameProductName + ", cResChannelProductCode="
                + cResChannelProductCode + ", cResChannelProductPrice=" + cResChannelProductPrice
                + ", channelResOrderCode=" + channelResOrderCode + ", extrasParams=" + extrasParams + "}";
    }
}
