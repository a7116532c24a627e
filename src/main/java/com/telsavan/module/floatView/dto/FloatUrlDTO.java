package com.telsavan.module.floatView.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The float window's account and customer pages, as the login answer gives them.
 */
public class FloatUrlDTO {

	@JsonProperty("account_center")
	private String account_center;

	@JsonProperty("customer_center")
	private String customer_center;

	public String getAccount_center() {
		return account_center;
	}

	public String getCustomer_center() {
		return customer_center;
	}
}
