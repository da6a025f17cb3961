/*
 * Checks EventListController's upload cycle. Rows recorded by AnalyticsTracker and the web bridge
 * are counted in the database, and the upload alarm is fired by hand. The test then waits until
 * the rows are gone on success, or until the uploading flag clears on failure. The upload count is
 * taken before each test, so uploads from earlier tests do not matter.
 */
package app.util;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.event.tracking.AnalyticsTestBase;
import app.event.tracking.AnalyticsTracker;
import app.event.tracking.EventManager;

import static android.os.Looper.getMainLooper;
import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows buffered in SQLite go to the stand-in when the upload alarm fires. */
@RunWith(RobolectricTestRunner.class)
public class EventListControllerTest extends AnalyticsTestBase {

    @After
    public void tearDown() {
        // Resetting the static instance keeps one test's controller, with its uploading flag, out
        // of the next test.
        EventListController.instance = null;
    }

    private static int rows() {
        return db().queryPageInfos("").size() + db().queryEventUnits().size();
    }

    private static void fireUploadAlarm() {
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        try {
            // Sends the PendingIntent of the next alarm held by the shadow AlarmManager, as if it
            // had fired. If no alarm is scheduled or send throws, the exception becomes an
            // AssertionError.
            shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Lets the broadcast, and any main-thread work it posts, run before the test starts
        // waiting.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void alarmSendsRowsToStandInAndDeletesThem() throws InterruptedException {
        int before = server.analyticsUploads().size();
        AnalyticsTracker.onPageStart("http://127.0.0.1/h5/task.html");
        AnalyticsTracker.onPageEnd("http://127.0.0.1/h5/task.html");
        EventManager.getWebBridge().customWebEvent("接单", "task_accept");
        // The start/end pair leaves one page row and the custom event one event row, giving 2.
        assertEquals(2, rows());

        fireUploadAlarm();
        await(() -> rows() == 0);

        List<String> uploads = server.analyticsUploads();
        // Both rows go up together, so exactly one more upload is recorded.
        assertEquals(before + 1, uploads.size());
        String body = uploads.get(uploads.size() - 1);
        assertTrue(body.contains("task_accept"));
        assertTrue(body.contains("task.html"));
    }

    @Test
    public void failedUploadKeepsRows() throws InterruptedException {
        int before = server.analyticsUploads().size();
        // a path the stand-in answers with 404
        AppConfig.config.uploadUrl = server.baseUrl() + "analytics/closed";
        EventManager.getWebBridge().customWebEvent("接单", "task_accept");

        fireUploadAlarm();
        // Waits for the attempt to end before checking that the row survived and no upload was
        // recorded.
        await(() -> !EventListController.getInstance().uploading);

        assertEquals(1, rows());
        assertEquals(before, server.analyticsUploads().size());
    }
}
