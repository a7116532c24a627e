package com.xd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telsavan.server.CnServer;
import com.xd.properties.PropertiesUtils;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the server stand-in on the port that xdConfig.properties points at, and a
 * wait that runs the main looper while background requests finish.
 */
public final class TestEnv {
    private static CnServer server;

    private TestEnv() {
    }

    public static int port() {
        String uri = PropertiesUtils.loadProperties(RuntimeEnvironment.getApplication(), "xdConfig.properties")
                .getProperty("loginUri");
        return URI.create(uri).getPort();
    }

    public static synchronized CnServer server() {
        if (server == null) {
            server = CnServer.start(port());
        }
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
