/*
 * Payment details for one order: the order id and number, the payment channel, the amount actually
 * paid and an optional coupon. The first four fields are mapped by JSONField. The coupon fields
 * have no annotation, so fastjson maps them by their property names.
 */
package com.quaralix.czddzc.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.bean.BaseBean;

public class PayInfoBean extends BaseBean {

    /**
     * Integer order id, separate from the string order number kept in no.
     */
    @JSONField(name = "id")
    private int id;// 订单id
    @JSONField(name = "payChannel")
    private int payChannel;// 支付方式
    /**
     * Stored as a double, so the amount is subject to binary floating-point rounding.
     */
    @JSONField(name = "realPay")
    private double realPay;// 实际支付金额
    @JSONField(name = "no")
    private String no;// 订单编号
    private int couponId;// 优惠券id
    /**
     * Set only through setCouponAmount; no constructor fills it, so otherwise it stays 0.0.
     */
    private double couponAmount;// 优惠券金额

    public PayInfoBean() {
    }

    /**
     * Leaves both coupon fields at 0.
     */
    public PayInfoBean(int id, int payChannel, double realPay, String no) {
        this.id = id;
        this.payChannel = payChannel;
        this.realPay = realPay;
        this.no = no;
    }

    public PayInfoBean(int id, int payChannel, double realPay, String no, int couponId) {
        this.id = id;
        this.payChannel = payChannel;
        this.realPay = realPay;
        this.no = no;
        this.couponId = couponId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    @Override
    public String toString() {
        return "PayInfoBean{" +
                "id=" + id +
                ", payChannel=" + payChannel +
                ", realPay=" + realPay +
                ", no='" + no + '\'' +
                ", couponId=" + couponId +
                ", couponAmount=" + couponAmount +
                '}';
    }
}
