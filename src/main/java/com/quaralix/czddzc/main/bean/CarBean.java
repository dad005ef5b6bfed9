/*
 * Holds one nearby car's id, latitude, longitude and heading as plain fields with getters and
 * setters, and checks no ranges.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 附近车辆 (api/member/cars)
 */
public class CarBean extends BaseBean {
    private int id;
    /**
     * Unset coordinates read as 0.0, the Java default.
     */
    private double latitude;
    private double longitude;
    /**
     * Nothing here wraps the value into the range 0 to 360.
     */
    private double orientation;// 车头方向（度）

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getOrientation() { return orientation; }
    public void setOrientation(double orientation) { this.orientation = orientation; }
}
