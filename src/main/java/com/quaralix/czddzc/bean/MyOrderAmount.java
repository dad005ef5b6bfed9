package com.quaralix.czddzc.bean;

import java.io.Serializable;

/**
 * 订单费用（MyOrderInfo 使用）
 */
public class MyOrderAmount implements Serializable {
}
