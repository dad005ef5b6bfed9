/*
 * Bean mapped by fastjson that carries one row of a carpool (ride-share) order as the server
 * returns it: passenger profile, driver and order ids, pickup and destination text, and a start
 * and end time. Each field is bound to a JSON key through its annotation, and numeric ids are held
 * as BigDecimal. The two time getters do not return what was stored. They parse the raw text
 * through DateFormatter and return a shortened month-day, hour-minute form, while the setters, the
 * constructor and toString work with the raw text.
 */
package com.quaralix.czddzc.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.bean.BaseBean;
import com.quaralix.czddzc.utils.DateFormatter;

import java.math.BigDecimal;

/**
 * 顺风车订单Bean
 */
public class TraverOrderBean extends BaseBean {
    /**
     * Annotation names equal the field names here, so renaming a Java field keeps the mapping as
     * long as the annotation value stays the same.
     */
    @JSONField(name = "logId")
    private BigDecimal logId;
    @JSONField(name = "nickName")
    private String nickName;
    @JSONField(name = "headPortrait")
    private String headPortrait;
    @JSONField(name = "phone")
    private String phone;
    /**
     * Held as BigDecimal like the ids, so comparisons should use compareTo or intValue rather than
     * ==.
     */
    @JSONField(name = "gender")
    private BigDecimal gender;
    @JSONField(name = "driverId")
    private BigDecimal driverId;
    @JSONField(name = "orderId")
    private BigDecimal orderId;
    /**
     * A numeric BigDecimal, not a string code, so it cannot be compared directly with string
     * constants without converting.
     */
    @JSONField(name = "orderType")
    private BigDecimal orderType;
    @JSONField(name = "customerRecordId")
    private BigDecimal customerRecordId;
    @JSONField(name = "reservationAddress")
    private String reservationAddress;
    @JSONField(name = "destination")
    private String destination;
    @JSONField(name = "timeStart")
    private String timeStart;
    @JSONField(name = "timeEnd")
    private String timeEnd;

    public TraverOrderBean() {
    }

    /**
     * Stores the time strings raw, with no parsing; formatting happens only when the getters are
     * called.
     */
    public TraverOrderBean(BigDecimal logId, String nickName, String headPortrait, String phone, BigDecimal gender, BigDecimal driverId, BigDecimal orderId, BigDecimal orderType, BigDecimal customerRecordId, String reservationAddress, String destination, String timeStart, String timeEnd) {
        this.logId = logId;
        this.nickName = nickName;
        this.headPortrait = headPortrait;
        this.phone = phone;
        this.gender = gender;
        this.driverId = driverId;
        this.orderId = orderId;
        this.orderType = orderType;
        this.customerRecordId = customerRecordId;
        this.reservationAddress = reservationAddress;
        this.destination = destination;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    public BigDecimal getLogId() {
        return logId;
    }

    public void setLogId(BigDecimal logId) {
        this.logId = logId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public BigDecimal getGender() {
        return gender;
    }

    public void setGender(BigDecimal gender) {
        this.gender = gender;
    }

    public BigDecimal getDriverId() {
        return driverId;
    }

    public void setDriverId(BigDecimal driverId) {
        this.driverId = driverId;
    }

    public BigDecimal getOrderId() {
        return orderId;
    }

    public void setOrderId(BigDecimal orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getOrderType() {
        return orderType;
    }

    public void setOrderType(BigDecimal orderType) {
        this.orderType = orderType;
    }

    public BigDecimal getCustomerRecordId() {
        return customerRecordId;
    }

    public void setCustomerRecordId(BigDecimal customerRecordId) {
        this.customerRecordId = customerRecordId;
    }

    public String getReservationAddress() {
        return reservationAddress;
    }

    public void setReservationAddress(String reservationAddress) {
        this.reservationAddress = reservationAddress;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getTimeStart() {
        // A non-null value, including an empty string, goes to DateFormatter.parseDateTime and is
        // rendered with the pattern MM-dd HH:mm, so the year and seconds are dropped. Null is
        // returned as null. Each call parses again, so a string the parser rejects fails here, not
        // when it is set.
        return timeStart!=null?DateFormatter.parseDateTime(timeStart).toString("MM-dd HH:mm"):timeStart;
    }

    /**
     * Stores the text as given. Passing in a value read from getTimeStart stores the shortened
     * form, and a later get then parses that shorter text.
     */
    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        // Same rule as getTimeStart: null passes through, and any other value is parsed and
        // reformatted to MM-dd HH:mm on every call.
        return timeEnd!=null?DateFormatter.parseDateTime(timeEnd).toString("MM-dd HH:mm"):timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so it shows the raw stored time strings rather than the
        // reformatted ones the getters return.
        return "TraverOrderBean{" +
                "logId=" + logId +
                ", nickName='" + nickName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", phone='" + phone + '\'' +
                ", gender=" + gender +
                ", driverId=" + driverId +
                ", orderId=" + orderId +
                ", orderType=" + orderType +
                ", customerRecordId=" + customerRecordId +
                ", reservationAddress='" + reservationAddress + '\'' +
                ", destination='" + destination + '\'' +
                ", timeStart='" + timeStart + '\'' +
                ", timeEnd='" + timeEnd + '\'' +
                '}';
    }
}
