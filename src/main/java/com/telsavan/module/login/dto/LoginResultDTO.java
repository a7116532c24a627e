/*
 * Jackson target for a login answer. The annotated private fields are filled straight from the
 * JSON, and the class offers only getters, so callers read it but never change it. A key missing
 * from the JSON leaves its int field at 0 and its String or float_url field at null.
 */
package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.telsavan.module.floatView.FloatType;
import com.telsavan.module.floatView.dto.FloatUrlDTO;

public class LoginResultDTO {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("token")
    private String token;
    @JsonProperty("session")
    private String session;
    @JsonProperty("identity")
    private int identity;
    @JsonProperty("ad_callback")
    private int ad_callback;
    @JsonProperty("regist_mark")
    private int regist_mark;
    @JsonProperty("float_index")
    private String float_index;
    @JsonProperty("float_url")
    private FloatUrlDTO float_url;
    /**
     * Not exposed as a raw int; getFloatType reads it as a position in FloatType.
     */
    @JsonProperty("float_type")
    private int float_type;
    @JsonProperty("havePhone")
    private int havePhone;
    @JsonProperty("channel")
    private String channel;


    public int getHavePhone() {
        return havePhone;
    }

    public int getIdentity() {
        return identity;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSession() {
        return session;
    }

    public int getRegist_mark() {
        return regist_mark;
    }

    public int getAd_callback() {
        return ad_callback;
    }

    public String getFloat_index() {
        return float_index;
    }

    public FloatUrlDTO getFloat_url() {
        return float_url;
    }

    /**
     * Uses float_type as the enum ordinal, so 0 gives the first FloatType constant. A value below
     * zero or past the last constant throws ArrayIndexOutOfBoundsException.
     */
    public FloatType getFloatType() {
        return FloatType.values()[float_type];
    }

    public String getChannel() {
        return channel;
    }
}
