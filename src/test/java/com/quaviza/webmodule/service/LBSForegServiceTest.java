/*
 * Exercises LBSForegService against a Jt808Server on a local port. It covers connecting with a
 * phone, terminal and order id, reporting GPS fixes fed through the LocationManager shadow,
 * stopping, resetting a terminal through the backend, and cleaning up on destroy. setUp points
 * AppConfig.iotServerPort at the server before the service is created and started, and tearDown
 * calls stopUpload before stopping the server. Part of the work runs on other threads, so tests
 * wait with TestBackend.await on the server's recorded locations and message ids, or on the status
 * codes the connect listener collects.
 */
package com.quaviza.webmodule.service;

import static android.os.Looper.getMainLooper;
import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.quaviza.jt808_sdk.sdk.jt808bean.Jt808MapLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core2.AppConfig;
import backend.BackendServer;
import backend.TestBackend;
import jt808.Jt808Server;

/** The foreground service reports fixes over JT808 to the stand-in platform. */
@RunWith(RobolectricTestRunner.class)
public class LBSForegServiceTest {

    private static final String PHONE = "13800000000";
    private static final String TERMINAL = "YL00148";

    private Jt808Server platform;
    private LBSForegService service;
    private LocationManager locationManager;
    /**
     * Status codes may be added from a thread other than the test's, so a copy-on-write list is
     * used that await can read at the same time.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server; its port is copied into AppConfig before the service is
        // built, so the service dials it.
        platform = new Jt808Server(0);
        platform.start();
        AppConfig.iotServerPort = platform.getPort();
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before create and startCommand, so the service can
        // request updates when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        service = Robolectric.buildService(LBSForegService.class).create().startCommand(0, 1).get();
    }

    @After
    public void tearDown() {
        // The service's upload is stopped before the server goes away.
        service.stopUpload();
        platform.stop();
    }

    /** A GPS fix from the platform location service, past the client's interval. */
    static void feedFix(LocationManager locationManager, double latitude, double longitude) {
        // Advances the main looper clock by 11 s first, so this fix falls outside the interval
        // counted from the previous one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Elapsed-realtime nanos come from the looper-driven SystemClock, so the fix's age reads
        // as current.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        // Idling delivers the fix to listeners on the main looper.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Status 0 is what the tests wait for as a successful connection. The listener is set after
     * connect, so this relies on the 0 arriving after setConnectListener returns.
     */
    private void connect(String orderId) throws InterruptedException {
        service.connect(PHONE, TERMINAL, orderId);
        service.setConnectListener((code, message) -> statuses.add(code));
        await(() -> statuses.contains(0));
    }

    @Test
    public void connectReportsEachFixWithTheBoundOrder() throws Exception {
        connect("ORD-1");
        assertTrue(service.isConnect());

        feedFix(locationManager, 31.230416, 121.473701);
        // Waiting for exactly one recorded location confirms that the single fix produced a single
        // report.
        await(() -> platform.getLocations().size() == 1);
        Jt808MapLocation received = platform.getLocations().get(0);
        assertEquals(31.230416, received.latitude, 1e-6);
        assertEquals(121.473701, received.longitude, 1e-6);
        // The report carries the order id that was passed to connect.
        assertEquals("ORD-1", received.orderId);
        // getCurrentLocation returns the latest fix the service received.
        assertEquals(31.230416, service.getCurrentLocation().latitude, 1e-6);

        // bindOrder switches the order id on the open connection; with no reconnect, the next
        // report must carry ORD-2.
        service.bindOrder("ORD-2");
        feedFix(locationManager, 31.24, 121.48);
        await(() -> platform.getLocations().size() == 2);
        assertEquals("ORD-2", platform.getLocations().get(1).orderId);
    }

    @Test
    public void stoppedUploadIsNotRestartedByAScreenBroadcast() throws Exception {
        connect("");
        // After an explicit stop, the test waits until isConnect turns false.
        service.stopUpload();
        await(() -> !service.isConnect());

        // A screen-on broadcast must not bring reporting back after an explicit stop.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idle();
        // The sleep gives any reconnect on another thread time to happen before the checks.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();

        assertFalse(service.isConnect());
        // Id 0x0102 appears exactly once in the server's list, so nothing after the broadcast sent
        // a frame with that id again.
        assertEquals(1, Collections.frequency(platform.getMessageIds(), 0x0102));
    }

    @Test
    public void registeredTerminalIsResetThroughTheBackEnd() throws Exception {
        // This backend is started for this test only and is stopped in finally even when an
        // assertion fails.
        BackendServer backend = TestBackend.start();
        try {
            TestBackend.logIn(backend, PHONE, "张师傅");
            // The server already knows the phone as registered before the service connects.
            platform.register(PHONE);

            connect("");

            // The backend must resolve the terminal id to the phone that connected, and the server
            // must then have received id 0x0103 from the service.
            assertEquals(PHONE, backend.resetTerminal(TERMINAL));
            assertTrue(platform.getMessageIds().contains(0x0103));
        } finally {
            backend.stop();
        }
    }

    /** Started twice, then destroyed without a stop: no alarm, receiver or location client is left. */
    @Test
    public void destroyedServiceLeavesNoAlarmReceiverOrClient() {
        Application app = RuntimeEnvironment.getApplication();
        // This is a second start, with startId 2, on top of setUp's first start; together with
        // restartLocationClient below, it must still leave only one receiver.
        service.onStartCommand(new Intent(app, LBSForegService.class), 0, 2);
        LBSForegService.restartLocationClient(service);
        int receivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Receivers are matched by identity against the service's own locationReceiver.
            if (w.broadcastReceiver == service.locationReceiver) receivers++;
        }
        // Exactly one registration: repeated starts and a client restart must not register the
        // receiver again.
        assertEquals(1, receivers);

        // onDestroy is called without stopUpload. Afterwards no scheduled alarm may hold
        // locationPendingIntent, and locationReceiver must be gone.
        service.onDestroy();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            assertFalse(service.locationPendingIntent.equals(alarm.operation));
        }
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver == service.locationReceiver);
        }
        // A fix fed after destroy must not reach the service, so getCurrentLocation stays null.
        feedFix(locationManager, 31.23, 121.47);
        assertNull(service.getCurrentLocation());
    }
}
