/*
 * Obtains one network-based location fix and writes it into SdkState.baseInfo. startLocation
 * creates the LocationManager once and subscribes to the network provider if it exists. The first
 * onLocationChanged stores latitude, longitude and fix time, then unsubscribes. Because
 * locationManager stays set after that, later startLocation calls do not subscribe again.
 */
package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.net.request.support.SdkState;

import app.util.Logger;

public class LocationHelper implements LocationListener {

        public static final String TAG = "ALocationManager";

        public static LocationHelper instance;
        public android.location.LocationManager locationManager = null;
        public Context context;

        public static LocationHelper getInstance() {
            if (instance == null) {
                instance = new LocationHelper();
            }
            return instance;
        }

        public void startLocation() {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // A missing permission only clears location_enable. The code still carries on,
                    // and a SecurityException from the request is caught and logged. Below API 23
                    // no permission check is made.
                    SdkState.baseInfo.location_enable = false;
                }
            }
            if (locationManager == null) {
                locationManager = (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
                try {
                    String provider = android.location.LocationManager.NETWORK_PROVIDER;
                    // Skips the request when the device has no network provider, leaving lat and
                    // lng unset.
                    if (locationManager.getProvider(provider) != null) {
                        // 监听位置变化，最小时间间隔与最小位移变化均为 0
                        locationManager.requestLocationUpdates(provider, 0, 0, this);
                    }
                } catch (SecurityException e) {
                    Logger.log("定位异常");
                }

            }
        }

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public void onLocationChanged(Location location) {
            // A fix sets location_enable back to true; gt is the fix time in epoch milliseconds,
            // stored as text.
            SdkState.baseInfo.location_enable = true;
            SdkState.baseInfo.lat = String.valueOf(location.getLatitude());
            SdkState.baseInfo.lng = String.valueOf(location.getLongitude());
            SdkState.baseInfo.gt = String.valueOf(location.getTime());
            // Unsubscribing here limits the helper to one fix per LocationManager.
            locationManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
