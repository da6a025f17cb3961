/*
 * Collects device and app facts: phone identifiers, screen size in pixels, locale, device class
 * and a persistent device id, with many values passed straight through from the app.device2 and
 * app.common helper classes. Instance methods read the application context through AppContext,
 * while the static getPhoneIds uses the Context passed in. getDeviceId is the one method with
 * state: it saves the id it picks in preferences under USER_DEVICE_ID_KEY and returns that saved
 * value on later calls. getImei is the first source getDeviceId tries.
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.common.NetworkUtils;
import app.device2.CarrierUtils;
import app.device2.PrefsUtils;
import app.common.AppContext;
import app.device2.DeviceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class DeviceInfoHelper {

    /**
     * Reads the MEID and up to two IMEIs through SystemProperties.get(key, default). On dual-SIM
     * phones the IMEI property is comma-separated and the second entry may be empty. Any
     * reflection failure, or a missing phone-state permission, is only printed, and the map is
     * returned holding whatever was put before the failure.
     */
    static public Map getPhoneIds(Context context){
        Map deviceInfoMap = new HashMap();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> clazz = null;
        Method method = null;//            获取IMEI号，MEID号
        try {
            clazz = Class.forName("android.os.SystemProperties");
            method = clazz.getMethod("get", String.class, String.class);
            // The empty default makes a missing property come back as an empty string, which sends
            // control to the final else branch that reads both slots from TelephonyManager.
            String gsm = (String) method.invoke(null, "ril.gsm.imei", "");
            String meid = (String) method.invoke(null, "ril.cdma.meid",  "");
            //双卡手机的IMEI号以逗号分隔，第二个可以为空
            deviceInfoMap.put("meid",meid);
            if(!TextUtils.isEmpty(gsm)){
                // split drops trailing empty entries: "111,222" gives imei1 111 and imei2 222,
                // "111," gives one entry so imei2 is read from slot 1, and "," gives an empty
                // array, which the else branch handles by reading both slots.
                String[] seriIds = gsm.split(",");
                if(seriIds != null && seriIds.length>0){
                    deviceInfoMap.put("imei1",seriIds[0]);

                    if(seriIds.length > 1){
                        deviceInfoMap.put("imei2",seriIds[1]);
                    }else {
                        String imei2 = tm.getDeviceId(1);
                        deviceInfoMap.put("imei2",imei2);
                    }
                }else {
                    String imei1 = tm.getDeviceId(0);
                    String imei2 = tm.getDeviceId(1);
                    deviceInfoMap.put("imei1",imei1);  //IMEI
                    deviceInfoMap.put("imei2",imei2);  //IMEI
                }
            }else {
                String imei1 = tm.getDeviceId(0);
                String imei2 = tm.getDeviceId(1);
                deviceInfoMap.put("imei1",imei1);  //IMEI
                deviceInfoMap.put("imei2",imei2);  //IMEI
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return deviceInfoMap;
    }


    /**
     * Preferences key under which getDeviceId stores the id it picks, so later calls reuse it.
     */
    public static final String USER_DEVICE_ID_KEY = "KEY_PARA_USER_DEVICE_ID";
    /**
     * Created when the class loads and returned by getInstance; the class holds no instance
     * fields, so every instance gives the same results.
     */
    public static final DeviceInfoHelper INSTANCE = new DeviceInfoHelper();

    public static DeviceInfoHelper getInstance() {
        return INSTANCE;
    }

    public String getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // On API 17 and later getRealMetrics gives the full display size, including system bar
        // areas; older releases use getMetrics, which can report a smaller usable area, so the
        // same screen may give different numbers across releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        } else {
            ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        }
        return "" + metrics.heightPixels;
    }

    public String getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Same API split as getScreenHeight; the pixel count is turned into a decimal string, so
        // 1080 becomes "1080".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        } else {
            ((WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        }
        return "" + metrics.widthPixels;
    }

    public String getAndroidId(Context context) {
        // getDeviceId treats a null or empty result here as no Android ID and falls back to a
        // random UUID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getNetworkInfo() {
        return CarrierUtils.getNetworkInfo();
    }

    public String getAppVersion() {
        return DeviceUtils.getAppVersion();
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }

    public String getModel() {
        return DeviceUtils.getModel();
    }

    public NetworkUtils.NetworkType getNetworkType() {
        return NetworkUtils.getNetworkType();
    }

    public String getAppName() {
        return DeviceUtils.getAppName();
    }

    public String getDeviceId() {
        // Sources are tried in order: stored id, IMEI, Android ID, random UUID. Each newly chosen
        // value is saved before it is returned, so later calls take this early return instead of
        // choosing again, and a random UUID is not regenerated while the stored value remains.
        String idUser = PrefsUtils.get(USER_DEVICE_ID_KEY);
        if (!TextUtils.isEmpty(idUser)) {
            return idUser;
        }
        String pool = getImei();
        //imei
        if (!TextUtils.isEmpty(pool)) {
            PrefsUtils.set(USER_DEVICE_ID_KEY, pool);
            return pool;
        }
        //android Id
        pool = getAndroidId(AppContext.getContext());
        if (!TextUtils.isEmpty(pool)) {
            PrefsUtils.set(USER_DEVICE_ID_KEY, pool);
            return pool;
        }
        pool = UUID.randomUUID().toString();
        PrefsUtils.set(USER_DEVICE_ID_KEY, pool);
        return pool;
    }

    public String getDeviceType() {
        String deviceType = "phone";
        // The masked size class is compared as a number, so SCREENLAYOUT_SIZE_LARGE and
        // SCREENLAYOUT_SIZE_XLARGE both give "iPad", while small, normal or undefined sizes keep
        // "phone".
        if ((AppContext.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            deviceType = "iPad";
        }
        return deviceType;
    }

    public String getIP() {
        return NetworkUtils.getIpAddress(true);
    }

    public String getMac() {
        return DeviceUtils.getMacAddress();
    }

    public String getManufacturer() {
        return DeviceUtils.getManufacturer();
    }

    public String getSimOperatorName() {
        return CarrierUtils.getSimOperatorName();
    }

    public String getOsVersion() {
        return DeviceUtils.getOsVersion();
    }

    public String getImei() {
        String pool = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
            // getPhoneCount needs API 23. On multi-slot devices slot 0 is tried first, and
            // CarrierUtils.getDeviceId is used if it is empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (tm.getPhoneCount() > 1) {
                    // if it's a dual sim device, consider using the imei of
                    // the first sim slot
                    pool = tm.getDeviceId(0);
                    if (!TextUtils.isEmpty(pool)) {
                        return pool;
                    }
                }
            }
            return CarrierUtils.getDeviceId();
        } catch (SecurityException e) {
            // A SecurityException, which Android throws when the phone-state permission is
            // missing, yields an empty string, and getDeviceId then moves on to the Android ID.
            return "";
        }
    }
}
