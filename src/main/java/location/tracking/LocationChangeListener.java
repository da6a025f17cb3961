/*
 * Routes AMap fixes into BackgroundLocationService: each onLocationChanged goes through the static
 * onAmapLocation to handleLocation, which does all checking and conversion.
 */
package location.tracking;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public class LocationChangeListener implements AMapLocationListener
{
    public final BackgroundLocationService service;
    public LocationChangeListener(BackgroundLocationService service)
    {
        this.service = service;
    }
    @Override
    public void onLocationChanged(final AMapLocation aMapLocation)
    {
        BackgroundLocationService.onAmapLocation(service, aMapLocation);
    }
}
