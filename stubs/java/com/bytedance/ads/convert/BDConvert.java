// Stand-in for ByteDance's BDConvert (com.bytedance.ads.convert), which can't be had: it keeps the
// context and the AppLog instance it is initialised with.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();
    private Context context;
    private AppLog appLog;

    private BDConvert() {
    }

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        Log.d("BDConvert", "init " + context + " " + appLog);
        this.context = context;
        this.appLog = appLog;
    }
}
