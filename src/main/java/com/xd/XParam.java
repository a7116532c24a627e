package com.xd;

/**
 * A named value handed to an SDK call.
 */
public class XParam {
    private String key;
    private Object value;

    public XParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
