/*
 * Reads and writes values in the application's default SharedPreferences, fetched through
 * BaseApplication on every call. Besides plain getters and setters, it keeps one-time flags that
 * are stored as false once marked and read with a default of true. It also has timestamp checks
 * that report whether an interval has passed since a stored time.
 */
package app.device2;

import android.preference.PreferenceManager;

import com.quaviza.common.BaseApplication;

public final class PrefsUtils {
    public static String get(String key) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getString(key, null);
    }

    public static String get(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getString(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getBoolean(key, defaultValue);
    }

    public static void set(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().putBoolean(key, value).apply();
    }

    public static void clear(String key) {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().remove(key).apply();
    }

    public static void markGuideShown() {
        // The key includes the app version name, so after a version change the flag reads as unset
        // and must be marked again.
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit()
                .putBoolean("show_guide" + DeviceUtils.getVersionName(BaseApplication.get()), false).apply();
    }

    public static void markTashuoGuideShown() {
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().putBoolean("show_guide_tashuo", false).apply();
    }

    public static void markPermissionAgreementShown() {
        // commit writes synchronously, unlike the apply used elsewhere in this class, so the flag
        // is persisted when this returns.
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().putBoolean("show_permission_xieyi", false).commit();
    }

    public static boolean isOwnerUpdateDue() {
        // A missing timestamp reads as 0, which makes the update due. 10800000 ms is 3 hours.
        return System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getLong("owner_update", 0) > 10800000;
    }

    public static boolean isHomeUpdateDue() {
        return System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getLong("home_update", 0) > 10800000;
    }

    public static boolean isAppUpdateDue() {
        // Zero or missing means no time was recorded, so the update is due at once. Otherwise it
        // is due after 86400000 ms, or 24 hours, so a time recorded 25 hours ago gives true.
        if (PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getLong("app_update", 0) == 0) {
            return true;
        }
        return System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getLong("app_update", 0) > 86400000;
    }

    public static boolean isGuideShown() {
        // Returns true until markGuideShown runs for the current version and false afterwards,
        // because the stored value is false and the default is true.
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getBoolean("show_guide" + DeviceUtils.getVersionName(BaseApplication.get()), true);
    }

    public static boolean isTashuoGuideShown() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getBoolean("show_guide_tashuo", true);
    }

    public static boolean isPermissionAgreementShown() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getBoolean("show_permission_xieyi", true);
    }

    public static void markXieyiShown(String ownerId) {
        // The flag is kept per owner id by appending the id to the key.
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().putBoolean("show_xieyi" + ownerId, false).apply();
    }

    public static boolean isXieyiShown(String ownerId) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getBoolean("show_xieyi" + ownerId, true);
    }
}
