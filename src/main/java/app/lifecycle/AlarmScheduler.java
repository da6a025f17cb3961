/*
 * Drives periodic uploads through AlarmManager, always with the same PendingIntent for
 * AlarmReceiver, so each new alarm can cancel the previous one. On API 19 and later, scheduleAlarm
 * sets a single alarm with a zero-length window and loop re-arms the next one from the saved
 * interval. Below API 19, one repeating alarm is set and loop does nothing. stop cancels whichever
 * alarm is pending.
 */
package app.lifecycle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sydetro.maxus.wx.receive.AlarmReceiver;

import app.common.AppContext;

/*
基于 AlarmManager 的上报定时器
 */
public class AlarmScheduler {
    public static AlarmScheduler instance;
    /**
     * Saved by scheduleAlarm and reused by loop; it stays 0 until scheduleAlarm runs.
     */
    public long intervalMillis;


    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    public static PendingIntent getPendingIntent() {
        Intent intent = new Intent(AppContext.getContext(), AlarmReceiver.class);
        int requestCode = 0;
        // The fixed request code 0 and the same component intent give an equal PendingIntent on
        // every call, which is what cancel matches. FLAG_UPDATE_CURRENT reuses the existing
        // PendingIntent.
        return PendingIntent.getBroadcast(AppContext.getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    //创建一个新定时器
    public void scheduleAlarm(long intervalMillis) {
        try {
            // 保存间隔
            this.intervalMillis = intervalMillis;
            AlarmManager alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = getPendingIntent();

            long firstAlarmTime = System.currentTimeMillis() + intervalMillis; // 设置定时器的第一次触发

            // Cancelling first keeps at most one alarm pending, so repeated calls from start and
            // onForeground replace the alarm rather than add another.
            alarmManager.cancel(pendingIntent); // 取消现有闹钟
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                alarmManager.setWindow(AlarmManager.RTC, firstAlarmTime, 0, pendingIntent);
            } else {
                // 如果版本低于 KITKAT，使用旧的定时器
                alarmManager.setRepeating(AlarmManager.RTC, firstAlarmTime, intervalMillis, pendingIntent);
            }
        } catch (Exception e) {
            // Failures are only printed; the caller is not told whether an alarm was set.
            e.printStackTrace();
        }
    }


    //重新设置下一次闹钟
    public void loop() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                AlarmManager alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = getPendingIntent();
                long firstAlarmTime = System.currentTimeMillis() + intervalMillis; // 设置定时器的第一次触发
                alarmManager.cancel(pendingIntent); // 取消现有闹钟
                alarmManager.setWindow(AlarmManager.RTC, firstAlarmTime, 0, pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //关闭闹钟
    public void stop() {
        try {
            AlarmManager alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = getPendingIntent();
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
