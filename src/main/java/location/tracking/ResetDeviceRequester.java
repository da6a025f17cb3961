/*
 * Answers the socket layer's reset-device query for BackgroundLocationService by sending the
 * terminal id and driver phone held by its socket manager to the resetDevice endpoint. The reply
 * is observed on the main thread and turned into exactly one resetDevice call: true for status 1,
 * false for any other status, and false through ResetDeviceErrorHandler when the request fails.
 */
package location.tracking;

import com.quaviza.jt808_sdk.sdk.interfaces.OnGetResetDeviceList;
import com.quaviza.jt808_sdk.sdk.interfaces.OnResetDeviceList;

import app.api.ApiService;
import app.network.NetworkClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class ResetDeviceRequester implements OnGetResetDeviceList
{
    public final BackgroundLocationService service;
    public ResetDeviceRequester(BackgroundLocationService service)
    {
        this.service = service;
    }

    @Override
    public void getResetDevice(OnResetDeviceList onResetDeviceList)
    {
        Map<String, String> params = new HashMap<>();
        // Read when the query arrives, so values from the latest setDeviceInfo are sent.
        params.put("terminalId", BackgroundLocationService.getSocketManager(service).getmTerminalIdJT808());
        params.put("driverMobile", BackgroundLocationService.getSocketManager(service).getmPhoneJT808());
        NetworkClient.get().createService(ApiService.class).resetDevice(params).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
        {
            // Only status exactly 1 counts as success; 0 or 2 both give false.
            if (result.status == 1)
            {
                onResetDeviceList.resetDevice(true);
            }
            else
            {
                onResetDeviceList.resetDevice(false);
            }
        }, new ResetDeviceErrorHandler(this, onResetDeviceList));
    }
}
