/*
 * Adapts the ByteDance AppLog analytics SDK to the BaseSDK framework. subInit reads
 * xdToutiao.properties, picks a channel id, configures and starts AppLog together with BDConvert,
 * and reports the result to the base class. Resume and pause are forwarded to AppLog with the
 * framework's current activity. uploadData maps framework analysis events onto GameReportHelper
 * calls.
 */
package com.sdk.toutiao;

import android.app.Activity;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.xd.XUtils;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;

import java.util.Properties;

public class XToutiaoSDK extends BaseSDK {
    String testUpload;
    XToutiaoSDK(SDKType sdkType) {
        super(sdkType);
    }


    @Override
    protected void subInit() {
        Activity activity = getActivity();

        // If the properties file is missing, an error dialog is shown, init fails with INIT_FAIL,
        // and all AppLog setup is skipped.
        Properties properties = PropertiesUtils.loadProperties(activity, "xdToutiao.properties");
        if (properties == null) {
            XAndroidUtils.showErrorDialog(activity, "缺乏xdConfig配置!");
            initFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
            return;
        }
        String appId = properties.getProperty("appid");
        testUpload = properties.getProperty("testUpload");

        String defaultChannelId = properties.getProperty("channel");
        // The HumeSDK channel from getSdkChannelId is preferred. The properties "channel" entry is
        // used only when XUtils.isNotEmpty rejects the Hume value.
        String channelId = getSdkChannelId();
        if (XUtils.isNotEmpty(channelId)) {
            log("use HumeSDK packageChannelId："+channelId);
        } else {
            channelId = defaultChannelId;
            log("use defaultChannelId："+channelId);
        }
        InitConfig config = new InitConfig(appId, channelId);

        config.setUriConfig(0);
        // 不获取IMEI
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        // 开启日志打印
        config.setLogEnable(true);
        config.setEnablePlay(true);
        // 数据加密并压缩
        AppLog.setEncryptAndCompress(true);


        // BDConvert is bound to the AppLog singleton before AppLog.init applies the config built
        // above.
        BDConvert.getInstance().init(activity, AppLog.getInstance());
        AppLog.init(activity, config);


        // Success is reported straight after AppLog.init. No callback is awaited, so once the
        // properties check passes, init cannot fail here.
        initSucceed();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The framework's current activity is used here rather than getActivity(), so AppLog
        // receives whichever activity the framework reports as current.
        AppLog.onResume(XAndroidManager.getIns().getCurrActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.onPause(XAndroidManager.getIns().getCurrActivity());
    }

    @Override
    protected void subDestroy() {

    }

    @Override
    public String getSdkChannelId() {
        // subInit treats an empty result from this method as absent and falls back to the
        // properties channel.
        String hume = HumeSDK.getChannel(getActivity());
        log("HumeSDK.getChannel："+hume);
        return hume;
    }


    @Override
    public void uploadData(AnalysisData analysisData) {
        log("20250528.6.16.9__1.3.2.1."+"uploadData："+analysisData.toString());
        String event = analysisData.getKey();
        // Events are matched by key string. A key outside these five branches is only logged by
        // the line above and is not reported.
        if (AnalysisScene.SDK_REGIST.getKey().equals(event)) { // SDK注册
            log("SDK_REGIST");
            // Registration and role login are reported with fixed method names ("sdk", "account")
            // and a success flag of true.
            GameReportHelper.onEventRegister("sdk",true);
        } else if (AnalysisScene.ROLE_REGIST.getKey().equals(event)) {// 创建角色
            log("ROLE_REGIST");
            GameReportHelper.onEventCreateGameRole(analysisData.getRoleId());
        } else if (AnalysisScene.ROLE_LOGIN.getKey().equals(event)) { // 角色登录
            log("ROLE_LOGIN");
            GameReportHelper.onEventLogin("account", true);
        } else if (AnalysisScene.ROLE_LEVEL_UP.getKey().equals(event)) { // 角色升级
            log("ROLE_LEVEL_UP");
            GameReportHelper.onEventUpdateLevel(analysisData.getRoleLevel());
        } else if (AnalysisScene.RECHARGE.getKey().equals(event)) { // 充值
            // Purchases are reported only when the ad callback flag is exactly 1. Any other value,
            // including 0, returns early without reporting.
            int adCallback = analysisData.getAd_callback();
            log("RECHARGE_ad_callback:"+adCallback);
            if (adCallback != 1) {
                log("uploadData RECHARGE！skip");
                return;
            }
            log("uploadData RECHARGE start！");
            String productType = "";
            String productName = analysisData.getProductName();
            String productId = analysisData.getProductId();
            String payChannel = "";
            String currency = "¥";
            // Integer division drops the remainder, so 650 becomes 6 and any amount under 100
            // becomes 0.
            int price = analysisData.getMoney()/ 100;
            // 打印所有参数
            log("key："+event);
            log("productType："+productType);
            log("productName："+productName);
            log("productId："+productId);
            log("productNumber："+1);
            log("payChannel："+payChannel);
            log("currency："+currency);
            log("price："+price);
            // Each purchase is reported as one unit, with empty product type and pay channel, the
            // ¥ currency and a success flag of true.
            GameReportHelper.onEventPurchase(productType,productName,productId,1,payChannel,currency,true, price);
        }
    }


}
