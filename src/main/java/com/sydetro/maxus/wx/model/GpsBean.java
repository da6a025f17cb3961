/*
 * Holds one latitude and longitude pair as doubles, set through the constructor or the setters.
 */
package com.sydetro.maxus.wx.model;

public class GpsBean {
    public double wgLat;
    public double wgLon;

    public GpsBean(double wgLat,double wgLon)
    {
        setWgLat(wgLat);
        setWgLon(wgLon);
    }
    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public void setWgLat(double wgLat) {
        this.wgLat = wgLat;
    }

    public void setWgLon(double wgLon) {
        this.wgLon = wgLon;
    }

    /**
     * Joins the values with a comma using Java's default rendering of doubles, so 31.2 and 121.5
     * give "31.2,121.5".
     */
    @Override
    public String toString() {
        return wgLat+","+wgLon;
    }
}
