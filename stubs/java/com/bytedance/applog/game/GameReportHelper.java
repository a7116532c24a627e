// Stand-in for ByteDance AppLog's GameReportHelper (com.bytedance.applog.game), which can't be had:
// it logs each event with its parameters and keeps the last ones in a list.
package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GameReportHelper {
    private static final int KEPT = 50;
    private static final List<String> EVENTS = new ArrayList<>();

    /**
     * Unlike the real helper, which passes each event on to AppLog for reporting, nothing is
     * reported here; past KEPT entries the oldest is dropped.
     */
    private static synchronized void keep(String event) {
        Log.d("GameReportHelper", event);
        EVENTS.add(event);
        if (EVENTS.size() > KEPT) {
            EVENTS.remove(0);
        }
    }

    /** The last events, oldest first, e.g. "register method=sdk is_success=true". */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        keep("register method=" + method + " is_success=" + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        keep("create_gamerole gamerole_id=" + roleId);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        keep("log_in method=" + method + " is_success=" + isSuccess);
    }

    public static void onEventUpdateLevel(int level) {
        keep("update_level lev=" + level);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNumber, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount) {
        keep("purchase content_type=" + contentType + " content_name=" + contentName
                + " content_id=" + contentId + " content_num=" + contentNumber
                + " payment_channel=" + paymentChannel + " currency=" + currency
                + " is_success=" + isSuccess + " currency_amount=" + currencyAmount);
    }
}
