/*
 * Event record built by chaining setters on a new AnalysisData(key). Text fields start as "" and
 * numbers as 0, so fields left unset are told apart by GameData's merge. Further values go into an
 * extras map keyed by name, and getPlayerId reads its UID entry back as text.
 */
package com.xd.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One event for the SDKs: its scene key, the role it concerns, a recharge, and named extras.
 */
public class AnalysisData {
    /**
     * The only field the constructor sets, and no setter changes it; AnalysisScene.getKey supplies
     * such keys.
     */
    private String key;
    private String zoneId = "";
    private String zoneName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleClass = "";
    /**
     * Numbers start at 0, which GameData reads as unset, so a real zero here never replaces a
     * value GameData already keeps.
     */
    private int roleLevel;
    private int roleComat;
    private int roleVipLevel;
    private int money;
    private String productId = "";
    private String productName = "";
    private int ad_callback;
    /**
     * LinkedHashMap keeps extras in the order they were added, so toString lists them that way; a
     * repeated name keeps its first position but takes the new value.
     */
    private Map<String, Object> xdExtras = new LinkedHashMap<>();

    public AnalysisData(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Each setter returns this, so new AnalysisData(key).setRoleId("1").setRoleLevel(10) sets two
     * fields in one expression.
     */
    public AnalysisData setZoneId(String zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public AnalysisData setZoneName(String zoneName) {
        this.zoneName = zoneName;
        return this;
    }

    public AnalysisData setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public AnalysisData setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public AnalysisData setRoleClass(String roleClass) {
        this.roleClass = roleClass;
        return this;
    }

    public AnalysisData setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public AnalysisData setRoleComat(int roleComat) {
        this.roleComat = roleComat;
        return this;
    }

    public AnalysisData setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
        return this;
    }

    public AnalysisData setMoney(int money) {
        this.money = money;
        return this;
    }

    public AnalysisData setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public AnalysisData setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public AnalysisData setAd_callback(int ad_callback) {
        this.ad_callback = ad_callback;
        return this;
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

    public int getMoney() {
        return money;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAd_callback() {
        return ad_callback;
    }

    /**
     * The UID extra as text, "" when there is none.
     */
    public String getPlayerId() {
        // Looks up the extra stored under UID's name, "uid".
        Object uid = xdExtras.get(XdExtraType.UID.getName());
        // String.valueOf renders values that are not text, so a Long 42 gives "42"; a missing or
        // null-valued entry gives "".
        return uid == null ? "" : String.valueOf(uid);
    }

    public AnalysisData addXdExtra(String name, Object value) {
        // Any value is accepted, null included, and the map keeps the reference it is given.
        xdExtras.put(name, value);
        return this;
    }

    public Object getXdExtra(String name) {
        return xdExtras.get(name);
    }

    @Override
    public String toString() {
        // Prints every field, then the extras map in insertion order.
        return "AnalysisData{key=" + key
                + ", zoneId=" + zoneId
                + ", zoneName=" + zoneName
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleClass=" + roleClass
                + ", roleLevel=" + roleLevel
                + ", roleComat=" + roleComat
                + ", roleVipLevel=" + roleVipLevel
                + ", money=" + money
                + ", productId=" + productId
                + ", productName=" + productName
                + ", ad_callback=" + ad_callback
                + ", xdExtras=" + xdExtras + "}";
    }
}
