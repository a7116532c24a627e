/*
 * Request body asking for activity pop-ups: the user's uid with the history and page ints. Jackson
 * writes them next to the inherited phone info. The constructor is private, so instances come from
 * create and are filled by the setters.
 */
package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.common.PhoneInfoDTO;

/**
 * Asks which activity pop-ups to show the user.
 */
public class AndActivityDTO extends PhoneInfoDTO {

    @JsonProperty("uid")
    private String uid;
    @JsonProperty("history")
    private int history;
    @JsonProperty("page")
    private int page;

    private AndActivityDTO() {
    }

    public static AndActivityDTO create() {
        return new AndActivityDTO();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
