package com.sdk.justfordemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galdelor.core.splash.PrivacyPolicyDialog;
import com.galdelor.core.splash.XdSplashActivity;
import com.telsavan.server.CnServer;
import com.xd.android.XResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;

/**
 * Starts the demo app under Robolectric with the server stand-in on 18631: the launcher, its
 * privacy dialog agreed, the permissions granted, MainActivity reached, the buttons named in
 * -Ddemo.buttons pressed by label, after -Ddemo.package (if given) is typed into the package-name
 * field; prints each toast and dialog as it appears, then the page. Run:
 * mvn -B test -Dtest=DemoStart -Dsurefire.failIfNoSpecifiedTests=false -Ddemo.buttons=登录,角色登录,支付
 * The app is installed signed, as an APK is, with debug.cer beside this class: a debug certificate made
 * once by keytool -genkeypair -alias androiddebugkey -keyalg EC -groupname secp256r1
 * -dname "CN=Android Debug,O=Android,C=US" -validity 10950 -keystore demo.jks -storepass android, then
 * keytool -exportcert -alias androiddebugkey -keystore demo.jks -storepass android -file debug.cer.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    @Test
    public void start() throws Exception {
        CnServer server = CnServer.start(18631);
        try {
            StartUser user = new StartUser("player01");
            // The installer's part: the installed package carries its signing certificate.
            try (InputStream cert = DemoStart.class.getResourceAsStream("debug.cer")) {
                PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
                shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                        .signatures = new Signature[]{new Signature(cert.readAllBytes())};
            }
            XdSplashActivity splash = Robolectric.buildActivity(XdSplashActivity.class).setup().get();
            PrivacyPolicyDialog.dialog.findViewById(XResUtils.getID("galdelor_textView_dialog_permission_confirm", splash)).performClick();
            ShadowActivity launcher = shadowOf(splash);
            assertTrue(user.run(5000, () -> launcher.getLastRequestedPermission() != null));
            ShadowActivity.PermissionsRequest request = launcher.getLastRequestedPermission();
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            // The permission result goes on to MainActivity, which the user opens from the started intent.
            assertTrue(user.run(5000, () -> user.opened(MainActivity.class) != null));
            MainActivity main = user.opened(MainActivity.class);
            assertTrue(splash.isFinishing());

            ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
            TextView info = (TextView) page.getChildAt(0);
            ViewGroup buttons = (ViewGroup) page.getChildAt(1);
            TextView log = (TextView) page.getChildAt(2);
            try {
                assertTrue(user.run(20000, () -> log.getText().toString().contains("初始化成功")));
                if (System.getProperty("demo.package") != null) {
                    ((EditText) main.findViewById(1000)).setText(System.getProperty("demo.package"));
                }
                for (String label : System.getProperty("demo.buttons", "登录,角色登录,支付").split(",")) {
                    button(buttons, label).performClick();
                    if (label.equals("登录")) {
                        assertTrue(user.run(20000, () -> log.getText().toString().lastIndexOf("登录成功")
                                > log.getText().toString().lastIndexOf("点击了【登录】")));
                    }
                    user.run(3000, () -> false);
                }
            } finally {
                System.out.println("== 用户信息\n" + info.getText() + "\n== 日志" + log.getText());
            }
        } finally {
            server.stop();
        }
    }

    private static Button button(ViewGroup buttons, String label) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && label.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                return (Button) buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + label);
    }
}
