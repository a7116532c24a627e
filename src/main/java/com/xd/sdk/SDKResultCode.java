/*
 * Fixed failure codes 1001 to 1005, one each for init, login, pay, verification code sending and
 * advert display, each with a Chinese message that ErrorMsg.fromCode copies.
 */
package com.xd.sdk;

public enum SDKResultCode {
    INIT_FAIL(1001, "初始化失败"),
    LOGIN_FAIL(1002, "登录失败"),
    PAY_FAIL(1003, "支付失败"),
    SEND_CODE_FAIL(1004, "验证码发送失败"),
    ADVERT_FAIL(1005, "广告显示失败");

    private int code;
    private String msg;

    SDKResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
