/*
 * Bean mapped by fastjson that carries three suggested deposit amounts for the recharge screen.
 * The amounts are kept as strings, exactly as the JSON gives them, so any parsing to numbers is
 * left to whoever reads them. An absent key leaves its field null, and no check here ensures all
 * three are present.
 */
package com.quaralix.czddzc.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 充值推荐金额信息表
 */
public class RechargeItem extends BaseBean {
    /**
     * Each JSON key is bound through its annotation, so the key text, not the Java field name,
     * decides which value lands here. Callers that parse these strings should handle null and
     * non-numeric text themselves.
     */
    @JSONField(name = "deposit_amount1")
    private String deposit_amount1;
    @JSONField(name = "deposit_amount2")
    private String deposit_amount2;
    @JSONField(name = "deposit_amount3")
    private String deposit_amount3;

    public RechargeItem() {
        super();
    }

    /**
     * Stores the three strings as given, with no trimming or validation; passing null is allowed
     * and kept.
     */
    public RechargeItem(String deposit_amount1, String deposit_amount2, String deposit_amount3) {
        super();
        this.deposit_amount1 = deposit_amount1;
        this.deposit_amount2 = deposit_amount2;
        this.deposit_amount3 = deposit_amount3;
    }

    public String getDeposit_amount1() {
        return deposit_amount1;
    }

    public void setDeposit_amount1(String deposit_amount1) {
        this.deposit_amount1 = deposit_amount1;
    }

    public String getDeposit_amount2() {
        return deposit_amount2;
    }

    public void setDeposit_amount2(String deposit_amount2) {
        this.deposit_amount2 = deposit_amount2;
    }

    public String getDeposit_amount3() {
        return deposit_amount3;
    }

    public void setDeposit_amount3(String deposit_amount3) {
        this.deposit_amount3 = deposit_amount3;
    }

    @Override
    public String toString() {
        return "RechargeItem{" +
                "deposit_amount1='" + deposit_amount1 + '\'' +
                ", deposit_amount2='" + deposit_amount2 + '\'' +
                ", deposit_amount3='" + deposit_amount3 + '\'' +
                '}';
    }
}
