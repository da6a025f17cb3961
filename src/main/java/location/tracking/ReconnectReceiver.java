/*
 * Reacts to phone-state broadcasts for LBSForegService by restarting location reporting when the
 * socket is disconnected. It retries only if a socket manager exists, is not connected, and has
 * both a non-empty phone and terminal id, passing the service's saved report callback so the
 * earlier caller still receives the result.
 */
package location.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaviza.webmodule.service.LBSForegService;

import app.device2.AppLog;

public class ReconnectReceiver extends BroadcastReceiver
{
    public final LBSForegService service;

    public ReconnectReceiver(LBSForegService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        AppLog.logDefault("LBS收到手机状态变化广播" + intent.getAction());
        // With no socket manager or a connected socket, the broadcast only produces a log line.
        if (LBSForegService.getSocketManager(service) != null && !LBSForegService.getSocketManager(service).isConnect())
        {
            if (!TextUtils.isEmpty(LBSForegService.getSocketManager(service).getmPhoneJT808()) && !TextUtils.isEmpty(LBSForegService.getSocketManager(service).getmTerminalIdJT808()))
            {
                service.startReporting(LBSForegService.getReportCallback(service));
                AppLog.logDefault("LBS收到手机状态变化广播" + " -- " + "再次调用上报位置");
            }

        }
    }
}
