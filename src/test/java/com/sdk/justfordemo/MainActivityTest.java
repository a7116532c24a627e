/*
 * Tests the demo page by pressing its buttons by label and reading results from the page, toasts,
 * started intents, clipboard and `XAdvertSDK` records. Each test starts with a new `ANDROID_ID`,
 * runs `TestEnv.server()`, builds `MainActivity`, and waits for the init success text in the log.
 * After every press `press` runs the main looper, so posted work has finished before an assertion
 * reads the log. Expected values are computed here from the same sources the page reads, such as
 * `Locale`, display metrics, `Build.MODEL` and certificate digests.
 */
package com.sdk.justfordemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.advert.XAdvertSDK;
import com.xd.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/** The demo page: its buttons pressed by label, outcomes read off the page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so `tearDown` can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The page is content's first child, whose children are the info text (0), the button group
     * (1) and the log (2).
     */
    private ViewGroup page;
    private TextView log;

    @Before
    public void setUp() {
        // The value carries `nanoTime`, so each test presents a different device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "md" + System.nanoTime());
        TestEnv.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        page = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        log = (TextView) page.getChildAt(2);
        // No button is pressed until init has been logged, so later log checks never race the init
        // output.
        TestEnv.waitUntil(() -> log.getText().toString().contains("初始化成功"));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void exitGameShowsTheConfirmationDialog() {
        press("退出游戏");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
        // Confirming closes the dialog, but the activity must not start finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void advertButtonsReachTheAdvertSdkAndLogTheResults() {
        // The records are read from `XAdvertSDK` statically and may hold entries from earlier
        // tests, so only the entries added after this count are compared.
        int seen = XAdvertSDK.getRecords().size();
        for (String label : new String[]{"横幅广告开启", "横幅广告关闭", "激励广告", "gromore广告", "显示广告"}) {
            press(label);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> records = XAdvertSDK.getRecords();
        // Both "gromore广告" and "显示广告" end in a "show REWARD" record, the same as "激励广告".
        assertEquals(Arrays.asList("show BANNER", "hide BANNER", "show REWARD", "show REWARD", "show REWARD"),
                records.subList(seen, records.size()));
        // The "横幅广告关闭" press adds no result line of its own, so its label is followed directly by
        // the next press's label.
        assertTrue(log.getText().toString().endsWith("\n点击了【横幅广告开启】\nadvert banner onSucceed\n点击了【横幅广告关闭】"
                + "\n点击了【激励广告】\nadvert reward onSucceed\n点击了【gromore广告】\nad onSucceed\n点击了【显示广告】\nad onSucceed"));
    }

    @Test
    public void deviceAndAppFactsAreShown() {
        Locale l = Locale.getDefault();
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        // Each row is a button label and the text its press must log right after "点击了【label】";
        // rows ending in a colon only check the prefix, since the value after it is not compared.
        String[][] facts = {{"sdk版本号", "sdk版本号：2.0.0"}, {"终端机型", "终端机型:" + Build.MODEL},
                {"获取语言", "获取语言1:" + l.getLanguage() + "\n获取语言2:" + l.getLanguage() + "-" + l.getCountry()},
                {"分辨率", "分辨率:" + dm.widthPixels + "x" + dm.heightPixels}, {"标识获取途径", "标识获取途径:"},
                {"运营商代码", "运营商代码:"}, {"联网方式", "联网方式:"}, {"wifi名称", "wifi名称:"}, {"图片提示1", "图片提示1:"}};
        for (String[] fact : facts) {
            press(fact[0]);
            // The label is the assertion message, naming which button's output was missing.
            assertTrue(fact[0], log.getText().toString().contains("\n点击了【" + fact[0] + "】\n" + fact[1]));
        }

        press("获取Google广告id");
        String empty = "获取到的Google广告id为空，请确认手机安装好Google框架后重试！如有问题请联系技术同学处理！";
        // The toast carries the "demo:" prefix while the log line holds the bare message.
        assertEquals("demo:" + empty, ShadowToast.getTextOfLatestToast());
        assertTrue(log.getText().toString().endsWith("\n" + empty));

        press("微信提示测试");
        assertEquals("未安装微信app，请先安装微信app后重试！", ShadowToast.getTextOfLatestToast());

        press("测试");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // "测试" opens a URL outside the app, so the intent has `ACTION_VIEW` and a data URI but is
        // checked without a component.
        assertEquals("http://www.baidu.com", web.getDataString());
    }

    @Test
    public void signaturesOfThisAppAndOfTheTypedPackageElseRefused() throws Exception {
        // `Signature` takes any bytes, so plain strings serve as certificates and the expected
        // hashes are computed from the same bytes.
        byte[] mine = "this app's certificate".getBytes("UTF-8");
        byte[] other = "another app's certificate".getBytes("UTF-8");
        // Robolectric's packages carry no signature: give this app and another one theirs.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature(mine)};
        // Reinstalls this app's own package info so it now carries the `mine` signature.
        shadowOf(app.getPackageManager()).installPackage(info);
        info = new PackageInfo();
        info.packageName = "com.example.signed";
        info.signatures = new Signature[]{new Signature(other)};
        shadowOf(app.getPackageManager()).installPackage(info);

        press("Facebook秘钥散列获取");
        // SHA-1 gives 20 bytes, which Base64 turns into 28 characters ending in one '='.
        String hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(mine));
        assertTrue(log.getText().toString().endsWith("\n获取到的Facebook秘钥散列获取为:" + hash + "\n, 已复制到手机剪贴板！"));

        ((EditText) main.findViewById(1000)).setText("com.example.signed");
        press("获取包名Facebook秘钥散列");
        hash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(other));
        assertTrue(log.getText().toString().endsWith("\n获取到的Facebook秘钥散列获取为:" + hash + "\n, 已复制到手机剪贴板！"));
        String md5 = digest("MD5", other), sha1 = digest("SHA-1", other), sha256 = digest("SHA-256", other);
        String[][] cases = {{"MD5指纹", md5}, {"SHA-1指纹", sha1}, {"SHA-256指纹", sha256},
                {"对应MD5", md5.replace(":", "").toLowerCase()},
                {"所有指纹（MD5+SHA-1+SHA-256）", "MD5:" + md5 + "\nSHA-1:" + sha1 + "\nSHA-256:" + sha256}};
        for (String[] c : cases) {
            // Every package button label is "获取包名" followed by the fingerprint name the log
            // repeats.
            press("获取包名" + c[0]);
            assertTrue(c[0], log.getText().toString().endsWith("\n获取到的" + c[0] + "为:" + c[1] + ", 已复制到手机剪贴板！"));
        }
        // The clipboard holds what was copied last, the combined MD5, SHA-1 and SHA-256 text.
        assertEquals(cases[4][1], ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // An empty field or an unknown package is refused.
        for (String label : new String[]{"获取包名Facebook秘钥散列", "获取包名SHA-256指纹"}) {
            ((EditText) main.findViewById(1000)).setText("");
            // An empty field is refused with a toast before any package lookup.
            press(label);
            assertEquals(label, "请输入包名！", ShadowToast.getTextOfLatestToast());
            ((EditText) main.findViewById(1000)).setText("com.example.nowhere");
            press(label);
            // A package name that is not installed is refused with its name quoted in the toast.
            assertEquals(label, "获取失败！请检查包名是否输入正确：com.example.nowhere", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void clearLogEmptiesThePageLogAndThePageFollowsTheVisibleFrame() {
        press("sdk版本号");
        press("清理日志");
        assertEquals("", log.getText().toString());

        // A shown soft keyboard: the window's visible frame shrinks, and the page follows it on
        // the next global layout; hidden again, it grows back.
        int full = page.getRootView().getHeight();
        // Before any change the page is laid out at the root view's full height.
        assertEquals(full, page.getLayoutParams().height);
        // Halving the display height makes the window's visible frame half as tall, as a shown
        // soft keyboard does.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(full / 2);
        page.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // The new height only shows in `getHeight` after the looper has run the relayout.
        assertEquals(full / 2, page.getHeight());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(full);
        page.getViewTreeObserver().dispatchOnGlobalLayout();
        // Checked on the layout params, so no idle is needed here.
        assertEquals(full, page.getLayoutParams().height);
    }

    /** Presses the page's button with this label, as a user does. */
    private void press(String label) {
        // The buttons are the page's second child; the first one whose text equals the label is
        // clicked.
        ViewGroup buttons = (ViewGroup) page.getChildAt(1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof Button && label.equals(((Button) b).getText().toString())) {
                b.performClick();
                // Runs everything the click posted before the caller reads the page.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A mistyped or missing label fails the test here rather than silently pressing nothing.
        throw new AssertionError("no button " + label);
    }

    /** The certificate's fingerprint as keytool shows it: upper-case hex bytes joined by ':'. */
    private static String digest(String algorithm, byte[] certificate) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(certificate)) {
            // Each byte becomes two upper-case hex digits with ':' between bytes, e.g. 0x0A, 0xFF
            // gives "0A:FF"; a 16-byte MD5 gives 47 characters.
            hex.append(hex.length() > 0 ? ":" : "").append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
