/*
 * Stand-in for the AMap location SDK (com.amap.api:location), not part of the app: the options the
 * app sets on its location client. Called members only.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS and network providers */
        Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        Transport
    }

    long interval = 2000;
    boolean onceLocation;
    boolean onceLocationLatest;
    boolean mockEnable;
    boolean locationCacheEnable;
    boolean sensorEnable;
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    AMapLocationPurpose locationPurpose;

    /** Milliseconds between fixes in continuous mode. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** One fix, then the client stops. */
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocationLatest = onceLocationLatest;
    }

    /** false: fixes from a mock provider are dropped. */
    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }

    public void setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setLocationPurpose(AMapLocationPurpose locationPurpose) {
        this.locationPurpose = locationPurpose;
    }
}
