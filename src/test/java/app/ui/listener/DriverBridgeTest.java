/*
 * Calls the appbusiness bridge methods directly on a DriverPage and reads the callback each one
 * posts back to the page. Each call gets a fresh callbackId from input. reply waits until the last
 * evaluated script carries that id and the expected code. The second test compares the link-state
 * and location answers before and after an upload is started and a fix is fed.
 */
package app.ui.listener;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The driver bridge appbusiness: its function list, the JT808 location and link. */
@RunWith(RobolectricTestRunner.class)
public class DriverBridgeTest {

    @Rule
    public final DriverPage page = new DriverPage();

    @Test
    public void listsTheDriverFunctions() throws Exception {
        page.bridge.getSupportFunctionNameList(page.input("{}"));
        // data is the supported function list. Checking its JSON text for two quoted names keeps
        // the test free of their order and of the rest of the list.
        String names = page.reply(0).get("data").toString();
        assertTrue(names, names.contains("\"startLocationUpload\"") && names.contains("\"linkReachability\""));
    }

    @Test
    public void answersLocationAndLinkState() throws Exception {
        page.bridge.getLocationFromLBS(page.input("{}"));
        // Before any upload has started or any fix has arrived, the location request is answered
        // with code 1002 rather than 0, and only that code is checked.
        page.reply(1002);
        page.bridge.linkReachability(page.input("{}"));
        JsonObject link = page.reply(0).getAsJsonObject("data");
        assertTrue(link.get("enableKeepAlive").getAsBoolean());
        assertTrue(link.get("enableLocation").getAsBoolean());
        assertFalse(link.get("isUploading").getAsBoolean());

        page.bridge.startLocationUpload(page.input("{\"mobile\":\"13800000000\",\"terminalID\":\"YL00148\",\"orderNO\":\"ORD-1\"}"));
        page.reply(0);
        // Once upload has started, a fed fix makes the next location answer succeed with this
        // latitude and with the order number given to the start call.
        page.feedFix(31.230416, 121.473701);
        page.bridge.getLocationFromLBS(page.input("{}"));
        JsonObject fix = page.reply(0).getAsJsonObject("data");
        assertEquals(31.230416, fix.get("latitude").getAsDouble(), 1e-6);
        assertEquals("ORD-1", fix.get("orderId").getAsString());
        page.bridge.linkReachability(page.input("{}"));
        assertTrue(page.reply(0).getAsJsonObject("data").get("isUploading").getAsBoolean());
    }
}
