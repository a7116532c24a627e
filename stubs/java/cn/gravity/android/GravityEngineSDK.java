// Stand-in for Gravity Engine's GravityEngineSDK (cn.gravity.android), which can't be had: it keeps
// and logs what it is given (config, initialize arguments, register events, super properties) and
// sends nothing anywhere.
package cn.gravity.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GravityEngineSDK {
    private static final String TAG = "GravityEngineSDK";
    private static GravityEngineSDK started;

    private final GEConfig config;
    private String accessToken;
    private JSONObject clientInfo;
    private int registerEvents;
    private JSONObject superProperties;

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static synchronized GravityEngineSDK setupAndStart(GEConfig config) {
        Log.d(TAG, "setupAndStart mode " + config.getMode());
        started = new GravityEngineSDK(config);
        return started;
    }

    /** The instance the last setupAndStart started. */
    public static synchronized GravityEngineSDK getStarted() {
        return started;
    }

    public void initialize(String accessToken, String clientId, String clientName, String channel,
                           InitializeCallback callback, Boolean enableSyncAttribution) {
        JSONObject info = new JSONObject();
        try {
            info.put("client_id", clientId == null ? JSONObject.NULL : clientId);
            info.put("client_name", clientName == null ? JSONObject.NULL : clientName);
            info.put("channel", channel == null ? JSONObject.NULL : channel);
            info.put("enable_sync_attribution", enableSyncAttribution);
        } catch (JSONException e) {
            callback.onFailed(e.getMessage(), new JSONObject());
            return;
        }
        this.accessToken = accessToken;
        clientInfo = info;
        Log.d(TAG, "initialize " + info);
        callback.onSuccess(info, new JSONObject());
    }

    public void trackRegisterEvent() {
        registerEvents++;
        Log.d(TAG, "trackRegisterEvent " + registerEvents);
    }

    public void setSuperProperties(JSONObject properties) {
        Log.d(TAG, "setSuperProperties " + properties);
        superProperties = properties;
    }

    public GEConfig getConfig() {
        return config;
    }

    public JSONObject getClientInfo() {
        return clientInfo;
    }

    public int getRegisterEvents() {
        return registerEvents;
    }

    public JSONObject getSuperProperties() {
        return superProperties;
    }
}
