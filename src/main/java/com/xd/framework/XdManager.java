/*
 * A process-wide singleton that the game calls for init, login, pay, adverts, event uploads and
 * activity lifecycle. init fills XdData and the SDK list, then inits the login service and each
 * SDK in turn, each step starting from the previous step's success callback. Login results are
 * stored in the login service, and uploadData stamps their uid and session on every event before
 * handing it to each SDK. Before init the SDK list is empty, so login, pay and advert calls fail
 * with their error codes and lifecycle calls do nothing.
 */
package com.xd.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xd.XParam;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.framework.module.exit.XdExitListener;
import com.xd.framework.module.XdServiceType;
import com.xd.framework.module.advert.XdAdvertListener;
import com.xd.framework.module.login.XdLoginListener;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.framework.module.login.XdLoginService;
import com.xd.framework.module.pay.XdPayListener;
import com.xd.framework.module.pay.domain.XdPayParams;
import com.xd.log.XLog;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AccountType;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.ISDK;
import com.xd.sdk.ISDKFactory;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.XdExtraType;
import com.xd.sdk.advert.AdvertParams;
import com.xd.sdk.advert.IAdvertSDK;
import com.xd.sdk.login.ILoginSDK;
import com.xd.sdk.login.SDKExitListener;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.IPaySDK;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Loads the SDKs named in xdConfig.properties and routes the game's calls to them: login and exit
 * to the first login SDK, pay to the first pay SDK, adverts to the first advert SDK, events and
 * lifecycle calls to every SDK.
 */
public class XdManager {
    private static final String TAG = "XdManager";
    /**
     * Created lazily by get. get is synchronized, so threads racing on the first call still
     * receive one instance.
     */
    private static XdManager instance;

    private XdData xdData;
    private ServiceContext serviceContext;
    /**
     * init fills this in the order the sdks property lists the factories. That order decides which
     * SDK serves login, pay and adverts, and the order of init, upload and lifecycle calls.
     */
    private List<ISDK> sdks = new ArrayList<>();

    private XdManager() {
        // The login service exists from the start, so its result is the empty one before init.
        serviceContext = new ServiceContext();
        serviceContext.addService(new XdLoginService());
    }

    public static synchronized XdManager get() {
        if (instance == null) {
            instance = new XdManager();
        }
        return instance;
    }

    public XdData getXdData() {
        return xdData;
    }

    public ServiceContext getServiceContext() {
        return serviceContext;
    }

    private XdLoginService getLoginService() {
        return (XdLoginService) serviceContext.getService(XdServiceType.LOGIN);
    }

    /**
     * Reads the settings, creates every listed SDK through its factory and inits them one after
     * another. The listener hears onSucceed once all have succeeded, or onFail at the first
     * failure, after which the rest are not inited.
     */
    public void init(Activity activity, final XdInitListener listener) {
        XAndroidManager.getIns().setCurrActivity(activity);
        // Sets the given activity as current in XAndroidManager before anything else, including on
        // the failure paths below.
        Properties properties = PropertiesUtils.loadProperties(activity, "xdConfig.properties");
        // With no properties loaded, init fails at once with INIT_FAIL, and xdData and the SDK
        // list are left as they were.
        if (properties == null) {
            XLog.d(TAG, "缺乏xdConfig配置!");
            listener.onFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
            return;
        }
        xdData = new XdData(properties);
        xdData.setDeviceId(XAndroidUtils.getDeviceMark(activity));

        // A new list replaces any earlier one, so calling init again drops the previous SDKs
        // rather than adding to them.
        sdks = new ArrayList<>();
        // The sdks property is a comma-separated list of factory class names, each trimmed. For
        // example, "a.F1, b.F2" gives two factories in that order.
        for (String factoryName : properties.getProperty("sdks").split(",")) {
            try {
                // Class.newInstance calls the factory's no-argument constructor. A missing class
                // or a failed construction stops init with INIT_FAIL before any SDK is inited.
                ISDKFactory factory = (ISDKFactory) Class.forName(factoryName.trim()).newInstance();
                sdks.add(factory.createSDK());
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                XLog.d(TAG, "创建SDK失败:" + factoryName + "," + e);
                listener.onFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
                return;
            }
        }

        // The login service is inited first, and the SDK chain starts only from its onSucceed. Its
        // failure goes straight to the game's listener.
        getLoginService().init(serviceContext, new XdInitListener() {
            @Override
            public void onSucceed() {
                initSDK(0, listener);
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                listener.onFail(errorMsg);
            }
        });
    }

