/*
 * Reads SIM, operator and device identifiers through the TelephonyManager of the application that
 * BaseApplication.get() returns.
 */
package app.device2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaviza.common.BaseApplication;

/**
 * SIM 卡与运营商信息
 */
public final class CarrierUtils {

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) BaseApplication.get().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** 运营商：中国移动、中国联通、中国电信，其它取 SIM 卡上的名称 */
    public static String getCarrierName() {
        String operator = getTelephonyManager().getSimOperator();
        if (!TextUtils.isEmpty(operator)) {
            // A known SIM operator code maps to one of three fixed names; an unknown or empty code
            // falls back to the name stored on the SIM.
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "中国移动";
                case "46001":
                case "46006":
                case "46009":
                    return "中国联通";
                case "46003":
                case "46005":
                case "46011":
                    return "中国电信";
            }
        }
        return getSimOperatorName();
    }

    public static String getSimOperatorName() {
        String name = getTelephonyManager().getSimOperatorName();
        // Null becomes the empty string, so callers always get a string.
        return name == null ? "" : name;
    }

    /** IMEI，没有权限时为空串 */
    public static String getDeviceId() {
        try {
            String id = getTelephonyManager().getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** 当前注册网络的运营商名称与编码，如 "CHINA MOBILE,46000" */
    public static String getNetworkInfo() {
        TelephonyManager tm = getTelephonyManager();
        // Name and numeric code are joined by a comma; either side may be empty when no network is
        // registered.
        return tm.getNetworkOperatorName() + "," + tm.getNetworkOperator();
    }
}
