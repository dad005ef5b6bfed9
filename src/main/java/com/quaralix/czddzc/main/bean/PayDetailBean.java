/*
 * Fee breakdown for an order as read from JSON: long-distance fee, road toll, other charges and
 * the total. Each amount is kept as a String exactly as given. Nothing here adds up the parts or
 * checks them against the total.
 */
package com.quaralix.czddzc.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 订单计价信息
 */

public class PayDetailBean extends BaseBean{

    /**
     * Each JSONField name equals its field name, so the JSON keys are remote_fee, road_toll,
     * other_charges and amount.
     */
    @JSONField(name = "remote_fee")
    private String remote_fee;// 远途费
    @JSONField(name = "road_toll")
    private String road_toll;// 过路费
    @JSONField(name = "other_charges")
    private String other_charges;// 其他费用
    @JSONField(name = "amount")
    private String amount;// 合计金额

    public PayDetailBean() {
    }

    /**
     * The parameter order differs from the field order: road_toll comes first, then remote_fee.
     * Swapping these two String arguments still compiles.
     */
    public PayDetailBean(String road_toll, String remote_fee, String other_charges, String amount) {
        this.road_toll = road_toll;
        this.remote_fee = remote_fee;
        this.other_charges = other_charges;
        this.amount = amount;
    }

    public String getRoad_toll() {
        return road_toll;
    }

    public void setRoad_toll(String road_toll) {
        this.road_toll = road_toll;
    }

    public String getRemote_fee() {
        return remote_fee;
    }

    public void setRemote_fee(String remote_fee) {
        this.remote_fee = remote_fee;
    }

    public String getOther_charges() {
        return other_charges;
    }

    public void setOther_charges(String other_charges) {
        this.other_charges = other_charges;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "PayDetailBean{" +
                "road_toll='" + road_toll + '\'' +
                ", remote_fee='" + remote_fee + '\'' +
                ", other_charges='" + other_charges + '\'' +
                ", amout='" + amount + '\'' +
                '}';
    }
}
