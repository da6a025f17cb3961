/*
 * Runs BackgroundLocationService against a local Jt808Server and checks that a simulated GPS fix
 * reaches the platform carrying the order id. The worker is started through KeepLive, given its
 * device info, then told to report. The test waits for status 0 before it feeds a fix, and finally
 * stops reporting and waits for the connection to drop. The server is stopped in finally, even
 * when an await times out.
 */
package location.tracking;

import static android.os.Looper.getMainLooper;
import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.quaviza.keeplive.KeepLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core2.AppConfig;
import jt808.Jt808Server;

/** The keep-alive worker reports fixes over JT808 while KeepLive has it working. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLocationServiceTest {

    @Test
    public void workerReportsFixesWhileKeptAlive() throws Exception {
        Jt808Server platform = new Jt808Server(0);
        platform.start();
        // Port 0 lets the server take any free port, so the app's config is pointed at the port it
        // actually bound.
        AppConfig.iotServerPort = platform.getPort();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        BackgroundLocationService worker = BackgroundLocationService.get();
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        try {
            KeepLive.startWork(app, worker);
            worker.setDeviceInfo("13800000000", "YL00148", "ORD-9");
            // The callback may run on another thread, hence the copy-on-write list read by await.
            worker.startReporting((code, message) -> statuses.add(code));
            await(() -> statuses.contains(0));

            // Advances the main looper's clock by three seconds, so that work the worker scheduled
            // there runs before the fix arrives.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.543099);
            fix.setLongitude(114.057868);
            fix.setTime(System.currentTimeMillis());
            // Both wall time and elapsed realtime are set to now, so the fix is current by either
            // clock.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            await(() -> platform.getLocations().size() == 1);

            // The coordinates are compared within 1e-6 degrees, the precision the values were
            // given in.
            assertEquals(22.543099, platform.getLocations().get(0).latitude, 1e-6);
            assertEquals("ORD-9", platform.getLocations().get(0).orderId);
            // The worker keeps the last fix it received, so its longitude matches the simulated
            // one.
            assertEquals(114.057868, worker.getCurrentLocation().longitude, 1e-6);

            // stopping hands the keep-alive stop to the screen on top
            Robolectric.buildActivity(Activity.class).setup();
            worker.stopReporting();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The disconnect ends asynchronously, so the test polls for it rather than checking
            // once.
            await(() -> !worker.isConnect());
        } finally {
            platform.stop();
        }
    }
}
