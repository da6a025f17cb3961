/*
 * Stand-in for the AMap location SDK (com.amap.api:location), not part of the app. The served SDK
 * delivers no fix under Robolectric: ShadowLocationManager rejects its GpsStatus listener above
 * API 30, so with setMockEnable(false) it drops every GPS fix. This one requests fixes
 * from android.location.LocationManager (GPS and network providers, on the main looper) and hands
 * each one to the AMapLocationListener; a missing location permission is reported as error 12.
 * Called members only.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {

    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final LocationListener fixListener = this::onFix;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** (Re)starts the requests; called again while running, it renews them. */
    public void startLocation() {
        locationManager.removeUpdates(fixListener);
        long minTime = option.onceLocation ? 0 : option.interval;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, minTime, 0, fixListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(LocationManager.GPS_PROVIDER, 12, "缺少定位权限", e.getMessage()));
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(fixListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    @SuppressWarnings("deprecation")
    private void onFix(Location fix) {
        // A mock fix is dropped here without any report, whereas the AMap SDK reports such a fix
        // as an error result (code 15) when mock locations are not enabled.
        if (!option.mockEnable && fix.isFromMockProvider()) {
            return;
        }
        if (option.onceLocation) {
            stopLocation();
        }
        deliver(new AMapLocation(fix));
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
