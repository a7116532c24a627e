/*
 * Keeps one process-wide manager that builds the five CN SDK services, registers them in a shared
 * ServiceContext and folds their separate init results into a single answer for the game. After
 * init, lifecycle and activity-result calls from the host activity go to every service in list
 * order. Analytics uploads go to the GAME service, which is looked up in the context. Before init
 * the service list is empty, so lifecycle calls do nothing, while uploadData needs the context
 * that only init creates.
 */
package com.telsavan;

import android.content.Intent;

import com.xd.framework.XdInitListener;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.service.BaseService;
import com.xd.service.ServiceContext;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.login.LoginService;
import com.telsavan.module.pay.PayService;
import com.telsavan.open.CnSDKInitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the CN SDK's services, inits them and hands them the game's calls.
 */
public class CnSDKManager {

    private static CnSDKManager instance;

    /**
     * Created once and kept across init calls, so data stored in it survives a re-init.
     */
    private final CnSDKData cnSDKData = new CnSDKData();
    private ServiceContext serviceContext;
    /**
     * Rebuilt by each init; the lifecycle methods walk this list, so its order is the order in
     * which services hear each call.
     */
    private List<BaseService> services = new ArrayList<>();
    /**
     * Counts successes for the current init; onSucceed reaches the listener only when this equals
     * the number of services, 5.
     */
    private int initedCount;
    /**
     * Set by the first failure, so any later failure is dropped and a later success cannot report
     * onSucceed.
     */
    private boolean initFailed;

    private CnSDKManager() {
    }

    public static CnSDKManager get() {
        if (instance == null) {
            instance = new CnSDKManager();
        }
        return instance;
    }

    /**
     * Every service is in the context before any inits, and each is started in turn without
     * waiting for the one before: GAME answers only when the server's activation arrives, and it
     * then writes into FLOAT, whose own init must not run after that and clear it. The listener
     * hears onSucceed once all have succeeded, or onFail at the first failure.
     */
    public void init(final CnSDKInitListener listener) {
        // A fresh context on every init, so services from an earlier init can no longer be reached
        // through getServiceContext.
        serviceContext = new ServiceContext();
        services = new ArrayList<>();
        services.add(new CnSDKService(CnSDKServiceType.GAME));
        services.add(new LoginService(CnSDKServiceType.LOGIN));
        services.add(new PayService(CnSDKServiceType.PAY));
        services.add(new FloatService(CnSDKServiceType.FLOAT));
        services.add(new ViewService(CnSDKServiceType.VIEW));
        // All services are registered before the first init call, so a service can look up another
        // during its own init.
        for (BaseService service : services) {
            serviceContext.addService(service);
        }
        initedCount = 0;
        initFailed = false;
        for (BaseService service : services) {
            // Each service gets its own listener, but all the listeners share initedCount and
            // initFailed; for example, if LOGIN fails and the other four succeed, the count stops
            // at 4 and the game hears onFail once.
            service.init(serviceContext, new XdInitListener() {
                @Override
                public void onSucceed() {
                    initedCount++;
                    // Success is reported only when the count reaches the list size with no
                    // failure already recorded.
                    if (!initFailed && initedCount == services.size()) {
                        listener.onSucceed();
                    }
                }

                @Override
                public void onFail(ErrorMsg errorMsg) {
                    // Only the first failure is passed on, so the listener hears onFail at most
                    // once per init.
                    if (initFailed) {
                        return;
                    }
                    initFailed = true;
                    listener.onFail(errorMsg);
                }
            });
        }
    }

    public ServiceContext getServiceContext() {
        return serviceContext;
    }

    public CnSDKData getCnSDKData() {
        return cnSDKData;
    }

    /**
     * Looks up GAME by type and casts it to CnSDKService; a call before init fails because the
     * context is still null.
     */
    public void uploadData(AnalysisData analysisData) {
        ((CnSDKService) serviceContext.getService(CnSDKServiceType.GAME)).uploadData(analysisData);
    }

    /**
     * Forwards to every service in the order GAME, LOGIN, PAY, FLOAT, VIEW.
     */
    public void onStart() {
        for (BaseService service : services) {
            service.onStart();
        }
    }

    public void onRestart() {
        for (BaseService service : services) {
            service.onRestart();
        }
    }

    public void onResume() {
        for (BaseService service : services) {
            service.onResume();
        }
    }

    public void onPause() {
        for (BaseService service : services) {
            service.onPause();
        }
    }

    public void onStop() {
        for (BaseService service : services) {
            service.onStop();
        }
    }

    public void onNewIntent(Intent intent) {
        for (BaseService service : services) {
            service.onNewIntent(intent);
        }
    }

    /**
     * Every result goes to all services whatever its requestCode; no routing is done here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseService service : services) {
            service.onActivityResult(requestCode, resultCode, data);
        }
    }
}
