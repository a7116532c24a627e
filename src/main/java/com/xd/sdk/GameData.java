/*
 * Running record of the player's zone and role. Each updateGameData call copies over only the
 * fields the event actually fills, and the getters hand out the result, which starts at "" and 0.
 */
package com.xd.sdk;

import com.xd.XUtils;

/**
 * The game's current zone and role, kept from the events it uploads. An empty text or a zero
 * number in an event leaves the kept value as it was.
 */
public class GameData {
    private String zoneId = "";
    private String zoneName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleClass = "";
    private int roleLevel;
    private int roleComat;
    private int roleVipLevel;

    /**
     * For example, with level 10 and name "A" kept, an event with level 0 and name "B" changes the
     * name to "B" and leaves the level at 10.
     */
    public void updateGameData(AnalysisData data) {
        // Text counts as present only when XUtils.isNotEmpty accepts it.
        if (XUtils.isNotEmpty(data.getZoneId())) {
            zoneId = data.getZoneId();
        }
        if (XUtils.isNotEmpty(data.getZoneName())) {
            zoneName = data.getZoneName();
        }
        if (XUtils.isNotEmpty(data.getRoleId())) {
            roleId = data.getRoleId();
        }
        if (XUtils.isNotEmpty(data.getRoleName())) {
            roleName = data.getRoleName();
        }
        if (XUtils.isNotEmpty(data.getRoleClass())) {
            roleClass = data.getRoleClass();
        }
        // Because zero and empty both mean absent, no event can set a kept value back to 0 or "".
        if (data.getRoleLevel() != 0) {
            roleLevel = data.getRoleLevel();
        }
        if (data.getRoleComat() != 0) {
            roleComat = data.getRoleComat();
        }
        if (data.getRoleVipLevel() != 0) {
            roleVipLevel = data.getRoleVipLevel();
        }
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleClass() {
        return roleClass;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getRoleComat() {
        return roleComat;
    }

    public int getRoleVipLevel() {
        return roleVipLevel;
    }
}
