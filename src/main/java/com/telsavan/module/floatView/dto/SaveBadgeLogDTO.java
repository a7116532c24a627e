/*
 * Request body that adds a user id and badge data to the inherited phone info, serialised by
 * Jackson as uid and badgeArr; the private constructor leaves create() as the factory for other
 * code.
 */
package com.telsavan.module.floatView.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

public class SaveBadgeLogDTO extends PhoneInfoDTO {

    @JsonProperty("uid")
    private String uid;

    /**
     * Unlike CheckBadgeResultDTO, badgeArr here is a single string, so badge data must be encoded
     * as text before it is set.
     */
    @JsonProperty("badgeArr")
    private String badgeArr;

    private SaveBadgeLogDTO() {
    }

    public static SaveBadgeLogDTO create() {
        return new SaveBadgeLogDTO();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBadgeArr() {
        return badgeArr;
    }

    public void setBadgeArr(String badgeArr) {
        this.badgeArr = badgeArr;
    }
}
