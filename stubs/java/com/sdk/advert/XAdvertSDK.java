// Stand-in for an advert network's SDK wrapper, which can't be had: listed in xdConfig's sdks like
// the other wrappers, it keeps and logs each advert it is asked to show or hide and answers a show
// with onSucceed. No advert is fetched or drawn.
package com.sdk.advert;

import com.xd.framework.module.advert.XdAdvertListener;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKType;
import com.xd.sdk.advert.AdvertParams;
import com.xd.sdk.advert.IAdvertSDK;

import java.util.ArrayList;
import java.util.List;

public class XAdvertSDK extends BaseSDK implements IAdvertSDK {
    private static final List<String> RECORDS = new ArrayList<>();

    XAdvertSDK(SDKType sdkType) {
        super(sdkType);
    }

    @Override
    protected void subInit() {
        initSucceed();
    }

    @Override
    protected void subDestroy() {

    }

    @Override
    public void showAdvert(AdvertParams params, XdAdvertListener listener) {
        record("show " + params.getType());
        listener.onSucceed();
    }

    @Override
    public void hideAdvert(AdvertParams params) {
        record("hide " + params.getType());
    }

    private void record(String entry) {
        log(entry);
        synchronized (RECORDS) {
            RECORDS.add(entry);
        }
    }

    /** What was shown and hidden, oldest first, e.g. "show BANNER", "hide BANNER". */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
