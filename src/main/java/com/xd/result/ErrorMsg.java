/*
 * Immutable code and message pair, built freely with create or from an SDKResultCode with
 * fromCode.
 */
package com.xd.result;

import com.xd.sdk.SDKResultCode;

/**
 * An error code with its message, handed to the fail callbacks.
 */
public class ErrorMsg {
    private int code;
    private String msg;

    private ErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorMsg create(int code, String msg) {
        return new ErrorMsg(code, msg);
    }

    /**
     * Copies the enum's pair; for example LOGIN_FAIL gives code 1002 with that entry's message.
     */
    public static ErrorMsg fromCode(SDKResultCode resultCode) {
        return new ErrorMsg(resultCode.getCode(), resultCode.getMsg());
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
