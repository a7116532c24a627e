package com.sdk.oaid200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.telsavan.server.CnServer;
import com.xd.TestEnv;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.framework.XdInitListener;
import com.xd.result.ErrorMsg;
import com.xd.sdk.XdSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.gravity.android.oaid.OaidHelper;

/**
 * The OAID wrapper's branches, run through XdSDK.init. The downloaded certificate and the failed
 * download are covered in XdSDKTest. Without xdOaid.properties (an activity whose assets lack the
 * app's) there is no certUrl, and the wrapper is inited as the framework inits it.
 */
@RunWith(RobolectricTestRunner.class)
public class XOaid200SDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private ActivityController<Activity> controller;

    private final XdInitListener listener = new XdInitListener() {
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
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a2" + System.nanoTime());
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void cachedOaidIsUsedWithoutDownload() {
        CnServer server = TestEnv.server();
        String cached = "cached-" + System.nanoTime();
        app.getSharedPreferences("yx_m_prefs", 0).edit().putString("oaid", cached).commit();
        int seen = server.received().size();

        XdSDK.init(controller.get(), listener);
        TestEnv.waitUntil(() -> !results.isEmpty());

        assertEquals(Arrays.asList("succeed"), results);
        assertFalse(server.received().subList(seen, server.received().size()).contains("/oaid/cert"));
        assertEquals(cached, XAndroidUtils.getOaid());
        assertEquals(cached, OaidHelper.getOaid());
    }

    @Test
    public void noCertUrlGoesOnWithoutOaid() {
        CnServer server = TestEnv.server();
        int seen = server.received().size();
        ActivityController<NoSettingsActivity> bare = Robolectric.buildActivity(NoSettingsActivity.class).setup();
        XAndroidManager.getIns().setCurrActivity(bare.get());

        new XOaid200SDKFactory().createSDK().init(listener);
        TestEnv.waitUntil(() -> !results.isEmpty());
        bare.destroy();

        assertEquals(Arrays.asList("succeed"), results);
        assertFalse(server.received().subList(seen, server.received().size()).contains("/oaid/cert"));
        assertEquals("", app.getSharedPreferences("yx_m_prefs", 0).getString("oaid", ""));
    }

    /** An activity whose assets are the system's, so the app's settings files are missing. */
    public static class NoSettingsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void refusedCertificateGoesOnWithoutOaid() throws Exception {
        // Something other than the server stand-in answers on its port: a page that is no
        // certificate, and nothing the CN SDK can read.
        TestEnv.stopServer();
        List<String> paths = Collections.synchronizedList(new ArrayList<>());
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", TestEnv.port()), 0);
        other.createContext("/", ex -> {
            paths.add(ex.getRequestURI().getPath());
            byte[] body = "no certificate here".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        try {
            XdSDK.init(controller.get(), listener);
            TestEnv.waitUntil(() -> !results.isEmpty());
        } finally {
            other.stop(0);
            TestEnv.server();
        }
        // The certificate was fetched and refused, and init went on to the CN SDK's activation,
        // which fails on this answer.
        assertEquals(Arrays.asList("/oaid/cert", "/api/1001/1/init"), paths);
        assertEquals(Arrays.asList("fail"), results);
        assertEquals("", app.getSharedPreferences("yx_m_prefs", 0).getString("oaid", ""));
    }
}
