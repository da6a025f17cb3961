/*
 * Runs the JT/T 808 client SDK against a local Jt808Server on a free port. setUp points the
 * singleton SocketManager at that server, sets the phone, terminal id and order id, and records
 * link events and the message ID of every frame the client writes. Each test starts location
 * reporting, waits with await for a state callback or for records on the server, and then inspects
 * what the server received. Because the manager is a singleton shared by all tests, tearDown stops
 * location, clears the reset listener and stops the server before the next test runs.
 */
package com.quaviza.jt808_sdk.sdk;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.quaviza.jt808_sdk.oksocket.client.sdk.client.ConnectionInfo;
import com.quaviza.jt808_sdk.sdk.interfaces.SocketActionListener;
import com.quaviza.jt808_sdk.sdk.jt808bean.Jt808MapLocation;
import com.quaviza.jt808_sdk.sdk.jt808coding.JTT808Coding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jt808.Jt808Server;

/** Transport: the SDK against the stand-in platform. */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {

    private Jt808Server server;
    private SocketManager manager;
    /**
     * These lists are filled from SDK listener callbacks and polled by await on the test thread,
     * so copy-on-write lists are used.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final List<Integer> written = new CopyOnWriteArrayList<>();
    private final List<String> links = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which getPort then reports to init.
        server = new Jt808Server(0);
        server.start();
        manager = SocketManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getPort());
        manager.setmPhoneJT808("13800000000");
        manager.setmTerminalIdJT808("YL00148");
        manager.setmOrderIdJT808("ORD-7");
        manager.setSocketActionListener(new SocketActionListener() {
            @Override public void onSocketConnectionSuccess(ConnectionInfo info) { links.add("up"); }
            @Override public void onSocketDisconnection(ConnectionInfo info, Exception e) { links.add("down"); }
            @Override public void onSocketConnectionFailed(ConnectionInfo info, Exception e) { links.add("failed"); }
            @Override public void onSocketWriteResponse(byte[] data) {
                // Each written frame is verified and unescaped by check808Data and its header
                // parsed, so written holds message IDs in the order they were sent.
                written.add(JTT808Coding.resolve808ToHeader(JTT808Coding.check808Data(data)).getMsgID());
            }
            @Override public void onSocketReadResponse(byte[] data) { }
            @Override public void onPulseSend(byte[] data) { }
            @Override public void onMessage(int type, String message) { }
        });
    }

    @After
    public void tearDown() {
        manager.stopLocation();
        manager.setOnGetResetDeviceList(null);
        server.stop();
    }

    private static Jt808MapLocation fix(double lat, double lon) {
        // The arguments follow the order used in JTT808CodingTest: latitude, longitude, an int,
        // then speed, bearing and accuracy, the time string and the order id.
        return new Jt808MapLocation(lat, lon, 5, 12f, 90f, 6f, "240315083005", "ORD-7");
    }

    @Test
    public void registersAuthenticatesAndReportsLocation() throws Exception {
        manager.startLocation((state, mobile) -> states.add(state));
        // State 0 is treated as the point where the link is usable. By then, registration (0x0100)
        // and authentication (0x0102) must be the first two frames written, in that order.
        await(() -> states.contains(0));
        assertTrue(manager.isConnect());
        assertEquals(0x0100, (int) written.get(0));
        assertEquals(0x0102, (int) written.get(1));

        manager.setJt808MapLocation(fix(31.230416, 121.473701));
        // One setJt808MapLocation call must produce exactly one location on the server, decoded
        // with the same coordinates and order id.
        await(() -> server.getLocations().size() == 1);
        Jt808MapLocation received = server.getLocations().get(0);
        assertEquals(31.230416, received.latitude, 1e-6);
        assertEquals(121.473701, received.longitude, 1e-6);
        assertEquals("ORD-7", received.orderId);
    }

    @Test
    public void registeredTerminalIsResetThenAuthenticated() throws Exception {
        // Pre-registering the phone on the server is the case in which the manager consults the
        // reset listener; asked must end with exactly one entry.
        server.register("13800000000");
        List<Boolean> asked = new CopyOnWriteArrayList<>();
        manager.setOnGetResetDeviceList(reset -> {
            asked.add(true);
            // Answering true lets the flow continue: the server must then have seen 0x0103, and
            // the state reaches 0.
            reset.resetDevice(true);
        });
        manager.startLocation((state, mobile) -> states.add(state));
        await(() -> states.contains(0));
        assertEquals(1, asked.size());
        assertTrue(server.getMessageIds().contains(0x0103));

        manager.stopLocation();
        server.register("13800000000");
        // Declining the reset must end in state 4 with no connection.
        manager.setOnGetResetDeviceList(reset -> reset.resetDevice(false));
        manager.startLocation((state, mobile) -> states.add(state));
        await(() -> states.contains(4));
        assertTrue(!manager.isConnect());
    }

    @Test
    public void brokenLinkReconnectsAndSendsCachedFixesAsBatch() throws Exception {
        manager.startLocation((state, mobile) -> states.add(state));
        await(() -> states.contains(0));

        // Stopping the server breaks the link. The two fixes given after "down" must be held, then
        // arrive after the restart in one 0x0704 batch with their order kept, so the second fix is
        // second on the server.
        server.stop();
        await(() -> links.contains("down"));
        manager.setJt808MapLocation(fix(30.1, 120.1));
        manager.setJt808MapLocation(fix(30.2, 120.2));
        server.start();

        await(() -> server.getLocations().size() == 2);
        assertTrue(server.getMessageIds().contains(0x0704));
        assertEquals(30.2, server.getLocations().get(1).latitude, 1e-6);
        assertTrue(manager.isConnect());
    }
}
