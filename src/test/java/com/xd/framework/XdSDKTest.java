/*
 * Drives XdSDK.init, login and uploadData under Robolectric against the one CnServer that TestEnv
 * keeps, then checks what the server received and what the Gravity Engine, Toutiao and OAID
 * classes kept. Each test records init outcomes through initListener, waits with TestEnv.waitUntil
 * while the main looper runs, and then asserts. The server, the AppLog config, GameReportHelper's
 * events and the started GravityEngineSDK are all static, so they outlive a test. Tests therefore
 * take a baseline first (seen, gravityBefore, before) and compare against it. setUp gives every
 * test a new ANDROID_ID and a resumed host Activity, and tearDown destroys every controller the
 * test added.
 */
package com.xd.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.server.CnServer;
import com.xd.TestEnv;
import com.xd.android.XAndroidUtils;
import com.xd.android.XResUtils;
import com.xd.framework.module.login.XdLoginListener;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.XdSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.oaid.OaidHelper;

/** XdSDK.init and uploadData through every listed SDK, with the Toutiao and Gravity Engine wrappers. */
@RunWith(RobolectricTestRunner.class)
public class XdSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity the test builds goes in here so that tearDown can destroy it, including the
     * login activity added in roleEventsCarryTheLoginAndReachEverySdk.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private CnServer server;
    private Activity activity;
    /**
     * Gets one entry per init callback, in call order. The tests compare it with a one-element
     * list, so a second or missing callback fails them.
     */
    private final List<String> results = new ArrayList<>();

    private final XdInitListener initListener = new XdInitListener() {
        @Override
        public void onSucceed() {
            results.add("succeed");
        }

        @Override
        public void onFail(ErrorMsg msg) {
            results.add("fail");
        }
    };

    @Before
    public void setUp() {
        // The nanoTime suffix gives every test its own ANDROID_ID. The MdidSdkHelper shown derives
        // its OAID from this ID, so OAIDs differ between tests.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1" + System.nanoTime());
        // TestEnv starts the server only on first use. Only
        // firstFailureGivesOnFailAndStopsTheChain stops it, and that test starts it again.
        server = TestEnv.server();
        // setup() takes the activity through create, start and resume before XdSDK.init gets it.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(c);
        activity = c.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.destroy();
        }
    }

    @Test
    public void initSucceedsThenSdkInitedReachesEverySdk() {
        // received() grows across tests on the shared server. Here seen is where this test's paths
        // begin, and subList(seen, size) below keeps only those.
        int seen = server.received().size();
        XdSDK.init(activity, initListener);
        TestEnv.waitUntil(() -> !results.isEmpty());
        assertEquals(Arrays.asList("succeed"), results);
        List<String> paths = server.received().subList(seen, server.received().size());
        assertTrue(paths.contains("/oaid/cert"));
        assertTrue(paths.contains("/api/1001/1/init"));

        // OAID: downloaded, stored and published, then handed to Gravity Engine on SDK_INITED.
        String oaid = app.getSharedPreferences("yx_m_prefs", 0).getString("oaid", "");
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, XAndroidUtils.getOaid());
        assertEquals(oaid, OaidHelper.getOaid());

        GravityEngineSDK gravity = GravityEngineSDK.getStarted();
        Properties settings = PropertiesUtils.loadProperties(app, "xdGravityEngine.properties");
        // Only the exact string "true" selects DEBUG. A missing DEBUG key or any other value
        // expects NORMAL.
        GEConfig.ModeEnum mode = "true".equals(settings.getProperty("DEBUG")) ? GEConfig.ModeEnum.DEBUG : GEConfig.ModeEnum.NORMAL;
        assertEquals(mode, gravity.getConfig().getMode());
        JSONObject client = gravity.getClientInfo();
        assertNotNull(client);
        assertEquals(XAndroidUtils.getDeviceMark(activity), client.optString("client_id"));
        assertEquals(settings.getProperty("CHANNEL"), client.optString("channel"));

        // Toutiao: HumeSDK has no channel, so AppLog gets the configured one.
        Properties toutiao = PropertiesUtils.loadProperties(app, "xdToutiao.properties");
        InitConfig config = AppLog.getInitConfig();
        assertEquals(toutiao.getProperty("appid"), config.getAid());
        assertEquals(toutiao.getProperty("channel"), config.getChannel());
    }

    @Test
    public void anActivationAnswerWithoutDataStillInits() {
        // Forces the answer for "/init" to code 200 with the body "ok", which carries no data.
        // Init must still reach onSucceed.
        server.forceCode("/init", 200, "ok");
        XdSDK.init(activity, initListener);
        TestEnv.waitUntil(() -> !results.isEmpty());
        assertEquals(Arrays.asList("succeed"), results);
    }

    @Test
    public void firstFailureGivesOnFailAndStopsTheChain() {
        // Taken before init so that assertSame below shows the failed init replaced neither the
        // Gravity instance nor the AppLog config.
        GravityEngineSDK gravityBefore = GravityEngineSDK.getStarted();
        InitConfig appLogBefore = AppLog.getInitConfig();
        // With the server down every request fails. The finally block starts a new server even if
        // the wait times out, because stopServer cleared TestEnv's field, so later tests still
        // have one.
        TestEnv.stopServer();
        try {
            XdSDK.init(activity, initListener);
            TestEnv.waitUntil(() -> !results.isEmpty());
        } finally {
            server = TestEnv.server();
        }
        assertEquals(Arrays.asList("fail"), results);
        // The OAID download failed and init went on without one: no OAID stored.
        assertEquals("", app.getSharedPreferences("yx_m_prefs", 0).getString("oaid", ""));
        // The CN SDK's activation failed: Toutiao and Gravity Engine, listed after it, never started.
        assertSame(gravityBefore, GravityEngineSDK.getStarted());
        assertSame(appLogBefore, AppLog.getInitConfig());
    }

    @Test
    public void roleEventsCarryTheLoginAndReachEverySdk() throws Exception {
        XdSDK.init(activity, initListener);
        TestEnv.waitUntil(() -> !results.isEmpty());
        GravityEngineSDK gravity = GravityEngineSDK.getStarted();

        // A one-element array lets the anonymous listener hand back its result, since it can
        // capture only effectively final locals.
        final XdLoginResult[] login = new XdLoginResult[1];
        XdSDK.login(activity, new XdLoginListener() {
            @Override
            public void loginSucceed(XdLoginResult result) {
                login[0] = result;
            }

            @Override
            public void loginFail(ErrorMsg msg) {
            }

            @Override
            public void onLogout() {
            }
        });
        // Robolectric records the started intent instead of launching the activity. The test
        // checks its target and builds XdCnMainActivity from it itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(XdCnMainActivity.class.getName(), intent.getComponent().getClassName());
        controllers.add(Robolectric.buildActivity(XdCnMainActivity.class, intent).setup());

        // The modulo keeps at most twelve digits of nanoTime, so every run registers a new
        // account. For example, nanoTime 5123456789012345 gives "tf456789012345".
        String account = "tf" + System.nanoTime() % 1000000000000L;
        // Walks the pages in order: login, register form, register success, then the real-name
        // form. Each screen call waits until that page is the one shown.
        screen("GALoginFragment").findViewById(XResUtils.getID("xdcn_register", app)).performClick();
        View v = screen("GARegisterFragment");
        field(v, "xdcn_userView").setText(account);
        field(v, "xdcn_passwordView").setText("pw" + account);
        field(v, "xdcn_repPasswordView").setText("pw" + account);
        v.findViewById(XResUtils.getID("xdcn_greenBtn", app)).performClick();
        screen("GARegisterSuccessFragment").findViewById(XResUtils.getID("xdcn_greenBtn", app)).performClick();
        v = screen("GARealNameFragment");
        field(v, "xdcn_phoneView").setText("张三");
        field(v, "xdcn_codeView").setText("11010519491231002X");
        v.findViewById(XResUtils.getID("xdcn_greenBtn", app)).performClick();
        // loginSucceed arrives asynchronously after the real-name form is submitted, so the test
        // polls for it.
        TestEnv.waitUntil(() -> login[0] != null);

        // A new account: SDK_REGIST reached Toutiao and Gravity Engine.
        assertEquals(1, gravity.getRegisterEvents());
        assertEquals("register method=sdk is_success=true", lastEvent());

        // A role registration gives Toutiao a create_gamerole event with the role id. Gravity's
        // super properties get the login uid as playerId and the role id as roleId.
        XdSDK.uploadData(new AnalysisData(AnalysisScene.ROLE_REGIST.getKey()).setZoneId("1").setRoleId("r1").setRoleName("hero"));
        assertEquals("create_gamerole gamerole_id=r1", lastEvent());
        JSONObject props = gravity.getSuperProperties();
        assertEquals(login[0].getUid(), props.getString("playerId"));
        assertEquals("r1", props.getString("roleId"));

        // A role login replaces the super properties. roleId moves to r2 while playerId stays the
        // login uid.
        XdSDK.uploadData(new AnalysisData(AnalysisScene.ROLE_LOGIN.getKey()).setZoneId("1").setRoleId("r2").setRoleName("hero"));
        assertEquals("log_in method=account is_success=true", lastEvent());
        props = gravity.getSuperProperties();
        assertEquals(login[0].getUid(), props.getString("playerId"));
        assertEquals("r2", props.getString("roleId"));

        // The role login starts the CN SDK's session report with the SESSION extra: the server
        // takes it (a wrong session would answer 206 and show the "login expired" dialog).
        TestEnv.waitUntil(() -> server.received().contains("/api/1001/1/session"));
        // Waits until no thread has a com.xd.http.HttpUtils frame, so the background requests have
        // finished. The idle below then runs the callbacks they posted to the main looper. Without
        // both steps, the dialog check could pass before a 206 answer had shown its dialog.
        TestEnv.waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("com.xd.http.HttpUtils"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.received().contains("/api/1001/1/chrRegist"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rechargeReportedToToutiaoOnlyWithAdCallbackInYuan() {
        XdSDK.init(activity, initListener);
        TestEnv.waitUntil(() -> !results.isEmpty());
        // GameReportHelper's event list is static, so this snapshot is the baseline for "nothing
        // was reported".
        List<String> before = GameReportHelper.getEvents();
        XdSDK.uploadData(new AnalysisData(AnalysisScene.RECHARGE.getKey())
                .setMoney(600).setProductId("gem60").setProductName("Gems").setAd_callback(0));
        // With ad_callback 0 the recharge must add no Toutiao event at all.
        assertEquals(before, GameReportHelper.getEvents());

        XdSDK.uploadData(new AnalysisData(AnalysisScene.RECHARGE.getKey())
                .setMoney(600).setProductId("gem60").setProductName("Gems").setAd_callback(1));
        String purchase = lastEvent();
        assertTrue(purchase, purchase.startsWith("purchase ") && purchase.contains("content_id=gem60"));
        // Money 600 arrives as currency_amount=6, so the amount is divided by 100 before Toutiao
        // gets it.
        assertTrue(purchase, purchase.endsWith("currency_amount=6"));
    }

    @Test
    public void missingSettingsFileGivesNull() {
        // A missing settings file gives null, not an empty Properties.
        assertNull(PropertiesUtils.loadProperties(app, "xdMissing.properties"));
    }

    /** The login screen's current page once it is the named one. */
    private View screen(String name) {
        // Keeps polling while there is no instance yet, no fragment in the container, a fragment
        // whose view is not created, or a different page. Pages are matched by simple class name.
        TestEnv.waitUntil(() -> {
            Activity a = XdCnMainActivity.getInstance();
            Fragment f = a == null ? null
                    : a.getFragmentManager().findFragmentById(XResUtils.getID("xdcn_activity_main_container", a));
            return f != null && f.getView() != null && f.getClass().getSimpleName().equals(name);
        });
        // The instance and fragment are looked up again after the wait rather than carried out of
        // the lambda.
        Activity a = XdCnMainActivity.getInstance();
        return a.getFragmentManager().findFragmentById(XResUtils.getID("xdcn_activity_main_container", a)).getView();
    }

    private static EditText field(View screen, String name) {
        // Each named field is a container view. The EditText to type into is the child tagged
        // "xdcn_editText".
        return (EditText) screen.findViewById(XResUtils.getID(name, screen.getContext())).findViewWithTag("xdcn_editText");
    }

    private static String lastEvent() {
        List<String> events = GameReportHelper.getEvents();
        // With no events recorded, get(-1) throws IndexOutOfBoundsException, so callers must only
        // use this after an event is expected.
        return events.get(events.size() - 1);
    }
}
