/*
 * A row in the to-review list, holding the order id plus the driver's nickname and phone.
 */
package com.quaralix.czddzc.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 待评价订单：订单id、司机昵称与（解密后的）电话
 */
public class MyEvaluateInfo extends BaseBean {
    private int orderId;
    private String nickName;
    private String phone;

    /**
     * Allows an empty instance to be created and filled field by field through the setters.
     */
    public MyEvaluateInfo() {
    }

    /**
     * Stores the phone as given. Any decryption happens before this constructor is called.
     */
    public MyEvaluateInfo(int orderId, String nickName, String phone) {
        this.orderId = orderId;
        this.nickName = nickName;
        this.phone = phone;
    }

    public int getOrderId() { return orderId; }
    public void setOrderId(int orderId) { this.orderId = orderId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
