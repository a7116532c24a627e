// Stand-in for Gravity Engine's OaidHelper (cn.gravity.android.oaid), which can't be had: it keeps
// the OAID it is handed.
package cn.gravity.android.oaid;

import android.content.Context;
import android.util.Log;

public class OaidHelper {
    private static String oaid;

    public static void setOaid(Context context, String value) {
        Log.d("OaidHelper", "setOaid " + value);
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }
}
