/*
 * Holds the SDK's server endpoint path templates and turns one into a full request URL on demand.
 * Each constant keeps a path with $-placeholders and a flag choosing the login host or the pay
 * host. getUrl reads that host and the app, channel and device ids from XdData, and reads uid,
 * session and token from the login service's current result. It fills the placeholders, logs the
 * path and prefixes the host. The templates themselves are never changed, so each call reflects
 * the login state at that moment.
 */
package com.telsavan.common;

import com.xd.XUtils;
import com.xd.framework.XdData;
import com.xd.framework.XdManager;
import com.xd.framework.module.XdServiceType;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.framework.module.login.XdLoginService;
import com.xd.log.XLog;

public enum UrlKey {

    /**
     * The third argument picks the host in getUrl: true prefixes getLoginUri(), false prefixes
     * getPayUri(); CHECK_ORDER uses the login host despite its /pay path.
     */
    ACTIVATE_PATH(1, "/api/$appid/$channelid/init", true),// 激活
    REGISTER_PATH(2, "/api/$appid/$channelid/regist", true),// 账号注册
    LOGIN_PATH(3, "/api/$appid/$channelid/login", true),// 账号登录
    QUICK_LOGIN_PATH(4, "/api/$appid/$channelid/quickLogin", true),// 快速创建账号并登录
    PHONE_LOGIN_PATH(5, "/api/$appid/$channelid/phoneRegLogin", true),// 手机创建账号登录
    SMS_LOGIN_PATH(6, "/api/$appid/$channelid/smsLogin", true),// 验证码登录
    SMS_REGISTER_PATH(7, "/api/$appid/$channelid/smsRegist", true),// 验证码注册
    SMS_BIND_PHONE_PATH(12, "/api/$appid/$channelid/noPwdSmsBindPhone", true),// 验证码绑定系统生成的账号
    IDENTITY_PATH(8, "/api/$appid/$channelid/identity", true),// 实名制
    BIND_PHONE_PATH(8, "/api/$appid/$channelid/noPwdBindPhone", true),// 账号未绑定手机
    TOKEN_PATH(9, "/api/token", true),// 获取token接口


    ROLE_SESSION(10, "/api/$appid/$channelid/session", true),// 创建session
    ROLE_REGIST(11, "/api/$appid/$channelid/chrRegist", true),// 创建角色
    ROLE_LOGIN(12, "/api/$appid/$channelid/chrLogin", true),// 角色登陆
    CHECK_ORDER(13, "/pay/$appid/$channelid/checkOrder", true),// 订单校验接口

    /**
     * From here on, false entries are prefixed with the pay URI; the float pages use $deviceid,
     * and ACCOUNT_PATH also uses $uid and $session.
     */
    CHECK_BADGE(10, "/h5Api/$appid/$channelid/checkBadge", false),// 是否有小红点校验接口
    SAVE_BADGE_LOG(10, "/h5Api/$appid/$channelid/saveBadgeLog", false),// 保存小红点校验日志接口


    ACCOUNT_PATH(10001, "/float/1.0/pp/user.html?appid=$appid&channelid=$channelid&deviceid=$deviceid&uid=$uid&session=$session", false),// 用户中心
    SERVICE_PATH(10002, "/float/1.0/customer-center.html?appid=$appid&channelid=$channelid&deviceid=$deviceid", false),// 客服中心
    FORGET_PASSWORD_PATH(10003, "/float/1.0/forget-password1.html?appid=$appid&channelid=$channelid&deviceid=$deviceid", false),// 忘记密码
    PROTOCOL_PATH(10004, "/float/1.0/protocol.html?appid=$appid&channelid=$channelid&deviceid=$deviceid", false),// 用户协议

    GET_AND_USER_COPON_PATH(10005, "/api/$appid/$channelid/getAndUserCoupon", true),// 领取并使用代金券
    AND_ACTIVITY(10006, "/api/$appid/$channelid/andActivity", true);// 活动

    private boolean noUseIP;

    private int id;

    private String urlPath;

    /**
     * Host selector read by getUrl: true means XdData.getLoginUri(), false means
     * XdData.getPayUri().
     */
    private boolean useLoginIP;

    /**
     * When true, getUrl drops the host and returns only the substituted path; the three-argument
     * constructor leaves it false.
     */
    private boolean isFullAddress;

    /**
     * Every constant above is built with this constructor.
     */
    private UrlKey(int id, String urlPath, boolean useLoginIP) {
        this.id = id;
        this.urlPath = urlPath;
        this.useLoginIP = useLoginIP;
    }

    private UrlKey(int id, String urlPath, boolean useLoginIP, boolean isFullAddress) {
        this.id = id;
        this.urlPath = urlPath;
        this.useLoginIP = useLoginIP;
        this.isFullAddress = isFullAddress;
    }

    /**
     * Example: LOGIN_PATH with app id "A" and channel id "C" gives path "/api/A/C/login", prefixed
     * by the login URI.
     */
    public String getUrl() {
        XdData xdData = XdManager.get().getXdData();
        String head = useLoginIP ? xdData.getLoginUri() : xdData.getPayUri();
        if (isFullAddress) {
            head = "";
        }
        // String.replace throws NullPointerException on a null replacement, even when the
        // placeholder is absent, so app id, channel id, device id, session and token must all be
        // non-null on every call.
        XdLoginResult loginResult = ((XdLoginService) XdManager.get().getServiceContext().getService(XdServiceType.LOGIN))
                .getLoginResult();
        // 占位符每次按当前登录信息替换，模板本身保持不变
        String path = urlPath.replace("$appid", xdData.getAppId())
                .replace("$channelid", xdData.getChannelId())
                .replace("$deviceid", xdData.getDeviceId())
                .replace("$uid", loginResult.getUid() + "")
                .replace("$session", loginResult.getSession())
                .replace("$token", loginResult.getToken());
        // Logs only the substituted path, without the host.
        XLog.d(this.getClass().getSimpleName(), "urlPath:" + path);
        // All paths begin with '/', so a head that ends in '/' gives a double slash.
        return XUtils.format("{0}{1}", head, path);
    }
}
