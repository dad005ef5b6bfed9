package com.quaralix.czddzc.main.bean;

/**
 * 支付类型
 */

public class PayChannel {
    /**
     * -1 lies outside the payment codes 1, 3 and 4. DETAIL (5) is the fare breakdown, not a
     * payment method.
     */
    public static final int PAY_BY_SELF= -1;// 个人支付
    public static final int ALI = 1;// 支付宝支付
    public static final int YUE = 3;// 余额支付
    public static final int WX = 4;// 微信支付
    public static final int DETAIL = 5;// 订单计价
}
