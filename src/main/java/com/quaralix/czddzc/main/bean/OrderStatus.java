/*
 * Integer order status codes, numbered from 1 for a newly created order through 9 for a finished
 * one.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 订单状态常量
 */

public class OrderStatus extends BaseBean {
    public static final int CREATED = 1;// 订单已创建
    public static final int RECEIVED = 2;// 订单已接
    public static final int STARTED = 3;// 开始行程
    public static final int ARRIVED = 4;// 到达目的地
    public static final int PAID = 5;// 订单已支付
    public static final int CANCELED = 6;// 订单已取消
    public static final int WAITING = 7;// 等待支付

    /**
     * No constant uses the value 8.
     */
    public static final int FINISHED = 9;// 订单已完成
}
