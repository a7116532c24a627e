/*
 * Activates the device at startup, forwards the game's analysis events to the server and keeps a
 * periodic role-session heartbeat running. subInit sends the activation request and reports
 * success or failure through initSucceed or initFail. uploadData passes every game event to
 * roleAnalysis, which records the latest uid and session and picks a request by the event's key. A
 * role login starts the heartbeat loop once and asks the server for badges; the result drives the
 * float view's red dot, and the badges are posted back when a web page is shown. The heartbeat
 * reports online time, and its reply can stop the loop and open the real-name view or, on error,
 * show a dialog that logs the player out.
 */
package com.telsavan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sagegame.util.SdkUtil;
import com.xd.XUtils;
import com.xd.android.IDialogBtnInfo;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.framework.XdInitListener;
import com.xd.framework.common.BaseRoleDTO;
import com.xd.http.HttpListener;
import com.xd.http.HttpResult;
import com.xd.http.HttpUtils;
import com.xd.loop.LoopUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.GameData;
import com.xd.sdk.SDKType;
import com.xd.sdk.XdExtraType;
import com.xd.service.BaseService;
import com.telsavan.common.UrlKey;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.module.activate.dto.ActivateDTO;
import com.telsavan.module.activate.dto.ActivateResultDTO;
import com.telsavan.module.analysis.dto.BaseRoleResultDTO;
import com.telsavan.module.analysis.dto.RoleLoginDTO;
import com.telsavan.module.analysis.dto.RoleRegistDTO;
import com.telsavan.module.analysis.dto.RoleSessionDTO;
import com.telsavan.module.analysis.dto.RoleSessionResultDTO;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.floatView.dto.CheckBadgeDTO;
import com.telsavan.module.floatView.dto.CheckBadgeResultDTO;
import com.telsavan.module.floatView.dto.SaveBadgeLogDTO;
import com.telsavan.module.login.LoginResult;
import com.telsavan.module.login.LoginService;

public class CnSDKService extends BaseService {

    /**
     * Created in subInit; every event updates it and every heartbeat sends it.
     */
    private GameData gameData;
    /**
     * Last non-empty uid seen in an event, or "" after subInit; sent with badge checks, badge
     * saves, role requests and heartbeats.
     */
    private String uid;
    /**
     * Session from the last event that carried one; while it is empty, doRoleSession sends
     * nothing.
     */
    private String session;
    /**
     * One request object created in subInit and reused by every heartbeat; doRoleSession sets its
     * fields and signs it again each time.
     */
    private RoleSessionDTO roleSessionDTO;
    /**
     * Minimum number of seconds between two heartbeats from the loop; with 60, a report at second
     * 1000 allows the next one at 1060.
     */
    private int FREQUENCY_TIME = 60;
    /**
     * Gates the heartbeat loop. It is set true when the loop starts and false when the server
     * reports identity 0; after that the loop still runs but sends nothing.
     */
    private boolean needRoleSession = false;
    /**
     * True while the activity is resumed; only then does a loop run add to onLineCount.
     */
    private boolean isOnline = false;
    /**
     * Badges from the last successful check, kept until a save posts them successfully.
     */
    Object[] badgeArr;
    /**
     * Second of the last loop heartbeat. It starts at 0, so on the first loop run the gap is far
     * above FREQUENCY_TIME and a report goes out at once. Heartbeats triggered by ROLE_SESSION
     * events do not update it.
     */
    private long lastRoleSessionTimeStamp;
    /**
     * Number of loop runs while online since the last successful heartbeat. A failed or skipped
     * report leaves it growing, so the next report carries the whole interval.
     */
    private int onLineCount;
    /**
     * Lets startLoopRoleSession register its loop only on the first role login. It is never reset,
     * so a loop stopped through needRoleSession is not started again.
     */
    private boolean hasStartLoopRoleSession = false;

    public CnSDKService(CnSDKServiceType cnSDKServiceType) {
        super(cnSDKServiceType);
    }

    /**
     * Sets uid and session to "" and creates gameData and the heartbeat DTO before sending
     * activation, because the callback and later events read these fields. Whether init succeeds
     * is decided by the activation reply, through initSucceed or initFail.
     */
    @Override
    protected void subInit() {
        Activity act = XAndroidManager.getIns().getCurrActivity();
        gameData = new GameData();
        roleSessionDTO = RoleSessionDTO.create();
        uid = "";
        session = "";
        activateDevice(new XdInitListener() {
            @Override
            public void onSucceed() {
                initSucceed();
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                initFail(errorMsg);
            }
        });

        // Runs with the current activity right after the activation request is issued; it does not
        // wait for the activation outcome.
        SdkUtil.getInstance().init(act);
    }


