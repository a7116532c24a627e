/*
 * Account kinds, each carrying the lowercase text that getName returns.
 */
package com.xd.sdk;

public enum AccountType {
    USERNAME("username"),
    PHONE("phone"),
    SESSION("session");

    private String name;

    AccountType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
