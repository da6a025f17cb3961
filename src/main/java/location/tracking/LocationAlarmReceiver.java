/*
 * Target of the repeating "LOCATION" alarm that BackgroundLocationService schedules: each
 * broadcast logs a wake-up and, when the service holds a location client, calls startLocation on
 * it again.
 */
package location.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device2.AppLog;

public class LocationAlarmReceiver extends BroadcastReceiver
{
    public final BackgroundLocationService service;

    public LocationAlarmReceiver(BackgroundLocationService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
            if(intent.getAction().equals("LOCATION"))
            {
                AppLog.logDefault("系统闹钟唤醒定位进程");
                // The client is null until the socket layer first confirms a start, so earlier
                // alarms only log.
                if (BackgroundLocationService.getLocationClient(service) != null)
                {
                    BackgroundLocationService.getLocationClient(service).startLocation();
                }

            }
    }
}
