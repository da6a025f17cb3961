/*
 * Holds the package names of the map apps and a pair of formulas that convert points between BD09
 * and GCJ02. The formulas match the copies in NaviMapApps.
 */
package app.navi.map;

import com.quaviza.maplocation.model.LatLng;

/**
 * 坐标系转换（BD09 与 GCJ02 互转）。
 */
public class CoordinateTransform {

    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    public static final String AMAP_PACKAGE = "com.autonavi.minimap";

    public static final String TENCENT_PACKAGE = "com.tencent.map";

    public static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    /**
     * 百度转高德坐标。
     */
    public static LatLng bd09ToGcj02(LatLng bdLatLng) {
        double bd_lon = bdLatLng.longitude;
        double bd_lat = bdLatLng.latitude;
        // x_pi is 3000 degrees in radians (π·50/3). It scales the small sine and cosine
        // corrections below.
        double x_pi = Math.PI * 3000.0 / 180.0;
        // The BD09 offsets are removed first, and only then are the radius and angle corrections
        // subtracted. This reverses the steps of gcj02ToBd09 in the opposite order.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.sin(theta);
        double gg_lat = z * Math.cos(theta);
        return new LatLng(gg_lng, gg_lat);
    }

    /**
     * 高德转百度坐标。
     */
    public static LatLng gcj02ToBd09(LatLng ggLatLng) {
        double x = ggLatLng.longitude;
        double y = ggLatLng.latitude;
        double x_pi = Math.PI * 3000.0 / 180.0;
        // The point (lon, lat) is treated as a vector: its length is nudged by
        // 0.00002·sin(lat·x_pi) and its angle by 0.000003·cos(lon·x_pi).
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(ggLatLng.latitude * x_pi);
        double theta = Math.atan2(ggLatLng.latitude, ggLatLng.longitude) + 0.000003 * Math.cos(ggLatLng.longitude * x_pi);
        // Worked case: input (0, 0) gives z = 0 and theta = 0.000003, so the result is lon 0.0065
        // and lat 0.006.
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        return new LatLng(bd_lat, bd_lon);
    }

}
