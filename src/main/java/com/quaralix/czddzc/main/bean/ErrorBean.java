/*
 * Groups a failed call's HTTP status and message with the API path it came from. All three are set
 * once in the constructor and only read afterwards, and the status is kept as text.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 接口错误信息：http状态、信息与接口地址
 */
public class ErrorBean extends BaseBean {
    private String httpStatus;
    private String httpMsg;
    private String api;

    public ErrorBean(String httpStatus, String httpMsg, String api) {
        this.httpStatus = httpStatus;
        this.httpMsg = httpMsg;
        this.api = api;
    }

    public String getHttpStatus() { return httpStatus; }
    public String getHttpMsg() { return httpMsg; }
    public String getApi() { return api; }
}
