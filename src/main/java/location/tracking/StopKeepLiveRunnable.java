/*
 * Posted with a 500 ms delay by BackgroundLocationService.stopReporting; when run, it stops
 * keep-alive work through KeepLive.stopWork with the application of the activity on top at that
 * moment.
 */
package location.tracking;

import com.quaviza.common.BaseApplication;
import com.quaviza.keeplive.KeepLive;

/**
 * 停止位置上报后停止保活
 */
public class StopKeepLiveRunnable implements Runnable
{
    public final BackgroundLocationService service;

    public StopKeepLiveRunnable(BackgroundLocationService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        KeepLive.stopWork(BaseApplication.get().getTopActivity().getApplication());
    }
}
