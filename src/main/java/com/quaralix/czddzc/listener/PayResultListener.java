/*
 * A single callback that hands a payment's result back as a string.
 */
package com.quaralix.czddzc.listener;

/**
 * 支付结果回调
 */
public interface PayResultListener {
    void payResult(String payResult);
}
