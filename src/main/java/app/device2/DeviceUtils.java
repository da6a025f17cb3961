/*
 * Collects device, app and environment facts as simple values; no state is shared except the
 * stored UUID preference. The version, MAC and method-name lookups fall back to 0, the empty
 * string or an empty list instead of throwing. The getters without a Context use
 * BaseApplication.get().
 */
package app.device2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.quaviza.common.BaseApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public final class DeviceUtils {

    /** 接口声明的方法名（给网页的可调用方法列表） */
    public static List<String> getClassMethodNames(String className) {
        List<String> names = new ArrayList<>();
        try {
            // getDeclaredMethods lists the class's own methods of any visibility but none that are
            // inherited, in no fixed order. An overloaded name appears once per overload, and an
            // unknown class name gives an empty list.
            for (Method method : Class.forName(className).getDeclaredMethods()) {
                names.add(method.getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return names;
    }

    public static String getAppLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** 应用专属的下载目录 */
    public static File getDownloadDir() {
        File dir = BaseApplication.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The external files dir is null when shared storage is unavailable, so the same subfolder
        // under the internal files dir is used instead.
        if (dir == null) {
            dir = new File(BaseApplication.get().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** 设备唯一标识：首次生成后保存，之后一直返回同一个值 */
    public static String getUuid(Context context) {
        String uuid = PreferenceManager.getDefaultSharedPreferences(context).getString("device_uuid", null);
        // An empty stored value is treated as missing and replaced. The value lives under
        // "device_uuid" in the default shared preferences, so clearing app data produces a new
        // one.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }

    /** 是否 ROOT：PATH 中能否找到 su */
    public static boolean isRooted() {
        String path = System.getenv("PATH");
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Each PATH entry is tried in order, so "/sbin:/system/bin" checks /sbin/su, then
        // /system/bin/su, and stops at the first hit.
        for (String dir : path.split(":")) {
            if (new File(dir, "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed package lookup gives 0 here and the empty string for the version name.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion() {
        return getVersionName(BaseApplication.get());
    }

    public static String getAppName() {
        return getAppLabel(BaseApplication.get());
    }

    /** 电量百分比 */
    public static int getBatteryLevel(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge in percent; a missing service gives 0.
        return batteryManager == null ? 0 : batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is added for every context, unlike ApkInstaller.openAppSettings, which adds it
        // only outside an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** wlan0 的 MAC 地址，取不到时为空串 */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; without it, or without a hardware
                // address, the result is empty.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // Formatter prints a negative byte as unsigned, so bytes 0x0A and -1 give
                    // "0A:FF:" before the trailing colon is removed.
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
