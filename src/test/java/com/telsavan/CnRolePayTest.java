/*
 * Checks the CN SDK inside a game after a login on its screens: role events and the session report
 * each minute, the dialogs for session answer codes, pay refusals, the pay page's order checks,
 * and the float window, all through XdSDK against CnServer. setUp inits on a fresh game activity
 * and empties heard; login(enter) registers a new account on XdCnMainActivity and, with enter,
 * gives the real name and waits for the game's loginSucceed. seen records the server's request
 * count before init, so sent(path) counts only this test's requests. Timed tests pair
 * Robolectric's paused main looper, whose clock idleFor moves, with real sleeps, because some
 * timers follow wall-clock time and answers come from other threads.
 */
package com.telsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.game.GameReportHelper;
import com.galdelor.demo.R;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.loginsdk.InfoActivity;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.floatView.WebViewActivity;
import com.telsavan.server.CnServer;
import com.xd.TestEnv;
import com.xd.framework.XdInitListener;
import com.xd.framework.module.login.XdLoginListener;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.framework.module.pay.XdPayListener;
import com.xd.framework.module.pay.domain.XdPayParams;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.XdSDK;
import com.xd.service.BaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * The CN SDK in a game after login, through XdSDK: role events and the minute session report, the
 * pay page and the float window, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CnRolePayTest {
    /**
     * Path of the session report; tests count how often it was sent.
     */
    private static final String SESSION = "/api/1001/1/session";
    /**
     * Path of the order check made after the pay page closes.
     */
    private static final String CHECK_ORDER = "/pay/1001/1/checkOrder";

    private Application app;
    private CnServer server;
    /**
     * Taken before init in setUp, so init's own requests count toward sent.
     */
    private int seen;
    private ActivityController<Activity> game;
    /**
     * The CN login screen now up; login reuses it while it still shows the account-login title.
     */
    private ActivityController<XdCnMainActivity> cn;
    /**
     * Synchronized, so callbacks may add to it off the test thread while waitUntil polls it.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private final XdInitListener init = new XdInitListener() {
        public void onSucceed() { heard.add("init"); }
        public void onFail(ErrorMsg e) { heard.add("init fail " + e.getCode()); }
    };
    /**
     * Each check result appends one entry, so the count of "pay fail" entries is the count of
     * failed checks.
     */
    private final XdPayListener pay = new XdPayListener() {
        public void onSucceed() { heard.add("paid"); }
        public void onFail(ErrorMsg e) { heard.add("pay fail"); }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A random ANDROID_ID per test, so each test runs with its own device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cnrole" + UUID.randomUUID());
        server = TestEnv.server();
        seen = server.received().size();
        game = Robolectric.buildActivity(Activity.class).setup();
        XdSDK.init(game.get(), init);
        // Waits for "init" itself, then clears heard so every test starts with it empty.
        TestEnv.waitUntil(() -> heard.contains("init"));
        heard.clear();
    }

    @After
    public void tearDown() {
        if (cn != null) {
            cn.destroy();
        }
        game.destroy();
    }

    /**
     * Registers a fresh account on the login screen (opened through XdSDK.login unless it is up
     * already); with enter, goes into the game, gives the real name and waits for the game's
     * loginSucceed, which leaves the bind-phone screen up. Returns the uid.
     */
    private String login(boolean enter) {
        // Runs pending main-looper work so the title read below is the current one.
        shadowOf(Looper.getMainLooper()).idle();
        // A new screen is opened through XdSDK.login unless the current one shows the
        // account-login title; an old one showing anything else is destroyed first.
        if (cn == null || !"账号登录".contentEquals(((TextView) cn.get().findViewById(R.id.xdcn_title)).getText())) {
            if (cn != null) {
                cn.destroy();
            }
            XdSDK.login(game.get(), new XdLoginListener() {
                public void loginSucceed(XdLoginResult r) { heard.add("login " + r.getUid()); }
                public void loginFail(ErrorMsg e) { heard.add("login fail " + e.getCode()); }
                public void onLogout() { heard.add("logout"); }
            });
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(XdCnMainActivity.class.getName(), started.getComponent().getClassName());
            cn = Robolectric.buildActivity(XdCnMainActivity.class, started).setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
        XdCnMainActivity a = cn.get();
        // Opens the register page; idling lets it appear before its fields are filled.
        a.findViewById(R.id.xdcn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "u" plus twelve hex characters, thirteen letters and digits in all, within the screen's
        // length and character rules.
        String account = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        // Each row holds an EditText tagged xdcn_editText; they get the account, the password and
        // its repeat.
        int[] rows = {R.id.xdcn_userView, R.id.xdcn_passwordView, R.id.xdcn_repPasswordView};
        String[] texts = {account, "pass1234", "pass1234"};
        for (int i = 0; i < 3; i++) {
            ((EditText) a.findViewById(rows[i]).findViewWithTag("xdcn_editText")).setText(texts[i]);
        }
        // The green button submits the registration; the title turns to the success label only
        // after the server answers.
        a.findViewById(R.id.xdcn_greenBtn).performClick();
        TestEnv.waitUntil(() -> "注册成功".contentEquals(((TextView) a.findViewById(R.id.xdcn_title)).getText()));
        // Without enter the screen stays on the register success page and the game hears no login.
        if (!enter) {
            return null;
        }
        heard.clear();
        // On the success page the green button enters the game, which opens the real-name page;
        // its rows reuse the phone and code views for the name and the identity number.
        a.findViewById(R.id.xdcn_greenBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.xdcn_phoneView).findViewWithTag("xdcn_editText")).setText("张三");
        ((EditText) a.findViewById(R.id.xdcn_codeView).findViewWithTag("xdcn_editText")).setText("11010519491231002X");
        a.findViewById(R.id.xdcn_greenBtn).performClick();
        TestEnv.waitUntil(() -> !heard.isEmpty());
        assertTrue(heard.toString(), heard.get(0).matches("login \\d+"));
        // substring(6) drops the six characters of "login ", so "login 123" gives 123.
        String uid = heard.remove(0).substring(6);
        return uid;
    }

    /** How often the server got this path since the test began. */
    private int sent(String path) {
        List<String> all = server.received();
        // Only requests after seen are counted.
        return Collections.frequency(all.subList(seen, all.size()), path);
    }

    @Test
    public void roleEventsReachTheServerAndTheSessionReportGoesOutEveryMinute() throws Exception {
        login(true);
        XdSDK.uploadData(new AnalysisData(AnalysisScene.ROLE_REGIST.getKey())
                .setZoneId("1").setZoneName("一区").setRoleId("r1").setRoleName("勇者").setRoleLevel(1));
        XdSDK.uploadData(new AnalysisData(AnalysisScene.ROLE_LOGIN.getKey()).setZoneId("1").setRoleId("r1"));
        // The role events are sent once each, and the first session report goes out straight after
        // them.
        TestEnv.waitUntil(() -> sent("/api/1001/1/chrRegist") == 1 && sent("/api/1001/1/chrLogin") == 1 && sent(SESSION) == 1);
        // The report counts wall-clock seconds, so the looper runs in real time here.
        long start = System.currentTimeMillis();
        // Looper time and wall-clock time advance together in 200 ms steps; after 55 seconds the
        // second report must not have gone out yet.
        while (System.currentTimeMillis() - start < 55_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
        assertEquals(1, sent(SESSION));
        // The next report is due about a minute after the first, so it must appear between 55 and
        // 65 seconds.
        while (System.currentTimeMillis() - start < 65_000 && sent(SESSION) < 2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
        assertEquals(2, sent(SESSION));
    }

    @Test
    public void aSessionReportAnsweringIdentityZeroStopsTheReportsAndShowsTheRealNameScreen() throws Exception {
        login(true);
        XdSDK.uploadData(new AnalysisData(AnalysisScene.ROLE_LOGIN.getKey()).setZoneId("1").setRoleId("r1"));
        TestEnv.waitUntil(() -> sent(SESSION) == 1);
        // Back from the bind-phone screen, the player registers a second account, not yet real-named;
        // the game's next session event carries it.
        cn.get().findViewById(R.id.xdcn_close).performClick();
        // The close click returned the screen to account login, so login(false) reuses it and
        // registers a second account that has no real name.
        login(false);
        // The session event now carries the second account, and the answer brings up the real-name
        // page.
        XdSDK.uploadData(new AnalysisData(AnalysisScene.ROLE_SESSION.getKey()));
        TestEnv.waitUntil(() -> "实名认证".contentEquals(((TextView) cn.get().findViewById(R.id.xdcn_title)).getText()));
        // The loop's next report was due a minute after the first one (wall-clock seconds).
        long start = System.currentTimeMillis();
        // After 65 seconds there are still two reports, the first one and the event's, so the
        // minute loop sent nothing more.
        while (System.currentTimeMillis() - start < 65_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
        assertEquals(2, sent(SESSION));
    }

    @Test
    public void sessionReportCodesShowTheirDialogsAnd215And206LogOut() {
        login(true);
        // Each case: forced code, expected dialog title, and what the game hears after the
        // positive button.
        String[][] cases = {{"216", "健康游戏提示", "[]"}, {"215", "健康游戏提示", "[logout]"}, {"206", "提示", "[logout]"}};
        for (String[] c : cases) {
            // The 215 case before it logged the player out, so 206 needs a fresh login first.
            if (c[0].equals("206")) {
                login(true);
            }
            heard.clear();
            // The next /session answer gets this code and message; the message lets the wait tell
            // this case's dialog from the previous one's.
            server.forceCode("/session", Integer.parseInt(c[0]), "code " + c[0]);
            XdSDK.uploadData(new AnalysisData(AnalysisScene.ROLE_SESSION.getKey()));
            TestEnv.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ("code " + c[0]).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(c[1], shadowOf(dialog).getTitle().toString());
            // Idling after the click runs what the button starts, such as the logout callback.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The code is the assertion message, naming the failing case.
            assertEquals(c[0], c[2], heard.toString());
        }
    }

    @Test
    public void payIsRefusedWithNoMoneyOrBeforeAnyLogin() {
        login(true);
        // An amount of 0 is refused at once: the callback and toast come synchronously and no page
        // is started.
        XdSDK.pay(game.get(), XdPayParams.create("gold", "金币", 0), pay);
        assertEquals("[pay fail]", heard.toString());
        assertEquals("支付金额为0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Logged out and started afresh, the game has no uid yet.
        XdSDK.logout();
        XdSDK.init(game.get(), init);
        TestEnv.waitUntil(() -> heard.contains("init"));
        heard.clear();
        XdSDK.pay(game.get(), XdPayParams.create("gold", "金币", 600), pay);
        assertEquals("[pay fail]", heard.toString());
        assertEquals("uid为null", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anUnpaidOrderIsCheckedFiveTimesThenDropped() throws Exception {
        login(true);
        XdSDK.pay(game.get(), XdPayParams.create("gold", "金币", 600), pay);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class, page).setup();
        // Closing the pay page starts the order checks; the order is never paid, so each check
        // ends in "pay fail".
        info.get().findViewById(R.id.xdcn_close).performClick();
        assertTrue(info.get().isFinishing());
        TestEnv.waitUntil(() -> heard.size() == 1);
        // Each further check is awaited after ten seconds of looper time; expected is copied
        // because the lambda needs an effectively final value.
        for (int n = 2; n <= 5; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            int expected = n;
            TestEnv.waitUntil(() -> heard.size() == expected);
        }
        // Three more minutes of looper time, a sleep for any answer still in flight, then an idle
        // to deliver it: no sixth check follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.nCopies(5, "pay fail"), heard);
        assertEquals(5, sent(CHECK_ORDER));
        info.destroy();
    }

    @Test
    public void aPaidOrderReachesTheGameAndEverySdk() {
        login(true);
        // A unique product name, so the purchase event found below belongs to this test.
        String product = "钻石" + UUID.randomUUID();
        XdSDK.pay(game.get(), XdPayParams.create("gem", product, 600), pay);
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        String url = shadowOf((WebView) info.get().findViewById(R.id.xdcn_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + TestEnv.port() + "/payView?"));
        // Marks the order from the pay page's URL as paid with 600, so the check made on close
        // answers paid.
        server.markPaid(Uri.parse(url).getQueryParameter("orderid"), 600, 1);
        info.get().findViewById(R.id.xdcn_close).performClick();
        TestEnv.waitUntil(() -> !heard.isEmpty());
        assertEquals("[paid]", heard.toString());
        List<String> events = GameReportHelper.getEvents();
        String last = events.get(events.size() - 1);
        // The last reported event is the purchase with this product; the 600 passed to XdPayParams
        // is reported as currency_amount=6.
        assertTrue(last, last.startsWith("purchase ") && last.contains("content_name=" + product) && last.endsWith("currency_amount=6"));
        info.destroy();
    }

    @Test
    public void thePayPagesCloseAddressChecksTheOrderToo() {
        login(true);
        // The intent's class is swapped so the same extras open each pay page in turn.
        List<Class<? extends Activity>> pages = List.of(InfoActivity.class, com.galdelor.legacy.loginsdk.InfoActivity.class);
        int[] webViews = {R.id.xdcn_webView, R.id.galdelor_webView};
        String[] closes = {"xdcn://Close", "galdelor://Close"};
        for (int i = 0; i < 2; i++) {
            heard.clear();
            XdSDK.pay(game.get(), XdPayParams.create("gold", "金币", 600), pay);
            Intent page = shadowOf(app).getNextStartedActivity().setClass(app, pages.get(i));
            ActivityController<? extends Activity> info = Robolectric.buildActivity(pages.get(i), page).setup();
            WebView web = info.get().findViewById(webViews[i]);
            server.markPaid(Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("orderid"), 600, 0);
            // The close address is handed to the page's WebViewClient as the page itself would,
            // which must finish the page and check the order.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, closes[i]);
            assertTrue(info.get().isFinishing());
            TestEnv.waitUntil(() -> !heard.isEmpty());
            assertEquals("[paid]", heard.toString());
            info.destroy();
        }
    }

    @Test
    public void aDestroyedPayServiceDropsTheAnswerInFlightAndChecksNoMore() throws Exception {
        login(true);
        XdSDK.pay(game.get(), XdPayParams.create("gold", "金币", 600), pay);
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        info.get().findViewById(R.id.xdcn_close).performClick();
        // subDestroy is not public, so it is called through reflection on the pay service right
        // after the close click has started a check.
        Method destroy = BaseService.class.getDeclaredMethod("subDestroy");
        destroy.setAccessible(true);
        destroy.invoke(CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.PAY));
        // The check already under way still reaches the server.
        TestEnv.waitUntil(() -> sent(CHECK_ORDER) == 1);
        // The sleep lets its answer arrive and two minutes of looper time let any further check
        // fire; neither callback nor new check may follow.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("[]", heard.toString());
        assertEquals(1, sent(CHECK_ORDER));
        info.destroy();
    }

    @Test
    public void theFloatWindowShowsTheBadgesRedDotAndItsBarOpensPagesAndLogsOut() throws Exception {
        String uid = login(true);
        // The float window adds its logo and bar through the game activity's WindowManager.
        ShadowWindowManagerImpl windows = Shadow.extract(game.get().getWindowManager());
        // The newest logo and bar the float window added.
        Supplier<View> logo = () -> windows.getViews().stream()
                .filter(v -> v.getClass() == View.class).reduce((x, y) -> y).orElse(null);
        // Taps the logo with a down and up at (700, 400) fifty milliseconds apart, which shows the
        // newest RelativeLayout bar, then returns its first view with the text.
        Function<String, View> button = text -> {
            View l = logo.get();
            l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 700, 400, 0));
            l.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 700, 400, 0));
            View bar = windows.getViews().stream().filter(v -> v instanceof RelativeLayout).reduce((x, y) -> y).get();
            assertEquals(View.VISIBLE, bar.getVisibility());
            ArrayList<View> found = new ArrayList<>();
            bar.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return found.get(0);
        };
        // A page opened before any badge check sends no badge log and leaves the logo plain.
        button.apply("客服").performClick();
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        String url = shadowOf((WebView) web.get().findViewById(R.id.xdcn_webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("/float/1.0/customer-center.html?"));
        web.destroy();
        assertEquals(R.drawable.xdcn_float_logo_ori, ((ShadowDrawable) Shadow.extract(logo.get().getBackground())).getCreatedFromResId());

        // A role login makes the SDK check badges; the logo turns to the red-dot drawable but no
        // badge log is saved yet.
        XdSDK.uploadData(new AnalysisData(AnalysisScene.ROLE_LOGIN.getKey()).setZoneId("1").setRoleId("r1"));
        TestEnv.waitUntil(() -> ((ShadowDrawable) Shadow.extract(logo.get().getBackground()))
                .getCreatedFromResId() == R.drawable.xdcn_float_logo_reddot_left);
        assertEquals(1, sent("/h5Api/1001/1/checkBadge"));
        assertEquals(0, sent("/h5Api/1001/1/saveBadgeLog"));

        // Opening the account page after a badge check saves a badge log and returns the logo to
        // plain.
        button.apply("账号").performClick();
        web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        url = shadowOf((WebView) web.get().findViewById(R.id.xdcn_webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("/float/1.0/pp/user.html?") && url.contains("uid=" + uid));
        web.destroy();
        TestEnv.waitUntil(() -> sent("/h5Api/1001/1/saveBadgeLog") == 1);
        assertEquals(R.drawable.xdcn_float_logo_ori, ((ShadowDrawable) Shadow.extract(logo.get().getBackground())).getCreatedFromResId());

        // The minute report still carries the player's session after the pages were opened.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 65_000 && sent(SESSION) < 2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
        assertEquals(2, sent(SESSION));
        // A second more of real time and an idle show that this report brought no dialog and no
        // callback.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[]", heard.toString());

        // The logout button tells the game at once and removes the logo, so no plain View is left
        // in the window manager.
        button.apply("注销").performClick();
        assertEquals("[logout]", heard.toString());
        assertNull(logo.get());
    }
}
