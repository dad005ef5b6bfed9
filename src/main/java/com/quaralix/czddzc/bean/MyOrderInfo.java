/*
 * Holds one ride order as the client builds it: passenger count, departure time, order type,
 * carpool flag, city code, distance, the start and destination points as AMap PoiItem objects, and
 * the amounts. Callers fill it either through the seven-argument constructor or field by field
 * through the setters; nothing here computes or checks values. Because the class is Serializable,
 * serializing it also serializes the PoiItem, MyOrderAmount and order-type fields, so those types
 * must be serializable for that to succeed.
 */
package com.quaralix.czddzc.bean;

import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

/**
 * 订单信息
 */
public class MyOrderInfo implements Serializable {
    private int peopleNum;//订单人数
    private String orderId;
    private String setOutTime;
    private MyOrderType.OrderType orderType;
    private boolean pinChe;
    /**
     * Starts as an empty string rather than null, so reading it before any set gives "". The
     * constructor can still overwrite it with null.
     */
    private String cityCode = "";//城市编码
    private double distance;
    private PoiItem mPositionPoiItem;
    private PoiItem mDestinationPoiItem;
    /**
     * Kept separately from myOrderAmount; setting one never updates the other, so callers must
     * keep them consistent.
     */
    private double totalAmount;
    private MyOrderAmount myOrderAmount;
    /**
     * Like cityCode, defaults to "" and is not touched by either constructor.
     */
    private String time = "";

    public MyOrderInfo() {
    }

    /**
     * Leaves orderId null, pinChe false, totalAmount 0.0, myOrderAmount null and time "", so those
     * must be set afterwards if needed.
     */
    public MyOrderInfo(int peopleNum, String setOutTime, MyOrderType.OrderType orderType, String cityCode, double distance, PoiItem mPositionPoiItem, PoiItem mDestinationPoiItem) {
        this.peopleNum = peopleNum;
        this.setOutTime = setOutTime;
        this.orderType = orderType;
        this.cityCode = cityCode;
        this.distance = distance;
        this.mPositionPoiItem = mPositionPoiItem;
        this.mDestinationPoiItem = mDestinationPoiItem;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSetOutTime() {
        return setOutTime;
    }

    public void setSetOutTime(String setOutTime) {
        this.setOutTime = setOutTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public MyOrderType.OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(MyOrderType.OrderType orderType) {
        this.orderType = orderType;
    }

    public boolean isPinChe() {
        return pinChe;
    }

    public void setPinChe(boolean pinChe) {
        this.pinChe = pinChe;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public MyOrderAmount getMyOrderAmount() {
        return myOrderAmount;
    }

    public void setMyOrderAmount(MyOrderAmount myOrderAmount) {
        this.myOrderAmount = myOrderAmount;
    }

    public PoiItem getmPositionPoiItem() {
        return mPositionPoiItem;
    }

    public void setmPositionPoiItem(PoiItem mPositionPoiItem) {
        this.mPositionPoiItem = mPositionPoiItem;
    }

    public PoiItem getmDestinationPoiItem() {
        return mDestinationPoiItem;
    }

    public void setmDestinationPoiItem(PoiItem mDestinationPoiItem) {
        this.mDestinationPoiItem = mDestinationPoiItem;
    }

    @Override
    public String toString() {
        // Prints only the route-related fields plus a fixed "type" literal. peopleNum, orderId,
        // pinChe, the amounts and time are left out, so they will not appear in logs built from
        // this string.
        return "MyOrderInfo{" +
                "setOutTime='" + setOutTime + '\'' +
                ", type='类别'" +
                ", orderType='" + orderType + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", distance=" + distance +
                ", mPositionPoiItem=" + mPositionPoiItem +
                ", mDestinationPoiItem=" + mDestinationPoiItem +
                '}';
    }
}
