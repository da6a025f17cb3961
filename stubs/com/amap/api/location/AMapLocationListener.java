/*
 * Stand-in for the AMap location SDK (com.amap.api:location), not part of the app: the real SDK
 * cannot deliver a GPS fix under Robolectric at SDK 35 (the shadow LocationManager refuses its
 * GpsStatus listener above API 30, so it sees no satellites and, with setMockEnable(false), drops
 * every fix). This one hands on the fixes of android.location.LocationManager. Called members only.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
