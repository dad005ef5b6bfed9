/*
 * Wraps one failure message, which is set in the constructor and only read afterwards.
 */
package com.quaralix.czddzc.main.bean;

import com.quaralix.czddzc.base.bean.BaseBean;

/**
 * 请求失败信息
 */
public class FailureBean extends BaseBean {
    private String msg;

    public FailureBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() { return msg; }
}
