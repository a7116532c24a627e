// Stand-in for the union platform's host, UnionChannelSDK (com.dalrevex.platform), which can't be
// had. A plain host: it keeps and logs what the channel plug-in hands it (init result, login token,
// login failures, logouts, role reports, exit) and makes its own order for each purchase before
// handing it back to the plug-in. It sends nothing anywhere.
package com.dalrevex.platform.core;

import android.app.Activity;
import android.util.Log;

import com.dalrevex.platform.core.itf.UnionSDKInitCallback;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseOrderCallback;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.verify.UnionToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionChannelSDK {
    private static final String TAG = "UnionChannelSDK";
    private static UnionChannelSDK instance;
    private static boolean supportedRequestOAID = true;
    private static UnionSDKInitCallback unionInitCallback;

    private Activity activity;
    private ActivityProxyImlp activityProxy;
    private Boolean initSucceeded;
    private UnionToken unionTK;
    private int loginFails;
    private int logouts;
    private boolean exited;
    private UnionAnalyticsParams yzxAnalyticsParams;
    private final List<UnionAnalyticsParams> reports = new ArrayList<>();
    private final List<UnionPurchaseParams> orders = new ArrayList<>();
    private final List<Map<String, Object>> orderExtras = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private int orderSeq;

    public static synchronized UnionChannelSDK getInstance() {
        if (instance == null) {
            instance = new UnionChannelSDK();
        }
        return instance;
    }

    public static void setSupportedRequestOAID(boolean supported) {
        Log.d(TAG, "setSupportedRequestOAID " + supported);
        supportedRequestOAID = supported;
    }

    public static void setUnionInitCallback(UnionSDKInitCallback callback) {
        Log.d(TAG, "setUnionInitCallback " + callback);
        unionInitCallback = callback;
    }

    private void record(String event) {
        Log.d(TAG, event);
        events.add(event);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void registerActivity(ActivityProxyImlp proxy) {
        record("registerActivity");
        activityProxy = proxy;
    }

    /** The proxy the plug-in registered: the host calls it on its activity's lifecycle. */
    public ActivityProxyImlp getActivityProxy() {
        return activityProxy;
    }

    public void onInitSuccess() {
        record("onInitSuccess");
        initSucceeded = true;
    }

    public void onInitFai() {
        record("onInitFai");
        initSucceeded = false;
    }

    /** null until the plug-in reports its init. */
    public Boolean getInitSucceeded() {
        return initSucceeded;
    }

    public void channelLoginUnion(UnionToken token) {
        record("channelLoginUnion " + token);
        unionTK = token;
    }

    public UnionToken getUnionTK() {
        return unionTK;
    }

    public void onLoginFai() {
        record("onLoginFai");
        loginFails++;
    }

    public void onLogout() {
        record("onLogout");
        logouts++;
        unionTK = null;
    }

    public int getLogouts() {
        return logouts;
    }

    public void report(UnionAnalyticsParams params) {
        record("report " + params);
        reports.add(params);
    }

    public List<UnionAnalyticsParams> getReports() {
        return reports;
    }

    public void setYZXAnalyticsParams(UnionAnalyticsParams params) {
        record("setYZXAnalyticsParams " + params);
        yzxAnalyticsParams = params;
    }

    public void toExitWithUI() {
        record("toExitWithUI");
        exited = true;
    }

    public void onPayOrder(UnionPurchaseParams params, Map<String, Object> thpParams, UnionPurchaseOrderCallback callback) {
        orderSeq++;
        params.setChannelResOrderCode("U" + System.currentTimeMillis() + "-" + orderSeq);
        record("onPayOrder " + params + " " + thpParams);
        orders.add(params);
        orderExtras.add(new HashMap<>(thpParams));
        callback.order(params);
    }

    public List<UnionPurchaseParams> getOrders() {
        return orders;
    }

    /** The plug-in's extra parameters of each order, in the order of getOrders. */
    public List<Map<String, Object>> getOrderExtras() {
        return orderExtras;
    }

    /** Everything the plug-in handed the host, oldest first. */
    public List<String> getEvents() {
        return events;
    }
}
