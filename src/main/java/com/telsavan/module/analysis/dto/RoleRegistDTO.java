package com.telsavan.module.analysis.dto;

import com.xd.framework.common.BaseRoleDTO;

/**
 * Role register request: the role keys of BaseRoleDTO.
 */
public class RoleRegistDTO extends BaseRoleDTO {

    private RoleRegistDTO() {
    }

    public static RoleRegistDTO create() {
        return new RoleRegistDTO();
    }
}
