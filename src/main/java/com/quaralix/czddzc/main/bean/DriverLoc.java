/*
 * Holds the assigned driver's latest latitude, longitude and heading as doubles, with getters and
 * setters and no range checks.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 接单司机位置 (api/member/getDriverLocation)
 */
public class DriverLoc extends BaseBean {
    private double latitude;
    private double longitude;
    /**
     * Kept as received; nothing here normalises the angle.
     */
    private double orientation;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public double getOrientation() { return orientation; }
    public void setOrientation(double orientation) { this.orientation = orientation; }
}
