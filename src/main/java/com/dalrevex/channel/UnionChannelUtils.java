/*
 * Bridges the union channel SDK to XdSDK. init registers this object as the union init callback,
 * starts XdSDK on the activity the union SDK currently holds, and registers an activity proxy that
 * forwards lifecycle events to XdSDK. Login, payment, exit and analytics calls go out to XdSDK,
 * and XdSDK's callbacks are turned back into union SDK notifications such as init result, channel
 * token, logout and exit. purchase reads the channel open id from the union SDK's stored token, so
 * a token must already be held there, or getCresBean() is called on null. One lazily created
 * instance is shared through getInstance.
 */
package com.dalrevex.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalrevex.platform.core.ActivityProxyImlp;
import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.core.itf.UnionSDKInitCallback;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseOrderCallback;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.verify.UnionToken;
import com.xd.framework.XdInitListener;
import com.xd.framework.module.exit.XdExitListener;
import com.xd.framework.module.login.XdLoginListener;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.framework.module.pay.XdPayListener;
import com.xd.framework.module.pay.domain.XdPayParams;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.XdSDK;

import java.util.Map;
import java.util.WeakHashMap;

public class UnionChannelUtils implements UnionSDKInitCallback {
    public static UnionChannelUtils instance;
    private boolean canLogin = true;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UnionChannelUtils getInstance() {
        if (instance == null) {
            synchronized (UnionChannelUtils.class) {
                if (instance == null) {
                    instance = new UnionChannelUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Every XdSDK call here that needs an activity takes it from this method, which returns
     * whatever activity the union SDK reports at that moment.
     */
    public Activity getActivity() {
        return UnionChannelSDK.getInstance().getActivity();
    }

    public void init() {
        //注册UnionSDK的初始化回调
        UnionChannelSDK.setUnionInitCallback(this);
        // The init outcome reaches the union SDK only through these callbacks. On failure the
        // error text is also logged under the UnionChannelSDK tag.
        XdSDK.init(getActivity(), new XdInitListener() {
            @Override
            public void onSucceed() {
                UnionChannelSDK.getInstance().onInitSuccess();
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                UnionChannelSDK.getInstance().onInitFai();
                Log.d("UnionChannelSDK", "onFail: " + errorMsg.getMsg());
            }
        });

        // onStart, onResume, onStop and onRestart call the proxy's super method before XdSDK.
        // onCreate(Bundle), onPause, onDestroy, onNewIntent and onActivityResult call XdSDK only.
        UnionChannelSDK.getInstance().registerActivity(new ActivityProxyImlp() {
            @Override
            public void onCreate() {
                super.onCreate();
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                XdSDK.onCreate(savedInstanceState);
            }

            @Override
            public void onStart() {
                super.onStart();
                XdSDK.onStart();
            }

            @Override
            public void onResume() {
                super.onResume();
                XdSDK.onResume();
            }

            @Override
            public void onStop() {
                super.onStop();
                XdSDK.onStop();
            }

            @Override
            public void onRestart() {
                super.onRestart();
                XdSDK.onRestart();
            }

            @Override
            public void onPause() {
                XdSDK.onPause();
            }

            @Override
            public void onDestroy() {
                XdSDK.onDestroy();
            }

            @Override
            public void onNewIntent(Intent intent) {
                XdSDK.onNewIntent(intent);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                XdSDK.onActivityResult(requestCode, resultCode, data);
            }

        });

    }


    /**
     * Invoked through the callback registered at the top of init; it answers by reporting init
     * success to the union SDK.
     */
    @Override
    public void initSuc() {
        UnionChannelSDK.getInstance().onInitSuccess();
    }

    /**
     * On success, XdSDK's token and uid become the channel token and channel open id of a new
     * UnionToken, which is handed to the union SDK to complete the union login. Failure and later
     * XdSDK logouts are relayed as union login failure and logout.
     */
    public void login() {
        XdSDK.login(getActivity(), new XdLoginListener() {
            @Override
            public void loginSucceed(XdLoginResult xdLoginResult) {
                UnionToken token = new UnionToken();
                UnionToken.CresBean cresBean = new UnionToken.CresBean();
                cresBean.setChannelToken(xdLoginResult.getToken());
                cresBean.setChannelOpenId(xdLoginResult.getUid());
                token.setCresBean(cresBean);
                UnionChannelSDK.getInstance().channelLoginUnion(token);
            }

            @Override
            public void loginFail(ErrorMsg errorMsg) {
                UnionChannelSDK.getInstance().onLoginFai();
            }

            @Override
            public void onLogout() {
                UnionChannelSDK.getInstance().onLogout();
            }
        });

    }

    /**
     * Only XdSDK is asked to log out; nothing is sent to the union SDK here.
     */
    public void logout() {
        XdSDK.logout();
    }


    /**
     * XdSDK is not called; the union SDK is only told the user logged out.
     */
    public void switchAccount() {
        UnionChannelSDK.getInstance().onLogout();
    }

    /**
     * Every event is first given to the union SDK, both as a report and as its stored analytics
     * params. Types 1 and 5 stop there; all other types are also uploaded to XdSDK as a role
     * event.
     */
    public void report(UnionAnalyticsParams data) {
        // 联运的数据直接上报
        UnionChannelSDK.getInstance().report(data);

        UnionChannelSDK.getInstance().setYZXAnalyticsParams(data);

        // Type 2 maps to role creation and type 4 to level up. Type 3, and any type not returned
        // here, stays as role login; for example, type 7 is uploaded as ROLE_LOGIN.
        if (data.getType() == 1 || data.getType() == 5) {
            return;
        }

        // 默认按角色登录上报
        String event = AnalysisScene.ROLE_LOGIN.getKey();

        // 角色创建
        if(data.getType() == 2) {
            event = AnalysisScene.ROLE_REGIST.getKey();
        }

        // 角色登录
        if(data.getType() == 3) {
            event = AnalysisScene.ROLE_LOGIN.getKey();
        }

        // 角色升级
        if (data.getType() == 4) {
            event = AnalysisScene.ROLE_LEVEL_UP.getKey();
        }

        // Level, combat power and VIP level arrive as strings and go through Integer.parseInt. A
        // null or non-numeric value therefore throws NumberFormatException after the union SDK
        // already has the data. The role class is always the same fixed text.
        AnalysisData analysisData = new AnalysisData(event);
        analysisData.setZoneId(data.getServerId());
        analysisData.setRoleId(data.getRoleId());
        analysisData.setRoleName(data.getRoleName());
        analysisData.setRoleClass("无职业");
        analysisData.setRoleLevel(Integer.parseInt(data.getRoleLevel()));
        analysisData.setRoleComat(Integer.parseInt(data.getRoleFight()));
        analysisData.setRoleVipLevel(Integer.parseInt(data.getRoleVipLevel()));
        XdSDK.uploadData(analysisData);
    }

    /**
     * The game leaves through the union SDK's exit UI only when XdSDK calls onGameExit.
     */
    public void exit() {
        XdSDK.exitSDK(new XdExitListener() {
            @Override
            public void onGameExit() {
                UnionChannelSDK.getInstance().toExitWithUI();
            }
        });
    }

    /**
     * Third-party params are built as creq → {channelOpenID: open id from the union token}, and
     * the union SDK is asked to create the order. XdSDK payment starts only inside the order
     * callback, using the params that callback supplies.
     */
    public void purchase(UnionPurchaseParams payParams) {
        final Map<String, Object> thpParams = new WeakHashMap<>();
        final Map<String, Object> creqMap = new WeakHashMap<>();
        creqMap.put("channelOpenID", UnionChannelSDK.getInstance().getUnionTK().getCresBean().getChannelOpenId());
        thpParams.put("creq", creqMap);
        UnionChannelSDK.getInstance().onPayOrder(payParams, thpParams, new UnionPurchaseOrderCallback() {
            @Override
            public void order(UnionPurchaseParams payParams) {
                String productName = payParams.getGameProductName();
                String productId = payParams.getCResChannelProductCode();
                // The channel price must be an integer string; for example, "6.00" makes parseInt
                // throw, and XdSDK.pay is never reached.
                int productPrice = Integer.parseInt(payParams.getcResChannelProductPrice());
                XdPayParams params = XdPayParams.create(productId,productName, productPrice);
                // The union order code becomes XdSDK's CP order id and the extras its expand
                // field, which ties the XdSDK payment to the union order.
                params.setCpOrderId(payParams.getChannelResOrderCode());
                params.setCpExpand(payParams.getExtrasParams());
                XdSDK.pay(getActivity(), params, new XdPayListener() {
                    @Override
                    public void onSucceed() {
                    }

                    @Override
                    public void onFail(ErrorMsg errorMsg) {
                    }
                });
            }
        });
    }
}
