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
    boolean mockEnable;

    /** Milliseconds between fixes in continuous mode. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** One fix, then the client stops. */
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /** This and the setters below: the stand-in asks the platform's providers and has no use for the value. */
    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    /** false: fixes from a mock provider are dropped. */
    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
    }

    public void setSensorEnable(boolean sensorEnable) {
    }

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setLocationPurpose(AMapLocationPurpose locationPurpose) {
    }
}
