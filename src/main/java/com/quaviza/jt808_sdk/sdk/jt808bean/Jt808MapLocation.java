/*
 * Plain holder of one location fix, filled by callers or by JT808Directive.fanReportLocation and
 * encoded by JT808Directive.reportLocation. The fields keep the units given above; conversion to
 * protocol units, rounding and clamping all happen in JT808Directive.
 */
package com.quaviza.jt808_sdk.sdk.jt808bean;

/**
 * 一次定位结果，位置上报(0x0200)的内容；也以JSON交给H5
 */
public class Jt808MapLocation {

    /**
     * 纬度、经度（度），海拔（米）
     */
    public double latitude;
    public double longitude;
    public double altitude;

    /**
     * 速度（米/秒）、方向（度）、精度（米）
     */
    public float speed;
    public float bearing;
    public float accuracy;

    /**
     * 定位时间 yyMMddHHmmss
     */
    public String time;

    /**
     * 订单号
     */
    public String orderId;

    /**
     * Copies the values as given, with no range checks.
     */
    public Jt808MapLocation(double latitude, double longitude, double altitude, float speed, float bearing,
                            float accuracy, String time, String orderId) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.time = time;
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "Jt808MapLocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", accuracy=" + accuracy +
                ", time='" + time + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
