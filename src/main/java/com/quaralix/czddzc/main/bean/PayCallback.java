package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * Answer of api/order/pay and api/order/modified: Alipay's order text comes in msg, WeChat's request
 * (a JSON text) in data.
 */
public class PayCallback extends BaseBean {
    private String status;
    private String msg;
    private String data;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }

    @Override
    public String toString() {
        return "PayCallback{status='" + status + "', msg='" + msg + "', data='" + data + "'}";
    }
}
