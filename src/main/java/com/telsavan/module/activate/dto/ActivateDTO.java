package com.telsavan.module.activate.dto;

import com.xd.framework.common.PhoneInfoDTO;

/**
 * Activation request: only the inherited phone info.
 */
public class ActivateDTO extends PhoneInfoDTO {

    private ActivateDTO() {
    }

    public static ActivateDTO create() {
        return new ActivateDTO();
    }
}
