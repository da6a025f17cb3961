/*
 * Alarm receiver for LBSForegService: on each "LOCATION" broadcast it logs a wake-up and, when the
 * service currently has a location client, calls startLocation on it again.
 */
package location.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaviza.webmodule.service.LBSForegService;

import app.device2.AppLog;

public class LbsAlarmReceiver extends BroadcastReceiver
{
    public final LBSForegService service;

    public LbsAlarmReceiver(LBSForegService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("LOCATION"))
        {
            AppLog.logDefault("系统闹钟唤醒定位进程");
            // The client is looked up on each broadcast, so one built after registration is picked
            // up.
            if (LBSForegService.getLocationClient(service) != null)
            {
                LBSForegService.getLocationClient(service).startLocation();
            }
        }
    }
}
