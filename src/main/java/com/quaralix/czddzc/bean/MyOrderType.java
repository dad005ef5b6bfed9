/*
 * Empty Serializable holders, the outer class and its nested OrderType.
 */
package com.quaralix.czddzc.bean;

import java.io.Serializable;

/**
 * 订单类型（MyOrderInfo 使用）
 */
public class MyOrderType implements Serializable {

    public static class OrderType implements Serializable {
    }
}
