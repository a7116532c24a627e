/*
 * One entry of the activity pop-up answer, read by Jackson from the activity_type and popImg keys.
 */
package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One activity pop-up: its type and the picture to show.
 */
public class AndActivityResultItem {

    @JsonProperty("activity_type")
    private String activity_type;
    @JsonProperty("popImg")
    private String popImg;

    public String getActivity_type() {
        return activity_type;
    }

    public String getPopImg() {
        return popImg;
    }

    @Override
    public String toString() {
        // Fields that are null print as the word null.
        return "AndActivityResultItem{activity_type=" + activity_type + ", popImg=" + popImg + "}";
    }
}
