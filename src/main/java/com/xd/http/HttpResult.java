/*
 * One decoded answer. Only code 200 passes isSuccessful, so -1 from a failed request and every
 * other server code count as failures.
 */
package com.xd.http;

/**
 * The server's answer {"code","msg","data"}; code -1 when the request itself failed.
 */
public class HttpResult<T> {

    private final int code;
    private final String msg;
    private final T data;

    /**
     * Package-private, so only code in com.xd.http, such as HttpUtils, builds results.
     */
    HttpResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccessful() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
