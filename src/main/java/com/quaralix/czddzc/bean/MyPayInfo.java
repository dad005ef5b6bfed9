package com.quaralix.czddzc.bean;

import java.io.Serializable;

/**
 * 订单支付信息
 */
public class MyPayInfo implements Serializable {
}
