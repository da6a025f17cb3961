/*
 * Stand-in for the AMap location SDK (com.amap.api:location), not part of the app: the real SDK
 * cannot deliver a GPS fix under Robolectric (SDK 35 refuses its GpsStatus listener, so with
 * setMockEnable(false) it drops every fix). This one hands on the fixes of
 * android.location.LocationManager. Called members only.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
