/*
 * Immutable pair of doubles set only in the constructor; values are stored as given, with no range
 * check or normalization.
 */
package com.quaviza.maplocation.model;

/**
 * 经纬度（纬度、经度），原样保存，不做范围裁剪
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
