/*
 * Starts route planning in Amap or Baidu Map through deep-link URIs, checks whether those apps are
 * installed, and converts coordinates between BD09, GCJ02 and GPS. The Route launchers convert the
 * points into the target app's system before building the URI. The Direct launchers pass the
 * points through unchanged. A start latitude of exactly 0.0 means no origin is sent. Every launch
 * pins the intent to the app's package, so callers should check that the app is installed first.
 */
package app.navi.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.CoordinateConverter;
import com.quaviza.maplocation.model.LatLng;

/**
 * 地图导航App。
 */
public class NaviMapApps {

    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    public static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * 百度地图WEB应用地址
     */
    public static final String BAIDU_WEB_URL = "http://map.baidu.com/zt/client/index/";

    /**
     * 高德地图WEB应用地址
     */
    public static final String AMAP_WEB_URL = "http://www.autonavi.com/";

    /**
     * 判断百度地图是否安装。
     */
    public static boolean isBaiduMapInstalled(Context cxt) {
        // Delegates to isAppInstalled with the Baidu map package name.
        return isAppInstalled(cxt, BAIDU_PACKAGE);
    }

    /**
     * 判断高德地图是否安装。
     */
    public static boolean isAmapInstalled(Context cxt) {
        // Delegates to isAppInstalled with the Amap package name.
        return isAppInstalled(cxt, AMAP_PACKAGE);
    }

