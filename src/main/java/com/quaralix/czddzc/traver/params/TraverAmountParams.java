/*
 * Holds the three inputs for a shared-ride fare lookup: start city code, distance and passenger
 * count, on top of BaseParams. fastjson maps two fields to different JSON keys: startCityAdcode
 * travels as cityCode and peopleNum as people. Distance and count are BigDecimal, so a value such
 * as 12.5 keeps its exact decimal digits.
 */
package com.quaralix.czddzc.traver.params;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.params.BaseParams;

import java.math.BigDecimal;

public class TraverAmountParams extends BaseParams {

    /**
     * 所属城市
     */
    @JSONField(name = "cityCode")
    private String startCityAdcode;
    /**
     * 拼车公里数
     */
    @JSONField(name = "distance")
    private BigDecimal distance;
    /**
     * 拼车人数
     */
    @JSONField(name = "people")
    private BigDecimal peopleNum;

    public TraverAmountParams() {
    }

    public TraverAmountParams(String startCityAdcode, BigDecimal distance, BigDecimal peopleNum) {
        this.startCityAdcode = startCityAdcode;
        this.distance = distance;
        this.peopleNum = peopleNum;
    }

    public String getStartCityAdcode() {
        return startCityAdcode;
    }

    public void setStartCityAdcode(String startCityAdcode) {
        this.startCityAdcode = startCityAdcode;
    }

    public BigDecimal getDistance() {
        return distance;
    }

    public void setDistance(BigDecimal distance) {
        this.distance = distance;
    }

    public BigDecimal getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(BigDecimal peopleNum) {
        this.peopleNum = peopleNum;
    }

    @Override
    public String toString() {
        // Uses the Java field names, so the city appears as startCityAdcode here while the JSON
        // key is cityCode.
        return "TraverAmountParams{" +
                "startCityAdcode='" + startCityAdcode + '\'' +
                ", distance=" + distance +
                ", peopleNum=" + peopleNum +
                '}';
    }
}
