/*
 * Robolectric tests that run against the manifest's application, with no application override, so
 * its start sets up the tracker with the back end started by the base class. They check the
 * tracker configuration and the scheduled upload alarm. They then check that page visits, clicks
 * on tracked views and web events become rows in the shared database, that updating the user
 * number fills the base-info row, and that a delayed flush can be armed and cancelled from other
 * threads. Each row test reads the database through db(), which the base class resets after every
 * test.
 */
package app.event.tracking;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sydetro.maxus.wx.http.bean.BaseInfoModel;
import com.sydetro.maxus.wx.http.bean.EventInfoModel;
import com.sydetro.maxus.wx.http.bean.EventUnitModel;
import com.sydetro.maxus.wx.receive.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.CoreManager;
import app.core2.AppConfig;
import app.database.DatabaseHelper;
import app.lifecycle.DelayedTask;
import app.net.request.support.SdkState;
import stats.cache.StatKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start sets the tracker up; pages, clicks and page events become rows. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest extends AnalyticsTestBase {

    @Test
    public void appStartInitialisesTracker() {
        // Two classes are named AppConfig: the imported one holds the configured values, and the
        // fully qualified one holds what the tracker actually loaded.
        assertEquals(AppConfig.dataRecordUrl, app.util.AppConfig.appConfig.uploadUrl);
        assertEquals(AppConfig.trackerAppKey, app.util.AppConfig.config.aid);
        assertEquals(AppConfig.clientSecret, app.util.AppConfig.config.secretKey);
        assertEquals(AppConfig.appChannelCode, SdkState.baseInfo.ds);
        // The u field must be filled in by the time the app has started.
        assertFalse(SdkState.baseInfo.u.isEmpty());
        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The upload alarm goes to AlarmReceiver about a minute after start, with one second of
        // tolerance for test timing.
        assertEquals(60_000, alarm.triggerAtTime - System.currentTimeMillis(), 1_000);
    }

    @Test
    public void pageOpenedAndLeftWritesPageRowWithDuration() throws InterruptedException {
        // what the web screen calls from onResume and onPause
        AnalyticsTracker.onPageStart("http://127.0.0.1/h5/order.html");
        // The sleep makes the recorded duration at least 300 ms, so a real difference between
        // start and end is measured.
        Thread.sleep(300);
        AnalyticsTracker.onPagePause(RuntimeEnvironment.getApplication(), "http://127.0.0.1/h5/order.html");

        List<EventInfoModel> pages = db().queryPageInfos("");
        assertEquals(1, pages.size());
        EventInfoModel page = pages.get(0);
        assertEquals("http://127.0.0.1/h5/order.html", page.pageId);
        // Times are stored as millisecond strings, and the duration is end minus start; for
        // example sTime 1000 and eTime 1305 give pDur 305.
        assertEquals(Long.parseLong(page.eTime) - Long.parseLong(page.sTime), Long.parseLong(page.pDur));
        assertTrue(Long.parseLong(page.pDur) >= 300);
    }

    @Test
    public void clickOnTrackedViewWritesEventRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        Button button = new Button(activity);
        final int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        root.addView(button);
        activity.setContentView(root);

        // The manager is made after the content view is set, so it can reach the button already in
        // the layout.
        new EventManager(activity);
        button.performClick();

        // The app's own listener still runs exactly once, so tracking does not replace it.
        assertEquals(1, clicks[0]);
        List<EventUnitModel> events = db().queryEventUnits();
        assertEquals(1, events.size());
        assertEquals("click", events.get(0).eventId);
        assertEquals(app.util.AppConfig.EventKeys.click, events.get(0).t);
        // The name is a view path from the clicked view upwards, each step with an index, and the
        // activity's own parents follow.
        assertTrue(events.get(0).eventName.startsWith("Button[0]/LinearLayout[0]/"));
    }

    @Test
    public void customWebEventWritesEventRow() {
        // The arguments are the event name, the event id and a JSON object, and that JSON is
        // parsed into the eventArr map.
        EventManager.getWebBridge().customWebEvent("下单", "order_submit", "{\"orderNo\":\"A1\"}");

        List<EventUnitModel> events = db().queryEventUnits();
        assertEquals(1, events.size());
        assertEquals("order_submit", events.get(0).eventId);
        assertEquals("下单", events.get(0).eventName);
        assertEquals("A1", events.get(0).eventArr.get("orderNo"));
    }

    @Test
    public void userNumberUpdateWritesBaseInfoRow() {
        // The row is inserted first so that the update has a row to change, and sn as
        // nullColumnHack lets SQLite insert an empty ContentValues.
        db().getWritableDatabase().insert(DatabaseHelper.baseInfoTableName, StatKeys.BaseInfoColumns.sn, new ContentValues());
        BaseInfoModel info = new BaseInfoModel();
        info.sn = "运力助手";
        db().updateUserNumber(info);

        Cursor row = db().getReadableDatabase().query(DatabaseHelper.baseInfoTableName, new String[]{StatKeys.BaseInfoColumns.sn}, null, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("运力助手", row.getString(0));
        row.close();
    }

    @Test
    public void delayedFlushStopsWhenStoppedFromAnotherThread() throws InterruptedException {
        int[] flushes = {0};
        DelayedTask task = new DelayedTask(new CoreManager() {
            @Override
            public void flushNow() {
                flushes[0]++;
            }
        });
        // Arming from a worker thread must still post to the main looper, since only idling that
        // looper makes the flush run.
        Thread worker = new Thread(() -> task.restart(1_000));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Advancing one second runs the 1 000 ms flush exactly once.
        assertEquals(1, flushes[0]);

        worker = new Thread(task::stop);
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // After stop from another thread, three more seconds bring no further flush.
        assertEquals(1, flushes[0]);
    }
}
