package com.xd.sdk.advert;

import com.xd.framework.module.advert.XdAdvertListener;

/**
 * An SDK that shows adverts; the framework uses the first one it loaded.
 */
public interface IAdvertSDK {
    void showAdvert(AdvertParams params, XdAdvertListener listener);

    void hideAdvert(AdvertParams params);
}
