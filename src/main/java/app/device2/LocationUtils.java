/*
 * Checks whether device location is switched on, either by asking LocationManager about its gps
 * and network providers or by reading the secure location settings. It can also open the system
 * location-settings screen for a result.
 */
package app.device2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class LocationUtils {
    /**
     * Request code passed to startActivityForResult so the activity's onActivityResult can
     * recognise the return from settings.
     */
    public static final int LOCATION_SETTINGS_REQUEST_CODE = 16;

    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled("gps");
        boolean network_enabled = locationManager.isProviderEnabled("network");
        if (gps_enabled || network_enabled) {
            return true;
        }
        return false;
    }

    public static boolean isLocationModeOn(ContentResolver contentResolver) {
        // From KitKat on, the integer location_mode setting decides, and any mode other than off
        // counts as on. If that setting is missing, the result is false. Earlier versions count
        // location as on when the allowed-providers string is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                if (Settings.Secure.getInt(contentResolver, "location_mode") != Settings.Secure.LOCATION_MODE_OFF) {
                    return true;
                }
                return false;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else if (TextUtils.isEmpty(Settings.Secure.getString(contentResolver, "location_providers_allowed"))) {
            return false;
        } else {
            return true;
        }
    }

    public static void openLocationSettings(Activity activity) {
        activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), LOCATION_SETTINGS_REQUEST_CODE);
    }
}
