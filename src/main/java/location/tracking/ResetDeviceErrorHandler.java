/*
 * Failure path of the reset-device request for BackgroundLocationService: any error of the request
 * is answered to the socket layer as resetDevice(false), the same result as a server status other
 * than 1.
 */
package location.tracking;

import com.quaviza.jt808_sdk.sdk.interfaces.OnResetDeviceList;

import io.reactivex.functions.Consumer;

public class ResetDeviceErrorHandler implements Consumer<Throwable>
{
    public final ResetDeviceRequester requester;
    public final OnResetDeviceList list;
    public ResetDeviceErrorHandler(ResetDeviceRequester requester, OnResetDeviceList list)
    {
        this.requester = requester;
        this.list = list;
    }

    @Override
    public void accept(Throwable throwable) throws Exception
    {
        throwable.fillInStackTrace();
        list.resetDevice(false);
    }
}
