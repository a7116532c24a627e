/*
 * Starts an in-app payment, then polls the server until each order is confirmed or given up. pay
 * checks the amount and uid, records the order id in orderIdMap with zero failures, builds the pay
 * page URL and opens InfoActivity. A loop begun in subInit calls checkCallback every 60 seconds,
 * which sends one check request per recorded order. Each answer goes to the shared payListener and
 * either removes the order or schedules a retry. The counter checking, guarded by lock, stops a
 * new round from starting while any order of the last one is unresolved.
 */
package com.telsavan.module.pay;

import android.content.Intent;
import android.widget.Toast;

import com.xd.XUtils;
import com.xd.http.HttpListener;
import com.xd.http.HttpResult;
import com.xd.http.HttpUtils;
import com.xd.loop.LoopUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.service.BaseService;
import com.telsavan.CnSDKService;
import com.telsavan.common.UrlKey;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.loginsdk.InfoActivity;
import com.telsavan.module.login.LoginService;
import com.telsavan.module.pay.dto.CheckOrderDTO;
import com.telsavan.module.pay.dto.CheckOrderResultDTO;
import com.telsavan.module.pay.dto.PayViewDTO;

import java.util.concurrent.ConcurrentHashMap;

public final class PayService extends BaseService {
    String payViewUrl;
    /**
     * Maps each pending order id to how many of its checks have failed; an order leaves the map on
     * success or after too many failures.
     */
    private ConcurrentHashMap<String, Integer> orderIdMap;
    private Object lock;
    /** Stops the one-minute check loop that subInit starts. */
    private Runnable stopCheckLoop;
    /**
     * Because the failure count is raised and then compared, an order is checked at most five
     * times in all before it is dropped.
     */
    private final int ORDERID_MAX_RETRY_TIMES = 5;
    private final int ORDERID_INTERVAL_TIMES = 10000;
    /**
     * Number of orders from the current round still waiting for a final answer; checkCallback
     * starts no new round while it is above 0.
     */
    private int checking = 0;

    /**
     * One listener serves all pending orders. Each pay call replaces it, so results for earlier
     * orders go to the listener of the latest caller.
     */
    PayListener payListener;

    public PayService(CnSDKServiceType serviceType) {
        super(serviceType);
    }

    @Override
    protected void subInit() {
        payViewUrl = "";
        orderIdMap = new ConcurrentHashMap<>();
        checking = 0;
        lock = new Object();
        stopCheckLoop = LoopUtils.addLoop(new Runnable() {
            @Override
            public void run() {
                checkCallback();
            }
        }, 60000);
        initSucceed();
    }

    @Override
    protected void subDestroy() {
        stopCheckLoop.run();
        payViewUrl="";
        orderIdMap.clear();
        checking = 0;
        // After destroy the lock is null, and synchronizing on it throws. The check loop is
        // stopped, and answers and retries for the cleared orders are dropped.
        lock = null;
        payListener = null;
    }

    public String getPayViewUrl() {
        return payViewUrl;
    }

    public void pay(SDKPayParams params, PayListener payListener) {
        log("pay!");
        this.payListener = payListener;

        String uid = getCnSDKService().getUid();
        // These checks run before anything is recorded, so a rejected payment leaves orderIdMap
        // untouched and is never polled.
        if (params.getMoney() <= 0) {
            Toast.makeText(getActivity(), "支付金额为0", Toast.LENGTH_SHORT).show();
            payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
            return;
        }
        if (XUtils.isEmpty(uid)) {
            Toast.makeText(getActivity(), "uid为null", Toast.LENGTH_SHORT).show();
            payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
            return;
        }

        String orderId = params.getOrderId();
        // The order is registered with zero failures before the page opens, so polling covers it
        // whatever the page does. ConcurrentHashMap rejects a null id with NullPointerException.
        orderIdMap.put(orderId, 0);

        String payViewBaseUrl = params.getPayViewBaseUrl();
        //计算参数
        PayViewDTO dto = PayViewDTO.create(params.getMoney(), params.getProductName());
        dto.setCpTransOrder_id(params.getCpOrderId())
                .setCp_expand(params.getCpExpand());
        dto.setOrderid(orderId);
        dto.setUid(getCnSDKService().getUid());

        //游戏数据
        dto.update(getCnSDKService().getGameData());

        // The timestamp is in whole seconds; for example, 1700000000123 ms becomes "1700000000".
        dto.setBaseValue(getActivity())
                .setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        // The page URL is kept in payViewUrl for getPayViewUrl; the intent below carries no
        // extras.
        payViewUrl = XUtils.getUrlWithParams(payViewBaseUrl, dto);

        log("开始打开支付界面:" + payViewUrl);
        Intent intent = new Intent();
        intent.setClass(getActivity(), InfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);

    }


