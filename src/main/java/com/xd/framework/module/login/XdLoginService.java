/*
 * Login service registered under LOGIN. Its init reports success at once. setLoginResult and
 * resetLoginResult each swap in a new XdLoginResult wrapper, which getLoginResult then hands out.
 */
package com.xd.framework.module.login;

import com.xd.framework.module.XdServiceType;
import com.xd.service.BaseService;
import com.xd.sdk.login.BaseLoginResult;

/**
 * Keeps the current login result; the empty one ("" and 0) until a login and after a logout.
 */
public class XdLoginService extends BaseService {
    private XdLoginResult loginResult = new XdLoginResult(new BaseLoginResult());

    public XdLoginService() {
        super(XdServiceType.LOGIN);
    }

    @Override
    protected void subInit() {
        // There is nothing to prepare, so init succeeds synchronously, before init returns.
        initSucceed();
    }

    @Override
    protected void subDestroy() {
    }

    public XdLoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(BaseLoginResult result) {
        // Wraps the given object without copying it, so later changes to that object show through
        // the returned XdLoginResult.
        loginResult = new XdLoginResult(result);
    }

    public void resetLoginResult() {
        loginResult = new XdLoginResult(new BaseLoginResult());
    }
}
