/*
 * Drives the CN SDK's init, login screens, real-name and bind-phone steps and logout as a game
 * reaches them through XdSDK, against the CnServer that TestEnv runs on a local port. setUp inits
 * XdSDK on a fresh game activity and waits for its callback, so every test starts with "init ok"
 * already in heard. login() calls XdSDK.login, takes the XdCnMainActivity intent Robolectric
 * recorded and builds that screen, and find() walks its views for a shown text or hint the way a
 * user reads the screen. serverAccount creates accounts with direct HTTP calls, so login tests can
 * start from an existing user. Server answers come back off the test thread, so tests poll with
 * TestEnv.waitUntil and compare server.received() only past an index saved before the step.
 */
package com.telsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.open.CnSDK;
import com.telsavan.server.CnServer;
import com.xd.TestEnv;
import com.xd.framework.XdInitListener;
import com.xd.framework.XdManager;
import com.xd.framework.module.login.XdLoginListener;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.result.ErrorMsg;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The CN SDK's init, login screens and logout, as a game reaches them through XdSDK. */
@RunWith(RobolectricTestRunner.class)
public class CnLoginTest {
    /**
     * Identity number accepted by the real-name screen and by serverAccount; the same digits
     * ending in 1 instead of X are refused in screensRefuseBadInputWithoutAsking.
     */
    private static final String ID_NUMBER = "11010519491231002X";
    private Application app;
    /**
     * The server's received() list keeps growing across tests, so tests slice it from a size saved
     * before the step they check.
     */
    private CnServer server;
    private ActivityController<Activity> game;
    /**
     * The login screen now up; kept so login() and tearDown can destroy it, and null in tests that
     * never open one.
     */
    private ActivityController<XdCnMainActivity> screen;
    /** What the game heard, in order: "init ok", "init fail CODE", "login UID IDENTITY SESSION TOKEN REGIST_MARK", "logout". */
    private final List<String> heard = new ArrayList<>();
    /**
     * "u" followed by at most nine digits of nanoTime, so each run registers a name the server is
     * unlikely to hold; for example nanoTime 12345678901234 gives u678901234.
     */
    private final String name = "u" + System.nanoTime() % 1000000000L;
    /**
     * "139" plus eight zero-padded digits, always eleven digits; for example nanoTime
     * 12345678901234 gives 13978901234.
     */
    private final String phone = String.format("139%08d", System.nanoTime() % 100000000L);

    /**
     * Each callback appends one line to heard; tests split login lines on spaces and read the
     * fields by index.
     */
    private final XdLoginListener gameLogin = new XdLoginListener() {
        public void loginSucceed(XdLoginResult r) {
            // Fields after "login": 1 uid, 2 identity, 3 session, 4 token, 5 regist mark; tests
            // expect identity 1 once the real name is given, regist mark 1 after a fresh
            // registration and 0 after an account login.
            heard.add("login " + r.getUid() + " " + r.getIdentity() + " " + r.getSession() + " " + r.getToken() + " " + r.getRegist_mark());
        }
        public void loginFail(ErrorMsg e) { heard.add("login fail " + e.getCode()); }
        public void onLogout() { heard.add("logout"); }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A different ANDROID_ID each test, so each test runs with its own device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cn" + System.nanoTime());
        server = TestEnv.server();
        game = Robolectric.buildActivity(Activity.class).setup();
        // The listener records into heard and the wait below ends once it is non-empty, so no test
        // body runs before init has answered.
        XdSDK.init(game.get(), new XdInitListener() {
            public void onSucceed() { heard.add("init ok"); }
            public void onFail(ErrorMsg e) { heard.add("init fail " + e.getCode()); }
        });
        TestEnv.waitUntil(() -> !heard.isEmpty());
    }

    @After
    public void tearDown() {
        // Init-only tests never call login(), leaving screen null.
        if (screen != null) {
            screen.destroy();
        }
        game.destroy();
    }

    @Test
    public void initKeepsTheServersActivation() {
        // setUp already heard the one init callback; a second entry would mean init answered
        // twice.
        assertEquals("[init ok]", heard.toString());
        // The init data the framework keeps must be the CN SDK's own, including the float page
        // address built for app 1001 from the server's init answer.
        String initData = XdManager.get().getXdData().getInitData();
        assertEquals(CnSDK.getCnSDKData().getInitData(), initData);
        assertTrue(initData, initData.contains("/float/1.0/forget-password1.html?appid=1001"));
        assertTrue(server.received().contains("/api/1001/1/init"));
    }

