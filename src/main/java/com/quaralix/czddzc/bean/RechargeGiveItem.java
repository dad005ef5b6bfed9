/*
 * Bean mapped by fastjson that pairs a recharge base amount with the extra amount granted for it.
 * Both values are plain doubles with no checks, and the no-argument constructor leaves them at 0.0
 * until JSON or the setters fill them.
 */
package com.quaralix.czddzc.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 充值赠送金额信息
 */
public class RechargeGiveItem extends BaseBean {
    /**
     * The annotation name must match the server's JSON key exactly, spelling included. Renaming
     * the Java field keeps the mapping, but changing the annotation value breaks it.
     */
    @JSONField(name = "base_amount")
    private double base_amount;
    @JSONField(name = "given_gmount")
    private double given_gmount;

    public RechargeGiveItem() {
        super();
    }

    public RechargeGiveItem(double base_amount, double given_gmount) {
        super();
        this.base_amount = base_amount;
        this.given_gmount = given_gmount;
    }

    public double getBase_amount() {
        return base_amount;
    }

    public void setBase_amount(double base_amount) {
        this.base_amount = base_amount;
    }

    public double getGiven_gmount() {
        return given_gmount;
    }

    public void setGiven_gmount(double given_gmount) {
        this.given_gmount = given_gmount;
    }

    @Override
    public String toString() {
        return "RechargeGiveItem{" +
                "base_amount=" + base_amount +
                ", given_gmount=" + given_gmount +
                '}';
    }
}
