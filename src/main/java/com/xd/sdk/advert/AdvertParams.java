/*
 * Names one AdvertType for showAdvert or hideAdvert; it is built only through create, because the
 * constructor is private, and it never changes afterward.
 */
package com.xd.sdk.advert;

/**
 * Which advert to show or hide.
 */
public class AdvertParams {
    private AdvertType type;

    private AdvertParams(AdvertType type) {
        this.type = type;
    }

    public static AdvertParams create(AdvertType type) {
        return new AdvertParams(type);
    }

    public AdvertType getType() {
        return type;
    }
}