    /**
     * Inits sdks[index] and starts the next one from its onSucceed, so SDKs init one after another
     * even when callbacks arrive later. With two SDKs, initSDK(0) inits the first, its success
     * calls initSDK(1), and that success calls initSDK(2), which reaches the end and reports
     * success. An empty list succeeds at once.
     */
    private void initSDK(final int index, final XdInitListener listener) {
        if (index >= sdks.size()) {
            XLog.d(TAG, "所有SDK初始化成功");
            listener.onSucceed();
            // SDK_INITED is uploaded after the game hears of success, and it goes through
            // uploadData to every SDK.
            uploadData(new AnalysisData(AnalysisScene.SDK_INITED.getKey()));
            return;
        }
        final ISDK sdk = sdks.get(index);
        XLog.d(TAG, "初始化SDK:" + sdk.getType());
        sdk.init(new XdInitListener() {
            @Override
            public void onSucceed() {
                XLog.d(TAG, "SDK初始化成功:" + sdk.getType());
                initSDK(index + 1, listener);
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                XLog.d(TAG, "SDK初始化失败:" + sdk.getType() + "," + errorMsg.getMsg());
                // The chain stops here and later SDKs are not inited. The list still holds them,
                // so uploads and lifecycle calls still reach them.
                listener.onFail(errorMsg);
            }
        });
    }

    /**
     * Returns the first SDK in list order that implements ILoginSDK, or null if none does. One SDK
     * implementing several interfaces can serve several roles. The pay and advert lookups below
     * work the same way.
     */
    private ILoginSDK getLoginSDK() {
        for (ISDK sdk : sdks) {
            if (sdk instanceof ILoginSDK) {
                return (ILoginSDK) sdk;
            }
        }
        return null;
    }

    private IPaySDK getPaySDK() {
        for (ISDK sdk : sdks) {
            if (sdk instanceof IPaySDK) {
                return (IPaySDK) sdk;
            }
        }
        return null;
    }

    private IAdvertSDK getAdvertSDK() {
        for (ISDK sdk : sdks) {
            if (sdk instanceof IAdvertSDK) {
                return (IAdvertSDK) sdk;
            }
        }
        return null;
    }

    /**
     * Logs in with a user name account. A result with regist_mark 1 is a new account, which every
     * SDK hears as SDK_REGIST before the game hears of the login.
     */
    public void login(Activity activity, final XdLoginListener listener) {
        XAndroidManager.getIns().setCurrActivity(activity);
        ILoginSDK loginSDK = getLoginSDK();
        if (loginSDK == null) {
            XLog.d(TAG, "没有登录SDK!");
            listener.loginFail(ErrorMsg.fromCode(SDKResultCode.LOGIN_FAIL));
            return;
        }
        List<XParam> params = new ArrayList<>();
        // The accountType parameter carries the enum constant's name, USERNAME.
        params.add(new XParam("accountType", AccountType.USERNAME.name()));
        loginSDK.login(new SDKLoginListener() {
            @Override
            public void loginSucceed(SDKLoginResult result) {
                XLog.d(TAG, "登录成功:" + result.getType());
                // The result is stored in the login service before the game hears of it, so this
                // and every later uploadData reads its uid and session.
                getLoginService().setLoginResult(result.getLoginResult());
                XdLoginResult loginResult = getLoginService().getLoginResult();
                // regist_mark 1 marks a new account. Any other value is an ordinary login, with no
                // SDK_REGIST upload.
                if (loginResult.getRegist_mark() == 1) {
                    uploadData(new AnalysisData(AnalysisScene.SDK_REGIST.getKey()));
                }
                listener.loginSucceed(loginResult);
            }

            @Override
            public void loginFail(ErrorMsg errorMsg) {
                XLog.d(TAG, "登录失败:" + errorMsg.getMsg());
                listener.loginFail(errorMsg);
            }

            @Override
            public void onLogout() {
                XLog.d(TAG, "登出");
                // Resetting here means later uploads carry the reset result's uid and session, not
                // those of the user who logged out.
                getLoginService().resetLoginResult();
                listener.onLogout();
            }

            @Override
            public void callSdkLogin(SDKType type) {
                XLog.d(TAG, "callSdkLogin:" + type);
            }

            @Override
            public void callSdkLogout(SDKType type) {
                XLog.d(TAG, "callSdkLogout:" + type);
            }
        }, params);
    }

    /**
     * Does nothing without a login SDK. The outcome reaches the game through onLogout of the
     * listener passed to login.
     */
    public void logout() {
        ILoginSDK loginSDK = getLoginSDK();
        if (loginSDK != null) {
            loginSDK.logout();
        }
    }

