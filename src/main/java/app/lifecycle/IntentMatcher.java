/*
 * Provides null-safe checks of an Intent's action and categories, plus a lazily created shared
 * instance that carries an enabled flag. Each isX method compares the intent's action with one
 * platform constant through matchesAction, and the static helpers need no instance. Only isEnabled
 * reads the enabled flag.
 */
package app.lifecycle;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.Set;

public class IntentMatcher {

    public static IntentMatcher sInstance;

    /**
     * Starts as false; only setEnabled changes it.
     */
    public boolean enabled;

    /**
     * Returns false when the intent is null, has no categories, or category is null; otherwise it
     * tests set membership.
     */
    public static boolean matchesCategory(Intent intent, String category) {
        Set<String> categories = getCategories(intent);
        return categories != null && category != null
                && categories.contains(category);
    }

    /**
     * Returns false for a null intent, a null action on either side, or a mismatch; the comparison
     * uses exact, case-sensitive equals.
     */
    private boolean matchesAction(Intent intent, String action) {
        String intentAction = getAction(intent);
        return intentAction != null && action != null
                && intentAction.equals(action);
    }

    /**
     * Synchronizing on the class makes creation happen once, even when several threads make their
     * first call at the same time.
     */
    public static synchronized IntentMatcher getInstance() {
        if (sInstance == null) {
            sInstance = new IntentMatcher();
        }
        return sInstance;
    }

    public static String getAction(Intent intent) {
        return intent == null ? null : intent.getAction();
    }

    public static Set<String> getCategories(Intent intent) {
        return intent == null ? null : intent.getCategories();
    }

    /**
     * Unlike getAction, this treats an empty action string as absent.
     */
    public static boolean hasAction(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getAction());
    }

    public boolean isDeviceStorageLow(Intent intent) {
        return matchesAction(intent, Intent.ACTION_DEVICE_STORAGE_LOW);
    }

    public boolean isHeadsetPlug(Intent intent) {
        return matchesAction(intent, Intent.ACTION_HEADSET_PLUG);
    }

    public boolean isMain(Intent intent) {
        return matchesAction(intent, Intent.ACTION_MAIN);
    }

    public boolean isScreenOff(Intent intent) {
        return matchesAction(intent, Intent.ACTION_SCREEN_OFF);
    }

    public boolean isScreenOn(Intent intent) {
        return matchesAction(intent, Intent.ACTION_SCREEN_ON);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSearch(Intent intent) {
        return matchesAction(intent, Intent.ACTION_SEARCH);
    }

    public boolean isUserPresent(Intent intent) {
        return matchesAction(intent, Intent.ACTION_USER_PRESENT);
    }

    public boolean isView(Intent intent) {
        return matchesAction(intent, Intent.ACTION_VIEW);
    }

    /**
     * ACTION_WEB_SEARCH and ACTION_SEARCH are different strings, so isSearch and isWebSearch never
     * both hold for the same intent.
     */
    public boolean isWebSearch(Intent intent) {
        return matchesAction(intent, Intent.ACTION_WEB_SEARCH);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isBatteryChanged(Intent intent) {
        return matchesAction(intent, Intent.ACTION_BATTERY_CHANGED);
    }

    public boolean isBootCompleted(Intent intent) {
        return matchesAction(intent, Intent.ACTION_BOOT_COMPLETED);
    }

    public boolean isCloseSystemDialogs(Intent intent) {
        return matchesAction(intent, Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public boolean isConnectivityChanged(Intent intent) {
        // Uses ConnectivityManager's broadcast action rather than an Intent constant.
        return matchesAction(intent, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public boolean isDateChanged(Intent intent) {
        return matchesAction(intent, Intent.ACTION_DATE_CHANGED);
    }

}