    @Test
    public void initFailsWhenTheServerIsUnreachable() {
        // With the server stopped, init cannot reach it; the finally block restarts it so later
        // tests have a server again.
        TestEnv.stopServer();
        try {
            heard.clear();
            // A second XdSDK.init on a new activity, so the failure is seen on a fresh init rather
            // than the one setUp made.
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            XdSDK.init(second.get(), new XdInitListener() {
                public void onSucceed() { heard.add("init ok"); }
                public void onFail(ErrorMsg e) { heard.add("init fail " + e.getCode()); }
            });
            TestEnv.waitUntil(() -> !heard.isEmpty());
            // An unreachable server is reported to the game as code -1, and the alert dialog's
            // message ends with that code in parentheses.
            assertEquals("[init fail -1]", heard.toString());
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("(-1)"));
            second.destroy();
        } finally {
            // Reassigned because TestEnv.server() is what starts the server again, and the field
            // must point at the running one.
            server = TestEnv.server();
        }
    }

    @Test
    public void registerThenRealNameThenBindPhone() {
        // Registers through the screen, then walks the real-name and bind-phone steps that follow
        // a new account.
        Activity a = login();
        find(a, "注册账号").performClick();
        // Clicks change the page on the main looper; idling runs those updates before find looks
        // for the new fields.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) find(a, "请输入账号")).setText(name);
        ((TextView) find(a, "请输入密码")).setText("pass1234");
        ((TextView) find(a, "请再次输入密码")).setText("pass1234");
        find(a, "注册").performClick();
        // The register answer comes from the server asynchronously, so the test waits for the
        // success label instead of idling once.
        TestEnv.waitUntil(() -> find(a, "注册成功") != null);
        assertNotNull(find(a, "账号：" + name));
        assertNotNull(find(a, "密码：pass1234"));
        // The register success page saves a screenshot under the app's external pictures folder
        // named after the account; a non-zero length means the file was written.
        File shot = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "account_" + name + ".jpeg");
        assertTrue(shot.length() > 0);
        assertEquals("截图已保存：" + shot.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // Entering the game leads to the real-name screen first, and the game has heard nothing
        // but init yet, so login is reported only after the real name.
        find(a, "进入游戏").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(a, "实名认证"));
        assertEquals("[init ok]", heard.toString());
        ((TextView) find(a, "请输入姓名")).setText("张三");
        ((TextView) find(a, "输入身份证号码")).setText(ID_NUMBER);
        find(a, "确定").performClick();
        // The second entry is the login callback, sent once the identity answer arrives.
        TestEnv.waitUntil(() -> heard.size() == 2);
        String[] login = heard.get(1).split(" ");
        assertEquals("login", login[0]);
        // uid is all digits, and session and token are non-empty.
        assertTrue(login[1].matches("\\d+") && login[3].length() > 0 && login[4].length() > 0);
        assertEquals("1", login[2]);
        assertEquals("1", login[5]);

        // Idling lets the bind-phone page replace the real-name page after the login callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(a, "绑定手机"));
        ((TextView) find(a, "输入手机号")).setText(phone);
        find(a, "获取验证码").performClick();
        // server.lastCode(phone) is the code the server issued for that phone; it turns non-null
        // once the code request has reached the server.
        TestEnv.waitUntil(() -> server.lastCode(phone) != null);
        ((TextView) find(a, "输入验证码")).setText(server.lastCode(phone));
        find(a, "提交").performClick();
        TestEnv.waitUntil(() -> find(a, "绑定成功") != null);
        assertTrue(server.received().contains("/api/1001/1/noPwdBindPhone"));
    }

    @Test
    public void accountLoginReachesTheGameAndAsksForActivityPopups() throws Exception {
        // An account with real name and phone already bound, so login goes straight to the game
        // without further screens.
        String uid = serverAccount(name, phone);
        Activity a = login();
        ((TextView) find(a, "请输入账号")).setText(name);
        ((TextView) find(a, "请输入密码")).setText("pass1234");
        find(a, "登录").performClick();
        TestEnv.waitUntil(() -> heard.size() == 2);
        String[] login = heard.get(1).split(" ");
        assertEquals(uid, login[1]);
        assertEquals("1", login[2]);
        assertTrue(login[3].length() > 0 && login[4].length() > 0);
        // Regist mark 0 for an account that already existed, against 1 after registering on the
        // screen.
        assertEquals("0", login[5]);
        // The screen finishes itself once the game is told of the login.
        assertTrue(a.isFinishing());
        // The activity-popup request may follow the login callback, so it is awaited rather than
        // asserted at once.
        TestEnv.waitUntil(() -> server.received().contains("/api/1001/1/andActivity"));
    }

    @Test
    public void phoneLoginWithTheServersCode() throws Exception {
        String uid = serverAccount(name, phone);
        Activity a = login();
        find(a, "手机登录").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) find(a, "输入手机号")).setText(phone);
        // Index before the code request, so the wait matches only an smsLogin sent by this click.
        int before = server.received().size();
        find(a, "获取验证码").performClick();
        TestEnv.waitUntil(() -> server.received().lastIndexOf("/api/1001/1/smsLogin") >= before);
        ((TextView) find(a, "输入验证码")).setText(server.lastCode(phone));
        find(a, "登录").performClick();
        TestEnv.waitUntil(() -> heard.size() == 2);
        assertEquals(uid, heard.get(1).split(" ")[1]);
        assertTrue(a.isFinishing());
    }

    @Test
    public void autoLoginWithTheStoredSessionUntilLogout() throws Exception {
        String uid = serverAccount(name, phone);
        int before = server.received().size();
        Activity a = login();
        ((TextView) find(a, "请输入账号")).setText(name);
        ((TextView) find(a, "请输入密码")).setText("pass1234");
        find(a, "登录").performClick();
        TestEnv.waitUntil(() -> heard.size() == 2);

        // A second login() destroys the first screen and opens a new one; with the stored session
        // it shows the auto-login text and logs in without input.
        Activity auto = login();
        assertNotNull(find(auto, name + " 正在登录..."));
        TestEnv.waitUntil(() -> heard.size() == 3);
        assertEquals(uid, heard.get(2).split(" ")[1]);
        assertTrue(auto.isFinishing());

        // The logout callback is asserted at once, so it arrives synchronously inside
        // XdSDK.logout.
        XdSDK.logout();
        assertEquals("logout", heard.get(3));
        // After logout the stored session no longer logs in, so the full account-login page shows,
        // and quickLogin was sent only once, for the auto login.
        Activity full = login();
        assertNotNull(find(full, "账号登录"));
        assertEquals(1, Collections.frequency(server.received().subList(before, server.received().size()), "/api/1001/1/quickLogin"));
    }

    @Test
    public void screensRefuseBadInputWithoutAsking() throws Exception {
        // Registered only, with no real name, so logging in with it leads to the real-name screen
        // that the later steps use.
        serverAccount(name, null);
        int before = server.received().size();
        Activity a = login();
        // {hint, text, hint, text, button, toast}: refused; {hint, text, hint, text}: typed;
        // {button, label}: clicked, until the label shows.
        String[][] steps = {
                {"请输入账号", "abc12", "请输入密码", "pass1234", "登录", "输入账号不能少于6个字符"},
                {"请输入账号", "abcdefghij0123456789x", "请输入密码", "pass1234", "登录", "输入账号不能多于20个字符"},
                {"请输入账号", "abc_123", "请输入密码", "pass1234", "登录", "请输入英文数字组成的账号"},
                {"请输入账号", name, "请输入密码", "pass1", "登录", "输入密码不能少于6个字符"},
                {"请输入账号", name, "请输入密码", "pass12345678901234567", "登录", "输入密码不能多于20个字符"},
                {"请输入账号", name, "请输入密码", "pass 1234", "登录", "请输入英文数字组成的密码"},
                {"注册账号", "请再次输入密码"},
                {"请输入账号", name, "请输入密码", "pass1234", "注册", "两次输入密码不正确，请重新输入"},
                {"返回", "忘记密码"},
                {"手机登录", "输入手机号"},
                {"输入手机号", "1390000000", "输入验证码", "1234", "获取验证码", "请输入11位手机号码"},
                {"输入手机号", "1390000000a", "输入验证码", "1234", "登录", "请输入有效的手机号码"},
                {"输入手机号", phone, "输入验证码", "123", "登录", "请输入4位验证码"},
                {"输入手机号", phone, "输入验证码", "12a4", "登录", "请输入4位数字验证码"},
                {"返回", "请输入账号"},
                {"请输入账号", name, "请输入密码", "pass1234"},
                {"登录", "输入身份证号码"},
                {"请输入姓名", "张三", "输入身份证号码", "110105194912310021", "确定", "请输入正确的身份证号码!"},
                {"请输入姓名", "张三", "输入身份证号码", ID_NUMBER},
                {"确定", "绑定手机"},
                {"输入手机号", "1390000000", "输入验证码", "1234", "获取验证码", "请输入11位手机号码"},
                {"输入手机号", phone, "输入验证码", "12", "提交", "请输入4位验证码"},
        };
        // Rows of length 4 are only typed and match neither branch below; rows of 2 and 6 are told
        // apart by length alone.
        for (String[] s : steps) {
            if (s.length > 2) {
                ((TextView) find(a, s[0])).setText(s[1]);
                ((TextView) find(a, s[2])).setText(s[3]);
            }
            if (s.length == 2) {
                find(a, s[0]).performClick();
                TestEnv.waitUntil(() -> find(a, s[1]) != null);
            } else if (s.length == 6) {
                // Resetting first makes the assertion see this click's toast; without it, a click
                // that showed no toast would still read the previous row's text.
                ShadowToast.reset();
                find(a, s[4]).performClick();
                // The toast is checked right after the click with no wait, so each refusal happens
                // on the main thread before any request could go out.
                assertEquals(s[5], ShadowToast.getTextOfLatestToast());
            }
        }
        // A code asked for last: every refused request would have reached the server before it.
        find(a, "获取验证码").performClick();
        // The code is awaited on the server, so every request from the steps above has been
        // received by then.
        TestEnv.waitUntil(() -> server.lastCode(phone) != null);
        // Copied from the server's list, so removeIf works on this copy alone.
        List<String> asked = new ArrayList<>(server.received().subList(before, server.received().size()));
        // Only /api/ paths count; other requests the screens make are dropped.
        asked.removeIf(path -> !path.startsWith("/api/"));
        // Only the four accepted steps reached the server: the account login, the identity, a
        // quickLogin, and the final code request; no refused row added a request between them.
        assertEquals(List.of("/api/1001/1/login", "/api/1001/1/identity", "/api/1001/1/quickLogin",
                "/api/1001/1/noPwdSmsBindPhone"), asked);
    }

    /** XdSDK.login as the game calls it, and the CN SDK's screen it starts (the one before destroyed, as finish does). */
    private Activity login() {
        // The earlier screen is destroyed first, as its own finish would do, so only one login
        // screen is live.
        if (screen != null) {
            screen.destroy();
        }
        XdSDK.login(game.get(), gameLogin);
        // XdSDK.login only records the start intent under Robolectric; building the activity from
        // that intent keeps its extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(XdCnMainActivity.class.getName(), started.getComponent().getClassName());
        screen = Robolectric.buildActivity(XdCnMainActivity.class, started).setup();
        // Runs the screen's startup work queued on the main looper before the caller searches it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** The view showing this text or hint on the screen, as a user finds it; null when none. */
    private static View find(Activity a, String label) {
        // Breadth-first walk from the decor view; the first match wins, so with two fields of one
        // label the one nearer the root is returned.
        ArrayDeque<View> views = new ArrayDeque<>(List.of(a.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            // isShown skips views on hidden pages of the same layout; a missing hint becomes the
            // text "null" through String.valueOf, which a real label never equals.
            if (v instanceof TextView && v.isShown() && (label.equals(((TextView) v).getText().toString())
                    || label.equals(String.valueOf(((TextView) v).getHint())))) {
                return v;
            }
            // The instanceof test in the loop condition makes views that are not groups add no
            // children.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                views.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    /**
     * An account made earlier, straight at the server: registered with password pass1234 and,
     * when a phone is given, real name given and that phone bound. Returns its uid.
     */
    private String serverAccount(String account, String phone) throws Exception {
        // Without a phone only the register call is made; with one, the real name is given, a code
        // requested and the phone bound, in that order.
        String[] paths = phone == null ? new String[]{"regist"}
                : new String[]{"regist", "identity", "noPwdSmsBindPhone", "noPwdBindPhone"};
        JSONObject user = null;
        for (String path : paths) {
            // The code is read as each body is built, so the noPwdBindPhone body carries the code
            // that the preceding noPwdSmsBindPhone had the server issue.
            JSONObject body = new JSONObject().put("account", account).put("password", "pass1234")
                    .put("identity_num", ID_NUMBER).put("real_name", "张三").put("phone", phone)
                    .put("code", phone == null ? null : server.lastCode(phone));
            // Every call after registering carries the uid and session from the register answer.
            if (user != null) {
                body.put("uid", user.getString("uid")).put("session", user.getString("session"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestEnv.port() + "/api/1001/1/" + path).openConnection();
            // setDoOutput with a body makes HttpURLConnection send a POST.
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            // The whole answer is the failure message, so a refused call shows what the server
            // said.
            assertEquals(answer.toString(), 200, answer.getInt("code"));
            // Only the first answer, from regist, is kept as the user; later answers are checked
            // for code 200 and then dropped.
            user = user == null ? answer.getJSONObject("data") : user;
        }
        return user.getString("uid");
    }
}
