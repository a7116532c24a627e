// Stand-in for ByteDance's HumeSDK (com.bytedance.hume.readapk), which can't be had. The real one
// reads the channel written into the installed APK's signing block; this build writes none, so
// like an unsigned APK it answers null.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    public static String getChannel(Context context) {
        Log.d("HumeSDK", "getChannel " + context + ": no channel in the package");
        return null;
    }
}
