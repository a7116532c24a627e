/*
 * Connects the host SDK framework to the Gravity Engine analytics SDK. subInit reads
 * xdGravityEngine.properties, builds a GEConfig from ACCESS_TOKEN and DEBUG, starts the engine,
 * stores it in a static field and then reports success. If the file is missing, it shows an error
 * dialog and reports INIT_FAIL instead. uploadData dispatches analysis events by scene key and
 * dereferences that static engine, so it must only run after a successful subInit. getSdkChannelId
 * takes the channel from the CHANNEL property, or from HumeSDK when that property names it.
 */
package com.sdk.gravityengine;

import android.app.Activity;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;
import cn.gravity.android.oaid.OaidHelper;

import com.bytedance.hume.readapk.HumeSDK;
import com.xd.android.XAndroidUtils;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class XGravityEngineSDK extends BaseSDK {
    /**
     * Shared by all instances and null until subInit succeeds. Calling uploadData earlier throws
     * NullPointerException in the initialize, register and role branches, because only
     * JSONException is caught.
     */
    private static GravityEngineSDK gravityEngineSDKInstance;
    private static String ACCESS_TOKEN = "";
    private static String CHANNEL = "";

    XGravityEngineSDK(SDKType sdkType) {
        super(sdkType);
    }

    @Override
    protected void subInit() {
        Activity activity = getActivity();
        Properties properties = PropertiesUtils.loadProperties(activity, "xdGravityEngine.properties");
        if (properties == null) {
            XAndroidUtils.showErrorDialog(activity, "缺乏xdGravityEngine配置!");
            this.initFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
            return;
        } else {
            // getProperty returns null for an absent key, so a file without these entries leaves
            // the token or channel null rather than empty.
            ACCESS_TOKEN = properties.getProperty("ACCESS_TOKEN");
            String debug = properties.getProperty("DEBUG");
            CHANNEL = properties.getProperty("CHANNEL");
            // 不在日志中输出令牌内容
            log("ACCESS_TOKEN:" + (ACCESS_TOKEN == null ? null : "***"));
            log("DEBUG:" + debug);
            log("CHANNEL:" + CHANNEL);

            GEConfig config = GEConfig.getInstance(this.getActivity(), ACCESS_TOKEN);
            // Only the exact lower-case string "true" selects DEBUG. A missing key, or a value
            // such as "TRUE", falls through to NORMAL.
            if ("true".equals(debug)) {
                log("use DEBUG mode!");
                config.setMode(GEConfig.ModeEnum.DEBUG);
            } else {
                log("use NORMAL mode!");
                config.setMode(GEConfig.ModeEnum.NORMAL);
            }

            // initSucceed is called only after the engine instance has been stored, so success is
            // never reported while the static field is still null.
            gravityEngineSDKInstance = GravityEngineSDK.setupAndStart(config);
            this.initSucceed();
        }
    }

    @Override
    public String getSdkChannelId() {
        log("CHANNEL："+CHANNEL);
        // Only the literal value "HumeSDK" triggers a lookup through HumeSDK, which happens on
        // every call. Any other value is returned as configured, which is null when the property
        // is absent.
        if ("HumeSDK".equals(CHANNEL)) {
            String channelId = HumeSDK.getChannel(getActivity());
            log("HumeSDK.getChannel："+channelId);
            return channelId;
        } else {
            log("use CHANNEL："+CHANNEL);
            return CHANNEL;
        }
    }

    @Override
    public void uploadData(AnalysisData data) {
        log("20250318.uploadData："+data.toString());
        String key = data.getKey();
        // Keys are compared in order against each scene's key. A key that matches none of them,
        // including null, only produces the log line above.
        if (AnalysisScene.SDK_INITED.getKey().equals(key)) {
            log("SDK_INITED");

            String oaid = XAndroidUtils.getOaid();
            log("oaid："+oaid);
            // The OAID is passed to Gravity before initialize is called below.
            OaidHelper.setOaid(getActivity(),oaid);

            String clientId = XAndroidUtils.getDeviceMark(getActivity());
            log("deviceMark："+clientId);

            String channelId = getSdkChannelId();

            log("USER_CLIENT_ID: " + clientId);
            log("USER_CLIENT_NAME: " + "username");
            log("CHANNEL_VALUE: " + channelId);
            log("ENABLE_SYNC_ATTRIBUTION: " + false);

            // Registers the device mark as client id, the fixed name "username" and the resolved
            // channel. The callback only logs, and the final false matches the
            // ENABLE_SYNC_ATTRIBUTION value logged above.
            gravityEngineSDKInstance.initialize(ACCESS_TOKEN, clientId, "username", channelId, new InitializeCallback() {
                public void onFailed(String message, JSONObject response) {
                    log("initialize failed " + message);
                }

                public void onSuccess(JSONObject clientInfo, JSONObject accountInfo) {
                    log("initialize success");
                }
            }, false);


        } else if (AnalysisScene.SDK_REGIST.getKey().equals(key)) {
            log("SDK_REGIST");
            gravityEngineSDKInstance.trackRegisterEvent();
        } else if (AnalysisScene.ROLE_REGIST.getKey().equals(key)) {
            log("ROLE_REGIST");
            try {
                log("setSuperProperties");
                JSONObject superProperties = new JSONObject();
                String playerId = data.getPlayerId();
                String roleId = data.getRoleId();
                superProperties.put("playerId", playerId);
                superProperties.put("roleId", roleId);
                log("playerId:" + playerId);
                log("roleId:" + roleId);
                gravityEngineSDKInstance.setSuperProperties(superProperties);
            } catch (JSONException e) {
                // If put fails, the stack trace is printed and setSuperProperties is not called.
                e.printStackTrace();
            }
        } else if (AnalysisScene.ROLE_LOGIN.getKey().equals(key)) {
            log("ROLE_LOGIN");
            try {
                log("setSuperProperties");
                JSONObject superProperties = new JSONObject();
                String playerId = data.getPlayerId();
                String roleId = data.getRoleId();
                superProperties.put("playerId", playerId);
                superProperties.put("roleId", roleId);
                log("playerId:" + playerId);
                log("roleId:" + roleId);
                gravityEngineSDKInstance.setSuperProperties(superProperties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (AnalysisScene.ROLE_LEVEL_UP.getKey().equals(key)) {
            log("ROLE_LEVEL_UP");
        } else if (AnalysisScene.RECHARGE.getKey().equals(key)) {
            // Recharge events send nothing from the client; the log says that payment reporting
            // goes through the server.
            log("支付上报走服务端上报！");
        }
    }

    /**
     * Nothing is released here; the static engine, token and channel remain set after destroy.
     */
    protected void subDestroy() {

    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }
}
