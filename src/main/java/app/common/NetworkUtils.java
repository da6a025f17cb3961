/*
 * Reports the active connection type and the device's first usable IP address. The no-argument
 * getNetworkType takes its Context from AppContext, so AppContext.init must run first. The Context
 * overload gives coarse strings instead of the enum. getIpAddress walks the network interfaces
 * directly and uses neither.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络类型与本机 IP
 */
public class NetworkUtils {

    public enum NetworkType {
        WIFI, MOBILE, ETHERNET, NONE, UNKNOWN
    }

    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or a network that is present but not
        // connected all give NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            // Connected types other than the three mapped give UNKNOWN, not NONE.
            default:
                return NetworkType.UNKNOWN;
        }
    }

    /**
     * 网页查询用："wifi"、"mobile"、"none"，其它为 "other"
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Ethernet and every other connected type collapse to "other" here, unlike the enum
        // variant.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    /**
     * 第一个在用的非回环地址，取不到时为空串
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    // Addresses are matched on family only, so with useIPv4 false the first
                    // non-loopback IPv6 address found is returned, link-local ones included.
                    if (useIPv4 == isIPv4) {
                        String ip = address.getHostAddress();
                        // An IPv6 literal may carry a zone suffix after '%', so "fe80::1%wlan0"
                        // becomes "fe80::1".
                        int scope = ip.indexOf('%');
                        return scope < 0 ? ip : ip.substring(0, scope);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating falls through to the empty string, the same as finding
            // no match.
            e.printStackTrace();
        }
        return "";
    }
}