    /**
     * 百度转高德坐标。
     */
    public static LatLng bd09ToGcj02(LatLng bdLatLng) {
        // Uses the same formula as CoordinateTransform.bd09ToGcj02: it removes the BD09 offsets,
        // then subtracts the radius and angle corrections.
        double bd_lon = bdLatLng.longitude;
        double bd_lat = bdLatLng.latitude;
        double x_pi = Math.PI * 3000.0 / 180.0;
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
        // x_pi is 3000 degrees in radians. The corrections nudge the radius and angle of (lon,
        // lat) before the fixed offsets of 0.0065 and 0.006 are added.
        double x_pi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(ggLatLng.latitude * x_pi);
        double theta = Math.atan2(ggLatLng.latitude, ggLatLng.longitude) + 0.000003 * Math.cos(ggLatLng.longitude *
                x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        return new LatLng(bd_lat, bd_lon);
    }

    /**
     * Uses the AMap SDK converter to turn a GPS (WGS-84) point into Amap's coordinate system. The
     * input is copied into a new LatLng before it is handed over, and the converter's result is
     * returned as is.
     */
    public static com.amap.api.maps.model.LatLng convertToAmapGps(Context cxt,
                                                                           com.amap.api.maps.model.LatLng wgsLatLng) {

        CoordinateConverter  converter   =  new  CoordinateConverter(cxt);
// CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
// sourceLatLng待转换坐标点 LatLng类型
        converter.coord(new com.amap.api.maps.model.LatLng(wgsLatLng.latitude, wgsLatLng.longitude));
// 执行转换操作
        com.amap.api.maps.model.LatLng desLatLng = converter.convert();
        return desLatLng;

    }

    /**
     * 启动高德导航。
     */
    public static void launchAmapRoute(Context cxt,
                                       double sourceLat, double sourceLon, String sourceName,
                                       double destLat, double destLon, String destName) {
        // The base already has the "?" and the first parameter, so every parameter added later
        // starts with "&".
        StringBuilder appIntentBuilder = new StringBuilder("amapuri://route/plan?sourceApplication=demoapp");

        // 先处理终点
        LatLng destLatLng = bd09ToGcj02(new LatLng(destLat, destLon));
        double newDestLat = destLatLng.latitude;
        double newDestLon = destLatLng.longitude;

        // 处理起点，起点纬度为 0.0 时不传起点
        if (0.0 != sourceLat) {
            LatLng sourceLatLng = bd09ToGcj02(new LatLng(sourceLat, sourceLon));
            double newSourceLat = sourceLatLng.latitude;
            double newSourceLon = sourceLatLng.longitude;

            // Names are URI-encoded so that spaces or "&" inside a place name cannot split the
            // query.
            appIntentBuilder.append("&sname=").append(Uri.encode(sourceName))
                    .append("&slat=").append(newSourceLat)
                    .append("&slon=").append(newSourceLon);
        }

        String appIntent = appIntentBuilder.append("&dlat=").append(newDestLat)
                .append("&dlon=").append(newDestLon)
                .append("&dname=").append(Uri.encode(destName))
                .append("&dev=0").append("&t=0").toString();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Pinning the package keeps other apps from handling the URI. If Amap is missing,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(AMAP_PACKAGE);
        intent.setData(Uri.parse(appIntent));
        cxt.startActivity(intent);
    }

    /**
     * Returns true when the package manager knows pkg.
     */
    public static boolean isAppInstalled(Context cxt, String pkg) {
        // getPackageInfo throws NameNotFoundException for an unknown package, and that becomes
        // false. Flags 0 ask for no extra details.
        try {
            cxt.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the same Amap URI as launchAmapRoute without any conversion. It is for points that
     * are already in GCJ02.
     */
    public static void launchAmapRouteDirect(Context cxt,
                                       double sourceLat, double sourceLon, String sourceName,
                                       double destLat, double destLon, String destName) {
        StringBuilder appIntentBuilder = new StringBuilder("amapuri://route/plan?sourceApplication=demoapp");

        // 处理起点，起点纬度为 0.0 时不传起点
        if (0.0 != sourceLat) {

            appIntentBuilder.append("&sname=").append(Uri.encode(sourceName))
                    .append("&slat=").append(sourceLat)
                    .append("&slon=").append(sourceLon);
        }

        String appIntent = appIntentBuilder.append("&dlat=").append(destLat)
                .append("&dlon=").append(destLon)
                .append("&dname=").append(Uri.encode(destName))
                .append("&dev=0").append("&t=0").toString();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(AMAP_PACKAGE);
        intent.setData(Uri.parse(appIntent));
        cxt.startActivity(intent);
    }

    public static void launchBaiduRouteDirect(Context c,
                                              double sourceLat, double sourceLon, String sourceName,
                                              double destLat, double destLon, String destName) {
        // The origin and destination use the form latlng:lat,lon|name:encoded-name. Only the names
        // are encoded; the "|" and "," separators stay literal.
        StringBuilder appIntentBuilder = new StringBuilder("baidumap://map/direction?mode=driving&");
        if (sourceLat != 0.0) {
            appIntentBuilder.append("origin=latlng:").append(sourceLat).append(",").append(sourceLon).append("|name:").append(Uri.encode(sourceName));
        }

        String appIntent = appIntentBuilder.append("&destination=latlng:").append(destLat).append(",").append(destLon).append("|name:").append(Uri.encode(destName)).toString();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(BAIDU_PACKAGE);
        intent.setData(Uri.parse(appIntent));
        c.startActivity(intent);
    }

    /**
     * 启动百度地图导航
     */
    public static void launchBaiduRoute(Context c,
                                        double sourceLat, double sourceLon, String sourceName,
                                        double destLat, double destLon, String destName) {
        // 先处理终点
        LatLng destLatLng = gcj02ToBd09(new LatLng(destLat, destLon));
        // The end point is converted from GCJ02 to BD09 and written back into the parameters, so
        // the URI below uses the converted values.
        destLat = destLatLng.latitude;
        destLon = destLatLng.longitude;

        StringBuilder appIntentBuilder = new StringBuilder("baidumap://map/direction?mode=driving&");

        // 再处理起点
        if (sourceLat != 0.0) {
            // The start point is converted only when it is present (non-zero latitude), in the
            // same way as the end point.
            LatLng sourceLatLng = gcj02ToBd09(new LatLng(sourceLat, sourceLon));
            sourceLat = sourceLatLng.latitude;
            sourceLon = sourceLatLng.longitude;

            appIntentBuilder.append("origin=latlng:").append(sourceLat).append(",").append(sourceLon).append("|name:").append(Uri.encode(sourceName));
        }

        String appIntent = appIntentBuilder.append("&destination=latlng:").append(destLat).append(",").append(destLon).append("|name:").append(Uri.encode(destName)).toString();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(BAIDU_PACKAGE);
        intent.setData(Uri.parse(appIntent));
        c.startActivity(intent);
    }

}
