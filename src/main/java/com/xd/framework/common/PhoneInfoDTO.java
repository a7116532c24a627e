/*
 * Fills the common request fields from XdData and the device, then signs them; subclasses add zone
 * and role fields. Calls must go setBaseValue, then setTimestamp, then setSign, because the sign
 * hashes the fields as they stand when it is called. Jackson writes each field under its
 * @JsonProperty name.
 */
package com.xd.framework.common;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.android.XAndroidUtils;
import com.xd.framework.XdData;
import com.xd.framework.XdManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app and device facts every request to the server carries, with a timestamp and a sign. The
 * sign is the MD5 (lower-case hex) of appid, channelid, deviceid, model, os_version, sdk_version
 * and timestamp joined as they are, followed by the app key.
 */
public class PhoneInfoDTO {
    @JsonProperty("appid")
    private String appid;
    @JsonProperty("channelid")
    private String channelid;
    @JsonProperty("deviceid")
    private String deviceid;
    @JsonProperty("model")
    private String model;
    @JsonProperty("os_version")
    private String os_version;
    @JsonProperty("sdk_version")
    private String sdk_version;
    @JsonProperty("timestamp")
    private String timestamp;
    @JsonProperty("sign")
    private String sign;

    public PhoneInfoDTO setBaseValue(Context context) {
        // Reads XdData through XdManager, so XdManager.init must already have loaded the config;
        // getXdData is null before then.
        XdData xdData = XdManager.get().getXdData();
        appid = xdData.getAppId();
        channelid = xdData.getChannelId();
        deviceid = xdData.getDeviceId();
        model = XAndroidUtils.getDeviceModel();
        os_version = Build.VERSION.RELEASE;
        sdk_version = XAndroidUtils.getSdkVersion(context);
        return this;
    }

    public PhoneInfoDTO setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public PhoneInfoDTO setSign() {
        String appKey = XdManager.get().getXdData().getAppKey();
        // The fields are joined with no separator. Under Java string concatenation, a field still
        // null adds the text null to the hashed string.
        sign = md5(appid + channelid + deviceid + model + os_version + sdk_version + timestamp + appKey);
        return this;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            // b & 0xff makes each byte unsigned and %02x pads it to two digits. For example, byte
            // -1 gives "ff" and 10 gives "0a", so the 16-byte digest becomes 32 characters.
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this turns the checked exception into
            // an unchecked one instead of passing it on.
            throw new IllegalStateException(e);
        }
    }
}
