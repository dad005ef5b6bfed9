/*
 * Holds the country, province, city, district, street address and area code of the current
 * position. All six are set only by the constructor and are read through getters.
 */
package com.quaralix.czddzc.location;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 当前定位的地址信息，随 Bundle 传给菜单页面 ("myAMapLocation")
 */
public class LocationInfo extends BaseBean {
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Kept as text exactly as passed in; nothing here parses it.
     */
    private String adCode;

    public LocationInfo(String country, String province, String city, String district, String address, String adCode) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.adCode = adCode;
    }

    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddress() { return address; }
    public String getAdCode() { return adCode; }
}
