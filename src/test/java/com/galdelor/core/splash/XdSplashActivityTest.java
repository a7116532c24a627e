/*
 * Checks the launcher's privacy flow under Robolectric. On a first launch a dialog appears.
 * Confirming it requests three permissions, and MainActivity starts only after their result.
 * Cancelling finishes the launcher and starts nothing. Within one test, a second launch shows
 * whether the choice was stored: no dialog after agreeing, a new dialog after cancelling. The
 * third test follows the dialog's two links into `WebViewActivity`, compares the loaded URLs with
 * `xdConfig.properties`, and answers the page's certificate-error prompt both ways.
 */
package com.galdelor.core.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.justfordemo.MainActivity;
import com.sdk.xd_privacy.common.WebViewActivity;
import com.xd.TestEnv;
import com.xd.android.XResUtils;
import com.xd.properties.PropertiesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launcher's privacy dialog, its privacy web pages, permissions, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class XdSplashActivityTest {
    /**
     * Used both to resolve resource ids by name through `XResUtils.getID` and to read the
     * activities the app started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agreeingIsStoredAndLeadsThroughThePermissionRequestToMainActivity() {
        ActivityController<XdSplashActivity> first = Robolectric.buildActivity(XdSplashActivity.class).setup();
        XdSplashActivity splash = first.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Finds the confirm text view by its resource name and clicks it as a user would.
        dialog.findViewById(XResUtils.getID("galdelor_textView_dialog_permission_confirm", app)).performClick();
        assertFalse(dialog.isShowing());

        // The system's permission request, and MainActivity only after its result.
        TestEnv.waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null
                && shadowOf(app).peekNextStartedActivity() != null);
        // `getNextStartedActivity` removes the intent it returns, so this consumes the permission
        // request and leaves MainActivity's intent for the check after the result.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));
        // Still open here: the launcher waits for the permission result before going on.
        assertFalse(splash.isFinishing());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A fresh `int` array is all zeros, and 0 is `PERMISSION_GRANTED`, so every requested
        // permission is reported granted.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Gives anything the result handler posted or delayed up to 300 ms of main-looper time
        // before MainActivity's intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        first.pause().stop().destroy();

        // A later launch: the agreement is stored, so no dialog, straight on to MainActivity.
        ActivityController<XdSplashActivity> later = Robolectric.buildActivity(XdSplashActivity.class).setup();
        // The latest dialog is still the first launch's one, which shows the later launch opened
        // none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.get().isFinishing());
        later.pause().stop().destroy();
    }

    @Test
    public void cancellingFinishesAndTheNextLaunchAsksAgain() {
        ActivityController<XdSplashActivity> first = Robolectric.buildActivity(XdSplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(XResUtils.getID("galdelor_textView_dialog_permission_cancel", app)).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(first.get().isFinishing());
        // Cancelling must not start anything, neither the permission request nor MainActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
        first.pause().stop().destroy();

        ActivityController<XdSplashActivity> later = Robolectric.buildActivity(XdSplashActivity.class).setup();
        // A different dialog object means the later launch built and showed a new one, so the
        // refusal was not stored.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(later.get().isFinishing());
        later.pause().stop().destroy();
    }

    @Test
    public void linksOpenThePrivacyPagesWhoseSslErrorAsksToProceedOrCancel() {
        ActivityController<XdSplashActivity> splash = Robolectric.buildActivity(XdSplashActivity.class).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(XResUtils.getID("galdelor_textView_privacy_policy", app));
        // Each row pairs the link text in the dialog with the config key for its URL; row `type -
        // 1` belongs to link `type` (1 = user agreement, 2 = privacy policy).
        String[][] links = {{"用户服务协议", "userAgreementUrl"}, {"隐私政策", "privacyPolicyUrl"}};
        ActivityController<WebViewActivity> page = null;
        WebView web = null;
        for (int type = 1; type <= 2; type++) {
            // The offset of the link text; `getSpans(at, at)` returns the spans covering it, and
            // the first is clicked.
            int at = text.getText().toString().indexOf(links[type - 1][0]);
            ((Spanned) text.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(text);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            // The default 0 would mean the extra is missing, so link 1 must send `type` 1 and link
            // 2 must send `type` 2.
            assertEquals(type, intent.getIntExtra("type", 0));
            // The previous page is destroyed before the next is built, so one `WebViewActivity` is
            // alive at a time; after the loop `page` and `web` hold the privacy policy page.
            if (page != null) {
                page.pause().stop().destroy();
            }
            page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
            web = page.get().findViewById(XResUtils.getID("xd_privacy_web_view", app));
            // The expected URL is read from the same properties file the app is given, under that
            // link's key.
            assertEquals(PropertiesUtils.loadProperties(app, "xdConfig.properties").getProperty(links[type - 1][1]),
                    shadowOf(web).getLastLoadedUrl());
        }

        List<String> handled = new ArrayList<>();
        // Records which of proceed or cancel the page's dialog calls, in call order.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                handled.add("proceed");
            }

            @Override
            public void cancel() {
                handled.add("cancel");
            }
        };
        // Positive is pressed on the first prompt and negative on the second, matching the
        // expected order "proceed", "cancel".
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // A null `SslError` is passed; only the handler and the prompt it leads to are
            // checked.
            shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("证书校验失败，是否继续访问？", shadowOf(ask).getMessage().toString());
            ask.getButton(button).performClick();
            // Runs the click's posted work before the next prompt is raised.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("proceed", "cancel"), handled);
        page.pause().stop().destroy();
        splash.pause().stop().destroy();
    }
}
