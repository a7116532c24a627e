// Stand-in for the union platform's UnionAnalyticsParams (com.dalrevex.platform), which can't be
// had: a role report (type, server, role) that the host hands a plug-in.
package com.dalrevex.platform.core.plugin.analytics;

public class UnionAnalyticsParams {
    private int type;
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleFight;
    private String roleVipLevel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleFight() {
        return roleFight;
    }

    public void setRoleFight(String roleFight) {
        this.roleFight = roleFight;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    @Override
    public String toString() {
        return "UnionAnalyticsParams{type=" + type + ", serverId=" + serverId + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", roleFight=" + roleFight
                + ", roleVipLevel=" + roleVipLevel + "}";
    }
}
