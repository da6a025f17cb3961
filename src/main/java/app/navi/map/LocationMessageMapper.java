/*
 * Turns a location result into multi-line text. Null gives a fixed line; a non-zero error code
 * gives the code, info and detail; otherwise the text lists coordinates, accuracy, altitude,
 * speed, bearing and time.
 */
package app.navi.map;

import com.amap.api.location.AMapLocation;

import app.device2.DateUtils;

import java.util.Date;

/**
 * 定位结果转为日志文字
 */
public class LocationMessageMapper {

    public static String toMessage(AMapLocation location) {
        if (location == null) {
            return "定位失败：无结果";
        }
        if (location.getErrorCode() != 0) {
            return "定位失败\n错误码：" + location.getErrorCode()
                    + "\n错误信息：" + location.getErrorInfo()
                    + "\n错误描述：" + location.getLocationDetail();
        }
        // Only error code 0 reaches this point. The time line wraps getTime() in a Date and
        // formats it with the 24-hour pattern yyyy-MM-dd HH:mm:ss.
        return "定位成功\n经度：" + location.getLongitude()
                + "\n纬度：" + location.getLatitude()
                + "\n精度：" + location.getAccuracy() + "米"
                + "\n海拔：" + location.getAltitude() + "米"
                + "\n速度：" + location.getSpeed() + "米/秒"
                + "\n方向：" + location.getBearing()
                + "\n时间：" + DateUtils.formatDate(new Date(location.getTime()), "yyyy-MM-dd HH:mm:ss");
    }
}
