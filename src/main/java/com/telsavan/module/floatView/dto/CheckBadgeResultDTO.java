/*
 * Holds the badgeArr array from a Jackson-mapped response; the elements are untyped Objects, so
 * callers must cast each one.
 */
package com.telsavan.module.floatView.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckBadgeResultDTO {
	
	@JsonProperty("badgeArr")
	private Object[] badgeArr;

	public Object[] getBadgeArr() {
		return badgeArr;
	}

	public void setBadgeArr(Object[] badgeArr) {
		this.badgeArr = badgeArr;
	}


}
