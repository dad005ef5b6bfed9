/*
 * Carries a request to pick a position: an int request code, with four named codes 0 to 3 (start,
 * end, home, company) defined alongside, plus the city and adcode the pick applies to. It only
 * stores these three values, exposes them through getters and setters, and prints them in
 * toString.
 */
package com.quaralix.czddzc.main.params;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 包名 ：com.quaralix.czddzc.main.params
 */
public class ChoosePositionParams extends BaseBean {
    public static final int REQUEST_START=0,REQUEST_END=1,REQUEST_HOME=2,REQUEST_COMPANY=3;
    private int requestCode;
    private String city,adcode;

    /**
     * A bean built here has requestCode 0, which equals REQUEST_START, and null city and adcode
     * until the setters are called.
     */
    public ChoosePositionParams() {
    }

    public ChoosePositionParams(int requestCode, String city, String adcode) {
        this.requestCode = requestCode;
        this.city = city;
        this.adcode = adcode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    @Override
    public String toString() {
        return "ChoosePositionParams{" +
                "requestCode=" + requestCode +
                ", city='" + city + '\'' +
                ", adcode='" + adcode + '\'' +
                '}';
    }
}
