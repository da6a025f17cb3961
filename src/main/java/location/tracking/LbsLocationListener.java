/*
 * Forwards each AMap fix to LBSForegService.dispatchLocation and, when that service has a socket
 * action listener, also sends the fix converted by LocationMessageMapper with code 2.
 */
package location.tracking;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.quaviza.webmodule.service.LBSForegService;

import app.navi.map.LocationMessageMapper;

public class LbsLocationListener implements AMapLocationListener
{
    public final LBSForegService service;

    public LbsLocationListener(LBSForegService service)
    {
        this.service = service;
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation)
    {
        LBSForegService.dispatchLocation(service, aMapLocation);
        // Checked per fix, so a listener registered later gets messages from the next fix on.
        if (LBSForegService.getSocketActionListener(service) != null)
        {
            LBSForegService.getSocketActionListener(service).onMessage(2, LocationMessageMapper.toMessage(aMapLocation));
        }
    }
}
