/*
 * Handles the socket layer's answer to a start-location request for LBSForegService: on code 0 it
 * rebuilds the location client and registers the screen receiver, then passes every code and
 * message to the caller's callback when one was given.
 */
package location.tracking;

import com.quaviza.jt808_sdk.sdk.interfaces.StartLocationBackList;
import com.quaviza.webmodule.service.LBSForegService;

import app.callback.ResultCallback;

public class LbsStartLocationCallback implements StartLocationBackList
{
    public final LBSForegService service;
    public final ResultCallback callback;

    public LbsStartLocationCallback(LBSForegService service, ResultCallback callback)
    {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onBack(int code, String message)
    {
        // Any non-zero code skips the restart, so a failed start produces no fixes.
        if(code==0){
            LBSForegService.restartLocationClient(service);
            LBSForegService.registerScreenReceiver(service);
        }
        if (callback != null)
        {
            callback.onCallBack(code, message);
        }
    }
}
