package com.telsavan.module.analysis.dto;

import com.xd.framework.common.BaseRoleDTO;

/**
 * Role login request: the role keys of BaseRoleDTO.
 */
public class RoleLoginDTO extends BaseRoleDTO {

    private RoleLoginDTO() {
    }

    public static RoleLoginDTO create() {
        return new RoleLoginDTO();
    }
}
