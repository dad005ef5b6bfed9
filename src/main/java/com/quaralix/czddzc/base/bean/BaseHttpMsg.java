package com.quaralix.czddzc.base.bean;

/**
 * The api address a successful answer came from, with the server's message.
 */
public class BaseHttpMsg {
    private final String api;
    private final String msg;

    public BaseHttpMsg(String api, String msg) {
        this.api = api;
        this.msg = msg;
    }

    public String getApi() {
        return api;
    }

    public String getMsg() {
        return msg;
    }
}
