/*
 * Extra names used as keys in AnalysisData's map; getName gives the stored text, so UID gives
 * "uid", which getPlayerId reads.
 */
package com.xd.sdk;

/**
 * Names of the extras an AnalysisData can carry.
 */
public enum XdExtraType {
    UID("uid"),
    SESSION("session"),
    LOG_MARK("log_mark"),
    LOG_AMOUNT("log_amount"),
    LOG_EXTEND1("log_extend1"),
    LOG_EXTEND2("log_extend2"),
    LOG_EXTEND3("log_extend3");

    private String name;

    XdExtraType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