    /**
     * isOnline follows resume and pause, so time in the background is not added to onLineCount.
     * The other lifecycle hooks below do nothing.
     */
    @Override
    public void onResume() {
        isOnline = true;
    }

    @Override
    public void onPause() {
        isOnline = false;
    }


    /**
     * Updates gameData and then passes the event to roleAnalysis, which updates gameData a second
     * time with the same event before choosing a request.
     */
    public void uploadData(AnalysisData analysisData) {
        if (gameData != null) {
            gameData.updateGameData(analysisData);
        }
        roleAnalysis(analysisData);
    }

    public String getChannelId() {
        return getChannelIdByMeta();
    }

    public GameData getGameData() {
        return gameData;
    }

    /**
     * Reads the channel id from the manifest meta-data of the current activity's package on every
     * call.
     */
    private String getChannelIdByMeta() {
        String channelId = "";
        Activity act = XAndroidManager.getIns().getCurrActivity();
        try {
            ApplicationInfo appInfo = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent, so a missing entry gives "0"; "" is
            // returned only when the package lookup fails.
            channelId = "" + appInfo.metaData.getInt("xdcnChannelId");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void subDestroy() {
    }


    @Override
    public void onRestart() {
    }

    private void activateDevice(XdInitListener listener) {
        // Timestamp in whole seconds as a string; for example, 12345678 ms becomes "12345".
        String currentTimeStr = System.currentTimeMillis() / 1000 + "";
        Activity act = getActivity();
        String url = UrlKey.ACTIVATE_PATH.getUrl();
        //创建DTO
        ActivateDTO activateDTO = ActivateDTO.create();
        activateDTO.setBaseValue(act).setTimestamp(currentTimeStr).setSign();
        HttpUtils.getIns().postJson(url, XUtils.toJson(activateDTO), (httpResult) -> {
            // On failure the listener's onFail gets the server's code and message, so init fails.
            if (!httpResult.isSuccessful()) {
                log("请求失败");
                // The error tips are shown to the player before the listener is told of the
                // failure.
                XAndroidUtils.checkNon_200ErrorTips(act, httpResult.getCode(), httpResult.getMsg(), true);
                listener.onFail(ErrorMsg.create(httpResult.getCode(), httpResult.getMsg()));
            } else {
                log("请求成功:");
                // The stored device id is read back and written again only when it is non-empty.
                String sharedPreferencesDeviceId = XAndroidUtils.getSharedPreferencesDeviceId(act);
                if (XUtils.isNotEmpty(sharedPreferencesDeviceId)) {
                    log("更新sharedPreferencesDeviceId:" + sharedPreferencesDeviceId);
                    XAndroidUtils.setSharedPreferencesDeviceId(act, sharedPreferencesDeviceId);
                }

                ActivateResultDTO activateResultDTO = httpResult.getData();
                if (activateResultDTO != null) {
                    // Stores the server's newest version code; this is skipped when the response
                    // carries no data.
                    long newestVersionCode = activateResultDTO.getVersion_code();
                    log("更新后台最新版本号 强更逻辑 newestVersionCode:" + newestVersionCode);
                    XAndroidUtils.setNewestVersionCode(act, newestVersionCode);
                }

                log("activateResultDTO:" + XUtils.toJson(activateResultDTO));
                // Stores the activation result as JSON in the manager's SDK data as init data.
                CnSDKManager.get().getCnSDKData().setInitData(XUtils.toJson(activateResultDTO));

                if (activateResultDTO != null) {
                    String language = activateResultDTO.getLanguage_version();
                    String forgetPasswordUrl = activateResultDTO.getWv_forget();
                    String protocolUrl = activateResultDTO.getWv_protocol();
                    // Derived as true only for the value 1; here it is only logged.
                    boolean ad_callback = activateResultDTO.getAd_callback() == 1;
                    log("language:" + language);
                    log("foregePasswordUrl:" + forgetPasswordUrl);
                    log("protocolUrl:" + protocolUrl);
                    log("ad_callback:" + ad_callback);
                    // Passes the forget-password and protocol web URLs from this response to the
                    // float view; these setters run only when the response has data.
                    getFloatService().setForgetPasswordUrl(forgetPasswordUrl);
                    getFloatService().setProtocolUrl(protocolUrl);
                }

                // Called only on success, after everything above is stored, so initSucceed sees
                // the stored values.
                listener.onSucceed();
            }
        }, ActivateResultDTO.class);
    }

    /**
     * Each of these getters looks up a sibling service by type in the shared service context on
     * every call and casts the result.
     */
    private FloatService getFloatService() {
        return (FloatService) serviceContext.getService(CnSDKServiceType.FLOAT);
    }

    private LoginService getLoginService() {
        return (LoginService) serviceContext.getService(CnSDKServiceType.LOGIN);
    }

    private ViewService getViewService() {
        return (ViewService) serviceContext.getService(CnSDKServiceType.VIEW);
    }

    private void roleAnalysis(AnalysisData analysisData) {
        String url = "";
        String currentTimeStr = System.currentTimeMillis() / 1000 + "";
        Activity act = getActivity();

        BaseRoleDTO baseRoleDTO = null;
        //更新游戏数据
        if (gameData != null) {
            gameData.updateGameData(analysisData);
        }
        // uid is kept when the extra is empty, so later events without a uid still use the last
        // known one. Session is overwritten on every event that carries one.
        String uid = (String) analysisData.getXdExtra(XdExtraType.UID.getName());
        if (XUtils.isNotEmpty(uid)) {
            this.uid = uid;
        }
        // Replaced on every event from the game (XdManager adds it, "" when logged out), unlike
        // uid, which keeps its last non-empty value. The SDK's own SHOW_WEB_ACTIVITY carries none,
        // and "null" would then go to the server as the session.
        Object session = analysisData.getXdExtra(XdExtraType.SESSION.getName());
        if (session != null) {
            this.session = String.valueOf(session);
        }
        // The key selects one of four paths. Register and login post a signed role DTO.
        // ROLE_SESSION sends an immediate heartbeat and returns. SHOW_WEB_ACTIVITY saves pending
        // badges. Any other key sends nothing.
        if (AnalysisScene.ROLE_REGIST.getKey().equals(analysisData.getKey())) {
            url = UrlKey.ROLE_REGIST.getUrl();
            baseRoleDTO = RoleRegistDTO.create();

            baseRoleDTO.setUid(this.uid);
            baseRoleDTO.update(analysisData).setBaseValue(act).setTimestamp(currentTimeStr).setSign();
        } else if (AnalysisScene.ROLE_LOGIN.getKey().equals(analysisData.getKey())) {
            url = UrlKey.ROLE_LOGIN.getUrl();
            baseRoleDTO = RoleLoginDTO.create();
            baseRoleDTO.setUid(this.uid);
            baseRoleDTO.update(analysisData).setBaseValue(act).setTimestamp(currentTimeStr).setSign();

            // Starts the heartbeat loop only on the first login, but checks badges on every login,
            // so the red dot is refreshed each time.
            startLoopRoleSession();
            doCheckBadge();
        } else if (AnalysisScene.ROLE_SESSION.getKey().equals(analysisData.getKey())) {
            // Uses the current second and does not touch lastRoleSessionTimeStamp, so the loop may
            // report again soon after.
            doRoleSession(System.currentTimeMillis() / 1000);
            return;
        }else if (AnalysisScene.SHOW_WEB_ACTIVITY.getKey().equals(analysisData.getKey())) {
            // After the badge save, baseRoleDTO is still null, so the check below returns without
            // another request.
            doSaveBadge();
        }

        if (baseRoleDTO == null) {
            return;
        }

        // The reply only affects logging; on success with ad_callback set, a register event logs
        // the uid and device mark.
        HttpUtils.getIns().postJson(url, XUtils.toJson(baseRoleDTO), new HttpListener<BaseRoleResultDTO>() {
            @Override
            public void onFinishRequest(HttpResult<BaseRoleResultDTO> httpResult) {
                if (!httpResult.isSuccessful()) {
                    log("请求失败");
                } else {
                    log("请求成功:");
                    BaseRoleResultDTO baseRoleResultDTO = httpResult.getData();
                    boolean adCallback = baseRoleResultDTO.getAd_callback();
                    if (adCallback) {
                        if (AnalysisScene.ROLE_REGIST.getKey().equals(analysisData.getKey())) {
                            log("create_role_success:userid=" + getUid() + ",deviceid=" + XAndroidUtils.getDeviceMark(getActivity()));
                        }
                    }
                }
            }
        }, BaseRoleResultDTO.class);
    }

    /**
     * Adds a LoopUtils task with the arguments 1000L and true. Each run counts online time and
     * sends a heartbeat once FREQUENCY_TIME seconds have passed since the last loop report.
     */
    private void startLoopRoleSession() {
        if(hasStartLoopRoleSession){
            return;
        }
        hasStartLoopRoleSession = true;

        needRoleSession = true;
        // Set here so counting starts at once, even if no resume has happened since subInit.
        isOnline = true;
        onLineCount = 0;
        LoopUtils.addLoop(new Runnable() {
            @Override
            public void run() {
                if (!needRoleSession) {
                    return;
                }
                if (isOnline) {
                    onLineCount += 1;
                }
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                // Example: with the last report at second 500, a run at 559 gives 59 and skips; a
                // run at 560 gives 60, moves the mark to 560 and reports.
                if ((currentTimeStamp - lastRoleSessionTimeStamp) >= FREQUENCY_TIME) {
                    lastRoleSessionTimeStamp = currentTimeStamp;
                    log("setOnline_time");
                    doRoleSession(currentTimeStamp);
                }
            }
        }, 1000L, true);

    }

    /**
     * Posts the pending badges as a JSON string together with the current uid; nothing is sent
     * when badgeArr is empty.
     */
    private void doSaveBadge() {
        log("doSaveBadge:"+badgeArr);
        if (XUtils.isEmpty(badgeArr)) {
            log("badgeArr isEmpty, skip doSaveBadge!");
            return;
        }
        Activity act = XAndroidManager.getIns().getCurrActivity();
        String url = UrlKey.SAVE_BADGE_LOG.getUrl();
        String currentTimeStr = System.currentTimeMillis() / 1000 + "";
        String badgeArrStr = XUtils.toJson(badgeArr);

        log("doSaveBadge uid:"+uid);
        log("doSaveBadge badgeArrStr:"+badgeArrStr);
        SaveBadgeLogDTO saveBadgeLogDTO = SaveBadgeLogDTO.create();
        saveBadgeLogDTO.setUid(uid);
        saveBadgeLogDTO.setBadgeArr(badgeArrStr);
        saveBadgeLogDTO.setBaseValue(act).setTimestamp(currentTimeStr).setSign();
        HttpUtils.getIns().postJson(url, XUtils.toJson(saveBadgeLogDTO), new HttpListener<Object>() {
            @Override
            public void onFinishRequest(HttpResult<Object> httpResult) {
                if (!httpResult.isSuccessful()) {
                    log("请求失败");
                } else {
                    log("请求成功:");
                    // Cleared only on success so the same badges are not posted twice; after a
                    // failure they are kept for the next web page shown.
                    badgeArr = null;
                }
            }
        }, Object.class);
    }

    /**
     * Called on each role login. The reply replaces badgeArr and sets the red dot, which is turned
     * off when the request fails.
     */
    private void doCheckBadge() {
        log("doCheckBadge");
        Activity act = XAndroidManager.getIns().getCurrActivity();
        String url = UrlKey.CHECK_BADGE.getUrl();
        String currentTimeStr = System.currentTimeMillis() / 1000 + "";
        CheckBadgeDTO checkBadgeDTO = CheckBadgeDTO.create();

        log("doCheckBadge uid:"+uid);
        checkBadgeDTO.setUid(uid);
        checkBadgeDTO.setBaseValue(act).setTimestamp(currentTimeStr).setSign();
        HttpUtils.getIns().postJson(url, XUtils.toJson(checkBadgeDTO), new HttpListener<CheckBadgeResultDTO>() {
            @Override
            public void onFinishRequest(HttpResult<CheckBadgeResultDTO> httpResult) {
                if (!httpResult.isSuccessful()) {
                    log("请求失败");
                    getFloatService().setShowReddot(false);
                } else {
                    log("请求成功:");
                    CheckBadgeResultDTO checkBadgeResultDTO = httpResult.getData();
                    badgeArr = checkBadgeResultDTO.getBadgeArr();
                    if (XUtils.isNotEmpty(badgeArr)) {
                        log("badgeArr:"+badgeArr);
                        getFloatService().setShowReddot(true);
                    } else {
                        getFloatService().setShowReddot(false);
                    }
                }
                // Shows the float view after the red dot is set, on both success and failure,
                // using whatever activity is current when the reply arrives.
                getFloatService().showFloat(XAndroidManager.getIns().getCurrActivity());
            }
        }, CheckBadgeResultDTO.class);
    }

    /**
     * The view and login services are fetched before the session check because the callback uses
     * them later. Nothing is sent while session is empty, for example after a logout event that
     * carried "".
     */
    private void doRoleSession(long currentTimeStamp) {
        ViewService viewService = getViewService();
        LoginResult loginResult = getLoginService().getLoginResult();
        if (XUtils.isEmpty(session)) {
            return;
        }
        // online_time is the loop count since the last successful report; the DTO is signed last,
        // with the given second as its timestamp.
        roleSessionDTO.setOnline_time(onLineCount).setSession(session).setUid(uid).update(gameData).setBaseValue(getActivity()).setTimestamp(currentTimeStamp + "").setSign();

        HttpUtils.getIns().postJson(UrlKey.ROLE_SESSION.getUrl(), XUtils.toJson(roleSessionDTO), new HttpListener<RoleSessionResultDTO>() {
            @Override
            public void onFinishRequest(HttpResult<RoleSessionResultDTO> httpResult) {
                if (!httpResult.isSuccessful()) {
                    log("请求失败");
                    // On failure onLineCount is kept, and the error code decides whether a dialog
                    // is shown.
                    checkSessionTips(ErrorMsg.create(httpResult.getCode(), httpResult.getMsg()));
                } else {
                    log("请求成功:");
                    //清空onLineCount60s内的在线时间
                    onLineCount = 0;
                    RoleSessionResultDTO roleSessionResultDTO = httpResult.getData();
                    if (roleSessionResultDTO != null) {
                        int identity = roleSessionResultDTO.getIdentity();
                        String session = roleSessionResultDTO.getSession();
                        log("identity:" + roleSessionResultDTO.getIdentity());
                        log("session:" + (XUtils.isNotEmpty(session) ? "***" : session));
                        // Writes the server's identity and session into the login result;
                        // this.session is not changed, so the next heartbeat still sends the
                        // event's session.
                        loginResult.setIdentity(identity).setSession(session);
                        // Identity 0 stops further loop heartbeats by clearing needRoleSession and
                        // opens the real-name view; any other value leaves the loop running.
                        boolean isMinor = identity == 0;
                        if (isMinor) {
                            needRoleSession = false;
                            viewService.showRealNameView();
                        }
                    }
                }
            }
        }, RoleSessionResultDTO.class);
    }

    /**
     * Shows a dialog only for codes 215, 216 and 206; its button logs the player out for 215 and
     * 206 and just closes for 216. Code 215 shows nothing when the last login type matches the one
     * checked below.
     */
    private void checkSessionTips(ErrorMsg errorMsg) {
        int code = errorMsg.getCode();
        SDKType curLoginSdkType = XAndroidUtils.getLastLogintype(getActivity());

        log("checkSessionTips code:" + code);
        log("checkSessionTips curLoginSdkType:" + curLoginSdkType);

        if (code == 215 && curLoginSdkType.equals(SDKType.TAPTAP)) {
            log("================");
            log("================");
            log("code == 215 && curLoginSdkType TAPTAP skip checkSessionTips!!");
            log("================");
            log("================");
            return;
        }

        String msg = errorMsg.getMsg();
        // Codes 215 and 216 get a different title from 206.
        String title = (code == 215 || code == 216) ? "健康游戏提示" : "提示";
        if (code == 215 || code == 216 || code == 206) {
            XAndroidUtils.showDialog(getActivity(), msg, false, new IDialogBtnInfo() {
                @Override
                public String getDesc() {
                    return "确定";
                }

                @Override
                public void onClick() {
                    if (code == 215 || code == 206) {
                        getLoginService().logout();
                    }
                }
            }, title);
        }
    }

    /**
     * Returns "" until an event carries a non-empty uid, and after that the latest such uid.
     */
    public String getUid() {
        return uid;
    }
}
