/*
 * Shows a consent dialog that cannot be cancelled with the back key. Its text has two clickable
 * ranges that open WebViewActivity with type 1 or 2, and its confirm and cancel views report to a
 * PermissionTipListener. showDialog stores the context and listener on the shared singleton,
 * builds the view with initContentView, then creates and shows the dialog. The click handlers
 * dismiss through the static dialog field, so showDialog must have set that field before any
 * button is pressed.
 */
package com.galdelor.core.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sdk.xd_privacy.common.WebViewActivity;
import com.xd.android.XResUtils;
import com.xd.android.dialog.CommonDialog;

public class PrivacyPolicyDialog {

    /**
     * Replaced on every showDialog call, so the button handlers always dismiss the most recently
     * created dialog.
     */
    public static Dialog dialog;

    private Context context;

    /**
     * The holder idiom creates the single instance when SingleHolder is first initialised, which
     * usually happens on the first call here, with no explicit locking.
     */
    public static PrivacyPolicyDialog getInstance() {
        return SingleHolder.instance;
    }

    public static class SingleHolder {
        public static final PrivacyPolicyDialog instance = new PrivacyPolicyDialog();
    }

    public void showDialog(Context context, PermissionTipListener permissionTipListener) {
        // Both fields are overwritten on each call, so the singleton keeps the last caller's
        // context and listener until the next call.
        this.context = context;
        this.permissionTipListener = permissionTipListener;
        //获取SDK布局
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        //加载XML布局文件
        View view = initContentView(context);
        // When no view comes back, no dialog is created and the listener is never called.
        if (view != null) {
            builder.setContentView(view);
            dialog = builder.creatEmptyBtnPortraitDialog();
            // The back key will not close the dialog, so the user closes it through the confirm or
            // cancel view, which also notify the listener.
            dialog.setCancelable(false);
            // The dialog was created on the line above, so this check normally passes.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private View initContentView(Context context) {
        // Layout and view IDs are looked up by resource name, so renaming the XML resources breaks
        // these lookups.
        View view = LayoutInflater.from(context).inflate(XResUtils.getLayoutID("galdelor_dialog_privacy_policy_tip", context), null);
        TextView textView = view.findViewById(XResUtils.getID("galdelor_textView_privacy_policy", context));
        String text = "阅读完整的《用户服务协议》和《隐私政策》了解详细内容。";
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan userSpa = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // Type 1 belongs to the first bracketed title in text, and type 2 to the second.
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The color is resolved again on every redraw, and removing the underline leaves
                // the color as the only link styling.
                int colorId = XResUtils.getColorID("galdelor_color_dialog_cancel_blue_nor", context);
                ds.setColor(ContextCompat.getColor(context, colorId));
                ds.setUnderlineText(false);
            }
        };
        // The offsets index into text. Characters 5..12 are 《用户服务协议》, brackets included. Any edit to
        // text means recounting both spans.
        spannableString.setSpan(userSpa, 5, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan privacySpa = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("type", 2);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                int colorId = XResUtils.getColorID("galdelor_color_dialog_cancel_blue_nor", context);
                ds.setColor(ContextCompat.getColor(context, colorId));
                ds.setUnderlineText(false);
            }
        };
        // Characters 14..19 are the second bracketed title, brackets included, so the exclusive
        // end is 20.
        spannableString.setSpan(privacySpa, 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        //设置超链接有效
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(XResUtils.getID("galdelor_textView_dialog_permission_confirm", context)).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Confirm calls the listener before dismissing, while cancel dismisses
                       // first; a listener that finishes its activity therefore runs while this
                       // dialog is still showing.
                       permissionTipListener.agreement();
                       dialog.dismiss();
                    }
                });
        view.findViewById(XResUtils.getID("galdelor_textView_dialog_permission_cancel", context))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        permissionTipListener.cancel();
                    }
                });
        return view;
    }

    /**
     * Package-private, so only callers in this package can supply a listener.
     */
    interface PermissionTipListener {
        void agreement();

        void cancel();
    }

    /**
     * Set by showDialog and read by the button handlers built in initContentView.
     */
    private PermissionTipListener permissionTipListener;
}
