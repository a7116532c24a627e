/*
 * Base login record. Its fields are protected, so an SDK's subclass can fill them directly, and
 * only identity, session and regist_mark have setters here.
 */
package com.xd.sdk.login;

/**
 * The account an SDK logged in; an SDK's own result extends it. All "" and 0 before a login.
 */
public class BaseLoginResult {
    /**
     * Text starts as "" and numbers as 0, so the getters give those values rather than null before
     * a login.
     */
    protected String uid = "";
    protected String token = "";
    protected String session = "";
    protected String channel = "";
    protected int identity;
    protected int havePhone;
    protected int regist_mark;
    protected int ad_callback;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSession() {
        return session;
    }

    public int getIdentity() {
        return identity;
    }

    public int getHavePhone() {
        return havePhone;
    }

    public int getRegist_mark() {
        return regist_mark;
    }

    public BaseLoginResult setIdentity(int identity) {
        this.identity = identity;
        return this;
    }

    /**
     * XdLoginResult reads through to this object, so a session set here shows in XdLoginService's
     * current result without a new setLoginResult call.
     */
    public BaseLoginResult setSession(String session) {
        this.session = session;
        return this;
    }

    public void setRegist_mark(int regist_mark) {
        this.regist_mark = regist_mark;
    }
}
