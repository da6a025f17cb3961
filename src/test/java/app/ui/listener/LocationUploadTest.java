/*
 * Follows one upload session on the DriverPage end to end. A bind before start is refused, and
 * start opens the JT808 link. Fed fixes then arrive at the platform tagged with the current order,
 * and rebinding changes the tag. Stop closes the link so later fixes are not sent. The second test
 * stops the platform first to see how a failed connection is reported.
 */
package app.ui.listener;

import com.quaviza.jt808_sdk.sdk.jt808bean.Jt808MapLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** appbusiness.startLocationUpload / locationBindOrder / stopLocationUpload. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {

    @Rule
    public final DriverPage page = new DriverPage();

    @Test
    public void uploadsFixesBoundToTheOrderUntilStopped() throws Exception {
        // binding an order needs a live link
        page.bridge.locationBindOrder(page.input("{\"orderNO\":\"ORD-0\"}"));
        assertEquals("未开启位置上报", page.reply(1001).get("message").getAsString());

        page.bridge.startLocationUpload(page.input("{\"mobile\":\"13800000000\",\"terminalID\":\"YL00148\",\"orderNO\":\"ORD-1\"}"));
        page.reply(0);
        // Both message ids must have reached the platform by the time start replies with code 0.
        assertTrue(page.platform.getMessageIds().containsAll(List.of(0x0100, 0x0102)));

        page.feedFix(31.230416, 121.473701);
        // Fixes reach the platform asynchronously, so the test waits for the count rather than
        // checking right after feedFix.
        await(() -> page.platform.getLocations().size() == 1);
        Jt808MapLocation sent = page.platform.getLocations().get(0);
        assertEquals(31.230416, sent.latitude, 1e-6);
        assertEquals(121.473701, sent.longitude, 1e-6);
        assertEquals("ORD-1", sent.orderId);

        page.bridge.locationBindOrder(page.input("{\"orderNO\":\"ORD-2\"}"));
        page.reply(0);
        page.feedFix(31.24, 121.48);
        await(() -> page.platform.getLocations().size() == 2);
        assertEquals("ORD-2", page.platform.getLocations().get(1).orderId);

        page.bridge.stopLocationUpload(page.input("{}"));
        page.reply(0);
        // Waiting for the service to drop its link before the last fix makes the count check below
        // mean that fix was not sent.
        await(() -> !page.service.isConnect());
        page.feedFix(31.25, 121.49);
        // With no event to wait for, a short sleep gives any stray upload time to arrive before
        // the count is checked.
        Thread.sleep(300);
        assertEquals(2, page.platform.getLocations().size());
    }

    @Test
    public void platformDownIsReportedOnTheCallback() throws Exception {
        page.platform.stop();
        page.bridge.startLocationUpload(page.input("{\"mobile\":\"13800000000\",\"terminalID\":\"YL00148\",\"orderNO\":\"\"}"));
        // With the platform stopped, the callback carries code 1 and a message beginning 连接失败.
        assertTrue(page.reply(1).get("message").getAsString().startsWith("连接失败"));
    }
}
