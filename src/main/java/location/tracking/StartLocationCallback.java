/*
 * Takes the socket layer's answer to BackgroundLocationService.startReporting: code 0 makes the
 * service build a fresh AMap client, which also schedules the repeating alarm once it is set up,
 * and every code is forwarded to the caller's callback when present.
 */
package location.tracking;

import com.quaviza.common.BaseApplication;
import com.quaviza.jt808_sdk.sdk.interfaces.StartLocationBackList;

import app.callback.ResultCallback;

/**
 * 开启位置上报后的结果回调
 * 开始定时器
 * 承接上层传进来的结果通知
 */
public class StartLocationCallback implements StartLocationBackList
{
    public final BackgroundLocationService service;
    public final ResultCallback callback;
    public StartLocationCallback(BackgroundLocationService service, ResultCallback callback)
    {
        this.service = service;
        this.callback=callback;
    }

    @Override
    public void onBack(int code, String message)
    {
        // The client is rebuilt on each successful start, so calling startReporting again restarts
        // fixes on a new client.
        if (code == 0)
        {
            BackgroundLocationService.restartClient(service, BaseApplication.get());
        }
        if (callback!=null) callback.onCallBack(code,message);
    }
}
