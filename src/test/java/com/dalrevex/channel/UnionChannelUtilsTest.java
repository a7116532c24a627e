/*
 * Robolectric tests that drive the union channel plug-in through the UnionChannelSDK host and
 * check what follows. They check the events the host records, the framework's login result, the
 * paths the CnServer receives, the pay page's URL and the host's logout count. Each test gets a
 * fresh ANDROID_ID and game activity. The host and plug-in are singletons shared across tests, so
 * counts are taken at the start and compared as differences.
 */
package com.dalrevex.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.webkit.WebView;

import com.bytedance.applog.AppLog;
import com.dalrevex.platform.core.ActivityProxyImlp;
import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.verify.UnionToken;
import com.sdk.justfordemo.StartUser;
import com.telsavan.legacy.loginsdk.InfoActivity;
import com.telsavan.server.CnServer;
import com.xd.TestEnv;
import com.xd.android.XResUtils;
import com.xd.framework.XdManager;
import com.xd.framework.module.XdServiceType;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.framework.module.login.XdLoginService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The union channel plug-in as the union host (its stand-in) drives it. */
@RunWith(RobolectricTestRunner.class)
public class UnionChannelUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UnionChannelSDK host = UnionChannelSDK.getInstance();
    private final UnionChannelUtils union = UnionChannelUtils.getInstance();
    private ActivityController<Activity> game;
    private CnServer server;
    /**
     * Size of the host's event list at setUp; heard() skips everything before it.
     */
    private int seen;

    @Before
    public void setUp() {
        // A new ANDROID_ID for each test, taken from System.nanoTime, so the device looks
        // different each time.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "un" + System.nanoTime());
        server = TestEnv.server();
        // setup() takes the activity through create, start and resume; tearDown ends it with
        // pause, stop and destroy.
        game = Robolectric.buildActivity(Activity.class).setup();
        host.setActivity(game.get());
        seen = host.getEvents().size();
    }

    @After
    public void tearDown() {
        game.pause().stop().destroy();
    }

    @Test
    public void initReachesTheHostWhoseLifecycleProxyReachesTheSdksAndExitAsksTheHost() {
        union.init();
        // Init completes asynchronously, so the test polls until the host has heard onInitSuccess.
        TestEnv.waitUntil(() -> heard().contains("onInitSuccess"));
        ActivityProxyImlp proxy = host.getActivityProxy();
        proxy.onPause();
        // AppLog's last lifecycle shows that each proxy call was passed on to the SDKs.
        assertEquals("onPause", AppLog.getLastLifecycle());
        proxy.onResume();
        assertEquals("onResume", AppLog.getLastLifecycle());

        union.exit();
        // The exact list shows that the proxy's lifecycle calls add no host events and that exit
        // adds only toExitWithUI.
        assertEquals(Arrays.asList("registerActivity", "onInitSuccess", "toExitWithUI"), heard());
    }

    @Test
    public void loginReportPurchaseLogoutAndSwitchAccount() throws Exception {
        union.init();
        TestEnv.waitUntil(() -> heard().contains("onInitSuccess"));
        // The remainder keeps at most twelve digits, so nanoTime 1234567890123456 gives
        // un567890123456.
        StartUser user = new StartUser("un" + System.nanoTime() % 1000000000000L);
        union.login();
        // Login has finished once the host holds a union token; 20000 is the limit passed to run.
        assertTrue(user.run(20000, () -> host.getUnionTK() != null));
        XdLoginResult login = ((XdLoginService) XdManager.get().getServiceContext().getService(XdServiceType.LOGIN)).getLoginResult();
        UnionToken.CresBean token = host.getUnionTK().getCresBean();
        assertFalse(login.getToken().isEmpty());
        // The framework's login result must carry the host's channel token and open id as its
        // token and uid.
        assertEquals(login.getToken(), token.getChannelToken());
        assertEquals(login.getUid(), token.getChannelOpenId());

        // Every report reaches the host; only role events go on to the server (types 1 and 5 don't).
        int reports = host.getReports().size();
        int posted = server.received().size();
        for (int type : new int[]{1, 5, 3}) {
            UnionAnalyticsParams role = new UnionAnalyticsParams();
            role.setType(type);
            role.setRoleId("9001");
            role.setRoleLevel("10");
            role.setRoleFight("1000");
            role.setRoleVipLevel("1");
            union.report(role);
        }
        // Each of the three reports reached the host, whatever its type.
        assertEquals(reports + 3, host.getReports().size());
        TestEnv.waitUntil(() -> server.received().subList(posted, server.received().size()).contains("/api/1001/1/chrLogin"));
        // Waiting until no thread runs HttpUtils means any further posts are already counted
        // before the frequency check.
        TestEnv.waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith("com.xd.http.HttpUtils"))));
        List<String> paths = server.received().subList(posted, server.received().size());
        // Exactly one chrLogin post appears among the new ones, though three reports were made.
        assertEquals(1, Collections.frequency(paths, "/api/1001/1/chrLogin"));

        // The host makes its order, then the SDK's pay page opens with it.
        UnionPurchaseParams order = new UnionPurchaseParams();
        order.setCResChannelProductCode("diamond.60");
        order.setcResChannelProductPrice("600");
        order.setExtrasParams("union-extra");
        union.purchase(order);
        int last = host.getOrders().size() - 1;
        // The host's order extras carry the channel open id under creq.
        assertEquals(token.getChannelOpenId(), ((Map<?, ?>) host.getOrderExtras().get(last).get("creq")).get("channelOpenID"));
        assertTrue(user.run(5000, () -> user.opened(InfoActivity.class) != null));
        InfoActivity pay = user.opened(InfoActivity.class);
        // Reads the URL last loaded into the pay page's WebView, found by its resource name.
        String url = shadowOf((WebView) pay.findViewById(XResUtils.getID("xdcn_webView", pay))).getLastLoadedUrl();
        // Each part ties the URL to the order: price 600, the open id, the host's order code and
        // the extras string.
        for (String part : new String[]{"money=600", "uid=" + token.getChannelOpenId(),
                "cpTransOrder_id=" + host.getOrders().get(last).getChannelResOrderCode(), "cp_expand=union-extra"}) {
            // The URL is the failure message, so a miss shows the whole address.
            assertTrue(url, url.contains(part));
        }

        int logouts = host.getLogouts();
        union.logout();
        // Logout clears the host's token and counts one host logout; switchAccount then counts
        // another.
        assertNull(host.getUnionTK());
        assertEquals(logouts + 1, host.getLogouts());
        union.switchAccount();
        assertEquals(logouts + 2, host.getLogouts());
    }

    /** What the host has heard since the test began. */
    private List<String> heard() {
        // Sublist from the count taken at setUp to the current end.
        return host.getEvents().subList(seen, host.getEvents().size());
    }
}
