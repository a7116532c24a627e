// Stand-in for Gravity Engine's GEConfig (cn.gravity.android), which can't be had: it keeps the
// context, access token and mode it is given, one config per token.
package cn.gravity.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GEConfig {
    private static final String TAG = "GEConfig";
    private static final Map<String, GEConfig> CONFIGS = new HashMap<>();

    public enum ModeEnum {
        DEBUG, NORMAL
    }

    private final Context context;
    private final String accessToken;
    private ModeEnum mode = ModeEnum.NORMAL;

    private GEConfig(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized GEConfig getInstance(Context context, String accessToken) {
        GEConfig config = CONFIGS.get(accessToken);
        if (config == null) {
            config = new GEConfig(context, accessToken);
            CONFIGS.put(accessToken, config);
        }
        Log.d(TAG, "getInstance token set: " + (accessToken != null));
        return config;
    }

    public void setMode(ModeEnum mode) {
        Log.d(TAG, "setMode " + mode);
        this.mode = mode;
    }

    public ModeEnum getMode() {
        return mode;
    }
}