    /**
     * Adds the current login's uid and session as extras, then hands the data to every SDK.
     */
    public void uploadData(AnalysisData data) {
        // uid and session are added once, and then the same AnalysisData object is handed to each
        // SDK in list order.
        XdLoginResult loginResult = getLoginService().getLoginResult();
        data.addXdExtra(XdExtraType.UID.getName(), loginResult.getUid());
        data.addXdExtra(XdExtraType.SESSION.getName(), loginResult.getSession());
        for (ISDK sdk : sdks) {
            sdk.uploadData(data);
        }
    }

    /**
     * Hands the order to the pay SDK under an order id of its own. A paid order reaches the game's
     * onSucceed, then every SDK as RECHARGE.
     */
    public void pay(Activity activity, final XdPayParams params, final XdPayListener listener) {
        XAndroidManager.getIns().setCurrActivity(activity);
        IPaySDK paySDK = getPaySDK();
        if (paySDK == null) {
            XLog.d(TAG, "没有支付SDK!");
            listener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
            return;
        }
        SDKPayParams sdkPayParams = new SDKPayParams();
        // A random UUID with its 4 dashes removed, leaving a 32-character hex string from the
        // 36-character form.
        sdkPayParams.setOrderId(UUID.randomUUID().toString().replace("-", ""));
        // xdData comes from init. The earlier return on a missing pay SDK keeps this line from
        // running before init has filled the list.
        sdkPayParams.setPayViewBaseUrl(xdData.getPayViewBaseUrl());
        sdkPayParams.setProductName(params.getProductName());
        sdkPayParams.setMoney(params.getMoney());
        sdkPayParams.setCpOrderId(params.getCpOrderId());
        sdkPayParams.setCpExpand(params.getCpExpand());
        XLog.d(TAG, "支付订单:" + sdkPayParams.getOrderId());
        paySDK.pay(sdkPayParams, new SDKPayListener() {
            @Override
            public void onSucceedWithAdCallback(int adCallback, int money) {
                XLog.d(TAG, "支付成功");
                // The game hears of success first. The RECHARGE upload then carries the money the
                // pay SDK reports, the product id and name from the game's params, and the SDK's
                // adCallback.
                listener.onSucceed();
                AnalysisData data = new AnalysisData(AnalysisScene.RECHARGE.getKey());
                data.setMoney(money)
                        .setProductId(params.getProductId())
                        .setProductName(params.getProductName())
                        .setAd_callback(adCallback);
                uploadData(data);
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                XLog.d(TAG, "支付失败:" + errorMsg.getMsg());
                listener.onFail(errorMsg);
            }
        });
    }

    /**
     * Without a login SDK the game is told to exit at once. Otherwise the login SDK decides
     * whether and when onGameExit is called.
     */
    public void exitSDK(final XdExitListener listener) {
        ILoginSDK loginSDK = getLoginSDK();
        if (loginSDK == null) {
            listener.onGameExit();
            return;
        }
        loginSDK.exitSDK(new SDKExitListener() {
            @Override
            public void onGameExit() {
                listener.onGameExit();
            }
        });
    }

    public void showAdvert(AdvertParams params, XdAdvertListener listener) {
        IAdvertSDK advertSDK = getAdvertSDK();
        if (advertSDK == null) {
            XLog.d(TAG, "没有广告SDK!");
            listener.onFail(ErrorMsg.fromCode(SDKResultCode.ADVERT_FAIL));
            return;
        }
        // The game's listener is passed to the advert SDK unwrapped, so its callbacks come
        // straight from that SDK.
        advertSDK.showAdvert(params, listener);
    }

    public void hideAdvert(AdvertParams params) {
        IAdvertSDK advertSDK = getAdvertSDK();
        // Does nothing without an advert SDK.
        if (advertSDK != null) {
            advertSDK.hideAdvert(params);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle call is forwarded to every SDK in list order, and the same holds for the
        // methods below.
        for (ISDK sdk : sdks) {
            sdk.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (ISDK sdk : sdks) {
            sdk.onStart();
        }
    }

    public void onRestart() {
        for (ISDK sdk : sdks) {
            sdk.onRestart();
        }
    }

    public void onResume() {
        for (ISDK sdk : sdks) {
            sdk.onResume();
        }
    }

    public void onPause() {
        for (ISDK sdk : sdks) {
            sdk.onPause();
        }
    }

    public void onStop() {
        for (ISDK sdk : sdks) {
            sdk.onStop();
        }
    }

    public void onDestroy() {
        for (ISDK sdk : sdks) {
            sdk.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ISDK sdk : sdks) {
            sdk.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ISDK sdk : sdks) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }
}
