/*
 * Carries only the current order's id; an id that was never set reads as 0, the int default.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 当前订单信息
 */
public class OrderInfoBean extends BaseBean {
    private int orderId;

    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
}
