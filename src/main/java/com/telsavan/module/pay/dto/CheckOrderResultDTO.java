/*
 * Jackson target for an order-check answer, read by PayService. getResult turns the int result
 * into a boolean: only 1 is true, so 0, 2 or a missing key all read as false.
 */
package com.telsavan.module.pay.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckOrderResultDTO {
    @JsonProperty("result")
    private int result;

    @JsonProperty("money")
    private int money;

    @JsonProperty("callback_data")
    private Object callback_data;

    @JsonProperty("ad_callback")
    private int ad_callback;

    public boolean getResult() {
        return result == 1;
    }

    public int getMoney() {
        return money;
    }

    public int getAd_callback() {
        return ad_callback;
    }

    public Object getCallback_data() {
        return callback_data;
    }
}
