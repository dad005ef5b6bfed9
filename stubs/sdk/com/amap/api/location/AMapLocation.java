// Stand-in for the AMap SDK (location device): a fix with the address of the nearest known place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    int errorCode;
    String errorInfo = "success";
    String country, province, city, cityCode, district, address, adCode;

    AMapLocation() {
        super("lbs");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * This stub always reports GPS. In the AMap SDK the type follows the source of each fix.
     */
    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getAdCode() {
        return adCode;
    }
}
