package com.telsavan.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.login.LoginService;

/**
 * Counts down on the send-code button. What is left is kept in LoginService, so a screen opened
 * again resumes the countdown; the button can't send again until it ends.
 */
public class TimerUtil extends CountDownTimer {

    private final TextView textView;

    public TimerUtil(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        getLoginService().setSendCodeMillisInFuture(millisUntilFinished);
        textView.setClickable(false);
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        getLoginService().setSendCodeMillisInFuture(0);
        textView.setClickable(true);
        textView.setText("获取验证码");
    }

    private LoginService getLoginService() {
        return (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
    }
}
