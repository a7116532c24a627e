/*
 * Runs the union channel plug-in against the `UnionChannelSDK` singleton it reports to, in the
 * order init, login, role report, purchase, then exit, logout and switchAccount. A `StartUser`
 * keeps the main looper running between steps. After init and after login it waits until the host
 * holds that step's result, so later calls only start once those are stored. The remaining steps
 * get fixed waits instead. At the end it prints what the host collected: init result, reports,
 * orders with their extras, and the events in the order received.
 */
package com.dalrevex.channel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.sdk.justfordemo.StartUser;
import com.telsavan.server.CnServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The union channel plug-in run the way the union host runs it (the host's stand-in, the server
 * stand-in on 18631): init, login, report, purchase, exit, logout, switchAccount; prints what the
 * host received. Run: mvn -B test -Dtest=UnionExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnionExample {

    @Test
    public void run() throws Exception {
        // Started before any plug-in call so init and login have something to reach; the finally
        // block stops it even when an assertion fails, freeing port 18631 for the next run.
        CnServer server = CnServer.start(18631);
        try {
            StartUser user = new StartUser("union01");
            UnionChannelSDK host = UnionChannelSDK.getInstance();
            // `setup()` takes the Robolectric activity through create, start and resume before the
            // host gets it.
            host.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
            UnionChannelUtils union = UnionChannelUtils.getInstance();

            union.init();
            // `run` returns false once 20000 ms pass without the host holding an init result, so
            // `assertTrue` turns a timeout into a test failure.
            assertTrue(user.run(20000, () -> host.getInitSucceeded() != null));
            union.login();
            assertTrue(user.run(20000, () -> host.getUnionTK() != null));
            System.out.println("== 渠道 token: " + host.getUnionTK().getCresBean().getChannelToken()
                    + ", open id: " + host.getUnionTK().getCresBean().getChannelOpenId());

            UnionAnalyticsParams role = new UnionAnalyticsParams();
            role.setType(3);
            role.setServerId("1");
            role.setRoleId("9001");
            role.setRoleName("联运角色");
            role.setRoleLevel("10");
            role.setRoleFight("1000");
            role.setRoleVipLevel("1");
            union.report(role);
            // The condition is never true, so this always runs the app for the full 2000 ms and
            // its false result is ignored; it only lets the report finish.
            user.run(2000, () -> false);

            UnionPurchaseParams order = new UnionPurchaseParams();
            order.setGameProductName("60钻石");
            order.setCResChannelProductCode("diamond.60");
            order.setcResChannelProductPrice("600");
            order.setExtrasParams("union-extra");
            union.purchase(order);
            user.run(5000, () -> false);

            // Exit, logout and switchAccount are called back to back; the 2000 ms run after them
            // is what lets their callbacks arrive before printing.
            union.exit();
            union.logout();
            union.switchAccount();
            user.run(2000, () -> false);
            System.out.println("== 初始化成功: " + host.getInitSucceeded() + "\n== 角色上报: " + host.getReports()
                    + "\n== 订单: " + host.getOrders() + " " + host.getOrderExtras() + "\n== 收到:");
            host.getEvents().forEach(System.out::println);
        } finally {
            server.stop();
        }
    }
}
