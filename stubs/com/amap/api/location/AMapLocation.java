/*
 * Stand-in for the AMap location SDK (com.amap.api:location), not part of the app: a fix (a
 * platform Location, coordinates as the provider gave them) or an error (code != 0). Called
 * members only.
 */
package com.amap.api.location;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";

    public AMapLocation(Location fix) {
        super(fix);
    }

    /** An error result, e.g. 12 when the app lacks the location permission. */
    public AMapLocation(String provider, int errorCode, String errorInfo, String locationDetail) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public JSONObject toJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", errorCode);
            json.put("errorInfo", errorInfo);
            json.put("locationDetail", locationDetail);
            json.put("provider", getProvider());
            json.put("latitude", getLatitude());
            json.put("longitude", getLongitude());
            json.put("altitude", getAltitude());
            json.put("accuracy", getAccuracy());
            json.put("speed", getSpeed());
            json.put("bearing", getBearing());
            json.put("time", getTime());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