    public void checkCallback() {
        //如果正在查询订单或者没有需要查询的订单，则直接退出
        synchronized (lock) {
            // A positive count means orders from an earlier round are still being checked or are
            // waiting for a retry, so this tick is skipped.
            if (checking > 0) {
                log("正在检查订单：" + checking);
                return;
            }
            if (orderIdMap.size() <= 0) {
                log("没有需要检查的订单！");
                return;
            }
            // This line is reached only with checking at 0 or below, so it restarts the count from
            // zero for the new round.
            checking = 0;
            //先复制一份订单号出来，用这个去遍历
            String[] keys = orderIdMap.keySet().toArray(new String[]{});
            // requestCheckCallback is called while lock is held. Java monitors are reentrant, so
            // its own synchronized block on the same lock does not block. For example, three
            // orders raise checking to 3.
            for (final String orderId : keys) {
                checking++;
                log("检查订单：" + orderId);
                requestCheckCallback(orderId);
            }
        }
    }

    private void requestCheckCallback(final String orderId) {
        // Early exits here must lower checking themselves, because no answer will arrive to do it.
        synchronized (lock) {
            if (payListener == null) {
                log("payListener为空!");
                --checking;
                return;
            }
            if (XUtils.isEmpty(orderId)) {
                log("orderId为空!");
                payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                --checking;
                return;
            }
        }

        CheckOrderDTO dto = CheckOrderDTO.create(orderId);

        dto.setUid(getCnSDKService().getUid());
        dto.update(getCnSDKService().getGameData());

        dto.setBaseValue(getActivity())
                .setTimestamp(String.valueOf(System.currentTimeMillis() / 1000))
                .setSign();

        String url = UrlKey.CHECK_ORDER.getUrl();
        HttpUtils.getIns().postJson(url, XUtils.toJson(dto), new HttpListener<CheckOrderResultDTO>() {
            @Override
            public void onFinishRequest(HttpResult<CheckOrderResultDTO> result) {
                // The service was destroyed (and maybe initialised again) while this request was
                // in flight: the order is no longer pending, so the answer is dropped.
                if (!orderIdMap.containsKey(orderId)) {
                    return;
                }
                // Each failed check reports onFail at once, even when a retry follows, so one
                // order can give several onFail calls.
                boolean succeed;
                if (!result.isSuccessful()) {
                    log("!result.isSuccessful!");
                    payListener.onFail(ErrorMsg.create(result.getCode(), result.getMsg()));
                    succeed = false;
                } else {
                    CheckOrderResultDTO data = result.getData();
                    log("check result:" + XUtils.toJson(data));
                    log("check ad_callback:" + data.getAd_callback());
                    // Only a result of 1 counts as paid, and the money and ad_callback from the
                    // answer are passed on unchanged.
                    if (data.getResult()) {
                        log("订单【" + orderId + "】充值成功！");
                        int ad_callback = data.getAd_callback();
                        int money = data.getMoney();
                        log("ad_callback:" + ad_callback);
                        log("money:" + money);
                        payListener.onSucceedWithAdCallback(ad_callback,money);
                        succeed = true;
                    } else {
                        log("!result.isSuccessful!");
                        payListener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_FAIL));
                        succeed = false;
                    }
                }
                synchronized (lock) {
                    if (succeed) {
                        orderIdMap.remove(orderId);
                        --checking;
                    } else {
                        // For example, the first failure stores 1 and schedules a retry. The fifth
                        // failure stores 5, which is not below 5, so the order is removed.
                        int retryTimes = orderIdMap.get(orderId) + 1;
                        orderIdMap.put(orderId, retryTimes);
                        boolean checkAgain = retryTimes < ORDERID_MAX_RETRY_TIMES;
                        if (!checkAgain) {
                            log("重试了多次仍然失败，放弃查询订单:" + orderId);
                            orderIdMap.remove(orderId);
                            --checking;
                        } else {
                            log(ORDERID_INTERVAL_TIMES + "毫秒后重新查询订单:" + orderId);
                            // When the retry fires it checks the map again, so an order removed in
                            // the meantime, for example by subDestroy, is not queried again.
                            LoopUtils.addLoop(new Runnable() {
                                @Override
                                public void run() {
                                    if (orderIdMap.containsKey(orderId)) {
                                        requestCheckCallback(orderId);
                                    }
                                }
                            }, ORDERID_INTERVAL_TIMES, 1);
                        }
                    }
                }
            }
        }, CheckOrderResultDTO.class);
    }


    private CnSDKService getCnSDKService() {
        return (CnSDKService) serviceContext.getService(CnSDKServiceType.GAME);
    }

    private LoginService getLoginService() {
        return (LoginService) serviceContext.getService(CnSDKServiceType.LOGIN);
    }
    
}
