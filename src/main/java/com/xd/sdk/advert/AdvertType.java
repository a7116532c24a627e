/*
 * The advert kinds AdvertParams can name: banner and reward.
 */
package com.xd.sdk.advert;

public enum AdvertType {
    BANNER, REWARD
}
