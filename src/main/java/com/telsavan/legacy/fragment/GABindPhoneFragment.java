/*
 * Bind-phone screen. It reuses the base input helpers for a phone row, prefilled with the last
 * login phone, and a code row with a get-code button. The button checks the number, records it on
 * LoginService and requests a code, then starts the countdown when the send succeeds. If the
 * service still reports time left from an earlier send, the screen resumes the countdown and
 * restores that number. Submit checks the phone and the code, then calls bindPhone behind the
 * loading dialog. Back returns to the login view, and the close button closes the whole activity
 * through ViewService.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sagegame.util.AccountInfo;
import com.sagegame.util.SdkUtil;
import com.xd.XUtils;
import com.xd.result.ErrorMsg;
import com.telsavan.CnSDKManager;
import com.telsavan.SendCodeListener;
import com.telsavan.core.CnListener;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.login.LoginService;

import java.util.Collections;

public class GABindPhoneFragment extends BaseFragment {

    /**
     * Phone number last read from the input, written both by the get-code click and by
     * doBindPhone.
     */
    private String number;

    /**
     * Reassigned to the code row's layout before addCodeBtn, so the code button is added to that
     * row.
     */
    private LinearLayout layout;

    private Button confirm;
    private Button close;

    private EditText phoneEditText;
    private EditText codeEditText;

    private AccountInfo accountInfo;

    private LoginService loginService;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(SdkUtil.getInstance().getRes().layout("xdcn_fragment_bindphone"), container, false);
    }

    @Override
    protected void initView(View view) {
        loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
        super.initView(view);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XdCnMainActivity.showLoginView();
            }
        });
        title.setText("绑定手机");
        accountInfo = SdkUtil.getInstance().getAccountInfo();

        View phoneView = view.findViewById(res.id("xdcn_phoneView"));
        // Called on the fragment's root view, so it sets up whichever view tagged xdcn_editText it
        // finds first. It also clears the text, which is why the last login phone is set after it.
        phoneEditText = getPhoneEditText(view);
        layout = (LinearLayout) phoneView.findViewWithTag("xdcn_layout");
        phoneEditText.setText(accountInfo.loadLastLoginPhone());

        // Reverses, in place, the list that getPhoneOrder returns.
        Collections.reverse(accountInfo.getPhoneOrder());

        View codeView = view.findViewById(res.id("xdcn_codeView"));
        if(sgameTag){
            codeView.setBackgroundResource(res.drawable("xdcn_bg_gray_rounded"));
        }
        layout = (LinearLayout) codeView.findViewWithTag("xdcn_layout");
        codeEditText = getCodeEditText(codeView);
        final TextView codeButton = addCodeBtn(layout, codeEditText);
        codeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                number = phoneEditText.getText().toString();
                if (!isPhoneNumber(number)) {
                    return;
                }
                // Disabled until the send request answers, so repeated taps cannot send more than
                // one request; both callbacks enable it again.
                codeButton.setClickable(false);
                // 设置发送验证码的手机号
                loginService.setSendCodePhoneNumber(number);
                // 发送绑定手机验证码
                loginService.sendCodeForBindPhone(number, new SendCodeListener() {

                    @Override
                    public void onSucceed() {
                        startTimer(codeButton);
                        codeButton.setClickable(true);
                    }

                    @Override
                    public void onFail(ErrorMsg errorMsg) {
                        // Passes the server code through, so code 215 logs out when the alert is
                        // confirmed.
                        showAlert("获取验证码失败", errorMsg.getMsg(), errorMsg.getCode());
                        codeButton.setClickable(true);
                    }
                });
            }
        });

        // 如果发送时间不为零，说明上次验证码已发送
        if (loginService.getSendCodeMillisInFuture() != 0) {
            // Resumes the countdown from the service's remaining time. A stored non-empty number
            // replaces the last login phone set above.
            startTimer(codeButton);
            String phoneNumber = loginService.getSendCodePhoneNumber();
            if (XUtils.isNotEmpty(phoneNumber)) {
                phoneEditText.setText(phoneNumber);
            }
        }

        confirm = view.findViewById(res.id("xdcn_greenBtn"));
        confirm.setText("提交");
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doBindPhone();
            }
        });

        // Unlike the back button, which returns to the login view, this closes the whole host
        // activity.
        close = view.findViewById(res.id("xdcn_x"));
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getViewService().closeActivity();
            }
        });
    }

    /**
     * Checks the phone first, then the code, and stops at the first failure with its toast. The
     * loading dialog is dismissed in both callbacks; on success nothing else happens here.
     */
    private void doBindPhone() {
        number = phoneEditText.getText().toString();
        if (!isPhoneNumber(number)) {
            return;
        }
        final String code = codeEditText.getText().toString();
        if (!isCode(code)) {
            return;
        }
        loading.show();
        LoginService loginService = (LoginService) CnSDKManager.get()
                .getServiceContext()
                .getService(CnSDKServiceType.LOGIN);
        loginService.bindPhone(number, code, new CnListener() {

            @Override
            public void onSucceed() {
                loading.dismiss();
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                loading.dismiss();
                showAlert("实名认证失败", errorMsg.getMsg(), errorMsg.getCode());
            }
        });
    }

    /**
     * Looked up from the SDK service context on each close click.
     */
    private ViewService getViewService() {
        return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
    }
}
