/*
 * Base for the SDK's login-flow fragments. onCreateView takes the resource helper, lets the
 * subclass inflate its layout through getView, then calls initView, which binds the shared close
 * button, title and loading dialog. Input rows are built from one reusable layout whose icon,
 * label and edit text are found by tag, and the get*EditText helpers set that row up for an
 * account, password, code, ID number or phone. Validators show a toast and return false on the
 * first rule broken. Row builders add a code button, dropdown or show-password toggle, startTimer
 * runs the resend countdown, and showAlert handles the special codes 215 and 216.
 */
package com.telsavan.legacy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sagegame.util.CheckString;
import com.sagegame.util.DialogUtil;
import com.sagegame.util.Res;
import com.sagegame.util.SdkUtil;
import com.xd.android.IDialogBtnInfo;
import com.xd.android.XAndroidUtils;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.loginsdk.Setting;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.legacy.view.DropdownView;
import com.telsavan.module.login.LoginService;
import com.telsavan.util.TimerUtil;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    /**
     * Set at the start of onCreateView; every helper that resolves ids or drawables by name needs
     * it, so none may run before onCreateView.
     */
    protected Res res;

    /**
     * Built in initView; subclasses show it before a request and dismiss it in every callback.
     */
    protected Dialog loading = null;

    protected Button backButton;

    protected TextView title;


    /**
     * When true, the input helpers hide the row's icon instead of setting its drawable; it is
     * false unless a subclass changes it.
     */
    protected boolean sgameTag = false;

    /**
     * 下拉框
     */
    protected DropdownView drop = null;

    /**
     * res must be set before getView and initView, since both resolve resources through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        res = SdkUtil.getInstance().getRes();
        View view = getView(inflater, container);
        initView(view);
        return view;
    }

    /**
     * Returns null here, so a subclass must override it; otherwise initView's findViewById calls
     * fail on the null view.
     */
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * The layout must contain xdcn_close and xdcn_title, or backButton and title stay null and
     * subclasses fail when they use them.
     */
    protected void initView(View view) {
        backButton = view.findViewById(res.id("xdcn_close"));
        title = view.findViewById(res.id("xdcn_title"));

        loading = DialogUtil.createLoadingDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        if (drop != null) {
            drop.closePopWindow();
            drop = null;
        }
        super.onDestroy();
    }

    /**
     * getActivity() is null once the fragment is detached, so late callbacks are silently dropped
     * instead of crashing.
     */
    protected void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(action);
    }

    /**
     * Codes 215 and 216 replace the title with the health-play notice; only 215 also logs out when
     * the button is pressed.
     */
    protected void showAlert(String title, String message, final int code) {
        if (code == 215 || code == 216) {
            title = "健康游戏提示";
        }

        // Example: message "失败" with code 215 shows "失败(215)".
        String alterMsg = message + "(" + code + ")";
        XAndroidUtils.showDialog(getActivity(),
                alterMsg,
                false,
                new IDialogBtnInfo() {

                    @Override
                    public void onClick() {
                        if (code == 215) {
                            LoginService loginService = (LoginService) CnSDKManager
                                    .get().getServiceContext()
                                    .getService(CnSDKServiceType.LOGIN);
                            loginService.logout();
                        }
                    }

                    @Override
                    public String getDesc() {
                        return "确定";
                    }
                }, title);
    }

    /**
     * Every input helper expects the row to contain views tagged xdcn_icon, xdcn_textType and
     * xdcn_editText; findViewWithTag returns null if one is missing, which throws here. The
     * account variant shows an empty label and plain text input.
     */
    protected EditText getUserEditText(View view) {
        ImageView iconView = (ImageView) view.findViewWithTag("xdcn_icon");
        if (sgameTag) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(res.drawable("xdcn_ui_yonghu"));
        }

        TextView textType = (TextView) view.findViewWithTag("xdcn_textType");
        textType.setVisibility(View.VISIBLE);
        textType.setText("");

        EditText editText = (EditText) view.findViewWithTag("xdcn_editText");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHint("请输入账号");
        return editText;
    }

    /**
     * Hides the label and uses TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, the exact value
     * addViewPasswordBtn compares against when it toggles.
     */
    protected EditText getPasswordEditText(View view) {
        ImageView iconView = (ImageView) view.findViewWithTag("xdcn_icon");
        if (sgameTag) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(res.drawable("xdcn_ui_mima"));
        }
        TextView textType = (TextView) view.findViewWithTag("xdcn_textType");
        textType.setVisibility(View.GONE);
        textType.setText("");

        EditText editText = (EditText) view.findViewWithTag("xdcn_editText");
        editText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setHint("请输入密码");
        return editText;
    }

    /**
     * Uses the phone keypad so the numeric code is easy to type.
     */
    protected EditText getCodeEditText(View view) {
        ImageView iconView = (ImageView) view.findViewWithTag("xdcn_icon");
        if (sgameTag) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(res.drawable("xdcn_ui_yanzhengma"));
        }
        EditText editText = (EditText) view.findViewWithTag("xdcn_editText");
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint("输入验证码");
        TextView textType = (TextView) view.findViewWithTag("xdcn_textType");
        textType.setVisibility(View.VISIBLE);
        textType.setText("");
        return editText;
    }

    /**
     * Allows digits plus x and X, since the last character of a Chinese resident ID number can be
     * X; unlike the other helpers it leaves the label as it was.
     */
    protected EditText getIdentifyCodeEditText(View view) {
        ImageView iconView = (ImageView) view.findViewWithTag("xdcn_icon");
        if (sgameTag) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(res.drawable("xdcn_ui_yanzhengma"));
        }
        EditText editText = (EditText) view.findViewWithTag("xdcn_editText");
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint("输入身份证号码");
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
        return editText;
    }

    /**
     * Clears any existing text, so callers that prefill a number must set it after this call.
     */
    protected EditText getPhoneEditText(View view) {
        ImageView iconView = (ImageView) view.findViewWithTag("xdcn_icon");
        if (sgameTag) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(res.drawable("xdcn_phoneicon"));
        }
        EditText editText = (EditText) view.findViewWithTag("xdcn_editText");
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint("输入手机号");
        editText.setText("");

        return editText;
    }

    /**
     * Length is checked before content: a 10-character input shows the 11-digit toast; an
     * 11-character input with a letter shows the invalid-number toast. A null argument throws.
     */
    protected boolean isPhoneNumber(String number) {
        if (number.length() != 11) {
            showToast("请输入11位手机号码");
            return false;
        }

        boolean b = CheckString.isNumber(number);
        if (!b) {
            showToast("请输入有效的手机号码");
        }
        return b;
    }

    /**
     * Length must be 6 to 20 inclusive before the character check runs: "abc12" (5) fails,
     * "abc123" (6) passes the length checks, and 21 characters fails.
     */
    protected boolean isAccount(String account) {
        boolean b = account.length() < 6;
        if (b) {
            showToast("输入账号不能少于6个字符");
            return false;
        }
        b = account.length() > 20;
        if (b) {
            showToast("输入账号不能多于20个字符");
            return false;
        }
        b = CheckString.isAccount(account);
        if (!b) {
            showToast("请输入英文数字组成的账号");
            return false;
        }
        return true;
    }

    /**
     * Same 6-to-20 inclusive bounds as isAccount, then CheckString.isPassword decides which
     * characters are allowed.
     */
    protected boolean isPassword(String password) {
        boolean b = password.length() < 6;

        if (b) {
            showToast("输入密码不能少于6个字符");
            return false;
        }
        b = password.length() > 20;
        if (b) {
            showToast("输入密码不能多于20个字符");
            return false;
        }
        b = CheckString.isPassword(password);
        if (!b) {
            showToast("请输入英文数字组成的密码");
            return false;
        }
        return true;
    }

    /**
     * Exact, case-sensitive comparison; a null first argument throws.
     */
    protected boolean isSamePassword(String password, String repPassword) {
        if (!password.equals(repPassword)) {
            showToast("两次输入密码不正确，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * Exactly 4 characters, all digits: "123" fails on length, "12a4" fails on content.
     */
    protected boolean isCode(String code) {
        boolean b = code.length() != 4;
        if (b) {
            showToast("请输入4位验证码");
            return false;
        }
        b = CheckString.isNumber(code);
        if (!b) {
            showToast("请输入4位数字验证码");
            return false;
        }
        return true;
    }

    /**
     * Hides both the icon and the label of the row.
     */
    protected void hideIcon(View view) {
        ImageView imageView = (ImageView) view.findViewWithTag("xdcn_icon");
        imageView.setVisibility(View.GONE);
        TextView textType = (TextView) view.findViewWithTag("xdcn_textType");
        textType.setVisibility(View.GONE);
    }

    protected void doAccountLogin() {
        XdCnMainActivity.showLoginView();
    }

    /**
     * The button and the edit text both use width 0 with weights 1 and 1.5, so they split the
     * spare width of the row in that ratio. Margins are raw pixels and the text size is 13 sp. The
     * caller adds the click handler and passes the returned view to startTimer.
     */
    protected TextView addCodeBtn(LinearLayout layout, EditText editText) {
        LinearLayout.LayoutParams paramsCodeText = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT, 1.0f);
        paramsCodeText.gravity = Gravity.CENTER;
        paramsCodeText.topMargin = 2;
        paramsCodeText.leftMargin = 2;
        paramsCodeText.rightMargin = 2;
        paramsCodeText.bottomMargin = 2;

        TextView textCode = new TextView(getActivity());
        textCode.setLayoutParams(paramsCodeText);
        textCode.setText("获取验证码");
        textCode.setGravity(Gravity.CENTER);
        textCode.setTextColor(Setting.getTextColor());
        textCode.setBackgroundResource(res.drawable("xdcn_bg_white"));
        textCode.setTextSize(13);
        layout.addView(textCode);

        LinearLayout.LayoutParams paramsCode = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1.5f);
        paramsCode.gravity = Gravity.CENTER;
        paramsCode.setMargins(10, 0, 10, 0);
        editText.setLayoutParams(paramsCode);
        return textCode;
    }

    /**
     * Returns null and adds nothing when the list is empty, so callers must check the result. The
     * list is handed to the popup on every click, so later changes to it show the next time it
     * opens. The edit text is resized to weight 3 beside the 60-pixel button.
     */
    protected ImageButton addDropdownBtn(LinearLayout layout, final EditText edit,
                                         final ArrayList<String> list, DropdownView.OnClickDropdownViewListener onItemClick) {
        if (list.size() < 1) {
            return null;
        }
        LinearLayout.LayoutParams paramsDropdownBtn = new LinearLayout.LayoutParams(60,
                LayoutParams.WRAP_CONTENT, 0);
        paramsDropdownBtn.gravity = Gravity.CENTER_VERTICAL;
        paramsDropdownBtn.rightMargin = 15;

        ImageButton dropdownButton = new ImageButton(getActivity());
        dropdownButton.setLayoutParams(paramsDropdownBtn);
        dropdownButton.setImageResource(res.drawable("xdcn_dropdown"));
        dropdownButton.setBackgroundColor(Color.TRANSPARENT);
        drop = DropdownView.getInstance(getActivity());
        drop.setListener(onItemClick);

        dropdownButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drop.setDataList(list);
                drop.show(edit);
            }
        });
        drop.setNotCloseAtView(dropdownButton);
        layout.addView(dropdownButton);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(270,
                LayoutParams.WRAP_CONTENT, 3.0f);
        params.gravity = Gravity.CENTER;
        params.setMargins(10, 0, 10, 0);
        edit.setLayoutParams(params);
        return dropdownButton;
    }

    /**
     * Adds a 60-pixel eye button that switches the edit text between hidden and visible password,
     * and widens the edit text to weight 3.
     */
    protected ImageButton addViewPasswordBtn(LinearLayout layout, final EditText edit) {
        LinearLayout.LayoutParams paramsViewPassBtn = new LinearLayout.LayoutParams(60,
                LayoutParams.WRAP_CONTENT, 0);
        ImageButton imageButton = new ImageButton(getActivity());
        paramsViewPassBtn.rightMargin = 15;
        imageButton.setLayoutParams(paramsViewPassBtn);
        imageButton.setImageResource(res.drawable("xdcn_eye"));
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the whole input type; any other value, such as plain text, becomes a
                // hidden password on the first tap.
                if (edit.getInputType() == (InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    edit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    edit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end after the input type changes.
                edit.setSelection(edit.getText().length());
            }
        });
        layout.addView(imageButton);

        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(270,
                LayoutParams.WRAP_CONTENT, 3.0f);
        editParams.gravity = Gravity.CENTER;
        editParams.setMargins(10, 0, 10, 0);
        edit.setLayoutParams(editParams);
        return imageButton;
    }

    /**
     * Uses the service's remaining send-code time when it is non-zero, otherwise 60000 ms, ticking
     * every 1000 ms: with the default that is 60 ticks on textCode.
     */
    protected void startTimer(TextView textCode) {
        LoginService loginService = (LoginService) CnSDKManager.get().getServiceContext()
                .getService(CnSDKServiceType.LOGIN);
        long millisInFuture = 60000;
        if (loginService.getSendCodeMillisInFuture() != 0) {
            millisInFuture = loginService.getSendCodeMillisInFuture();
        }
        new TimerUtil(millisInFuture, 1000, textCode).start();
    }

    protected void showToast(final String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
