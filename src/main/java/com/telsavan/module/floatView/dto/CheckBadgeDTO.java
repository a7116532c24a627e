/*
 * Request body that adds a user id, serialised by Jackson as uid, to the inherited phone info; the
 * private constructor leaves create() as the factory.
 */
package com.telsavan.module.floatView.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

public class CheckBadgeDTO extends PhoneInfoDTO {
	
	@JsonProperty("uid")
	private String uid;
	
	private CheckBadgeDTO() {
	}

	public static CheckBadgeDTO create() {
		return new CheckBadgeDTO();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
