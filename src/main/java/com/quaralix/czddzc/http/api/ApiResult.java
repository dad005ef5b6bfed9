/*
 * Holds the envelope that most replies declared in ApiService are parsed into: a status string, a
 * message and a typed payload. The JSONField names are read by fastjson and also by Gson, through
 * the naming strategy in RetrofitClient, so renaming a Java field keeps its JSON key.
 */
package com.quaralix.czddzc.http.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ApiResult<T> implements Serializable {

    @JSONField(name = "status")
    private String status;
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "data")
    private T data;

    /**
     * The no-argument constructor lets reflective JSON parsers create an empty instance and fill
     * the fields afterwards.
     */
    public ApiResult() {
    }

    public ApiResult(String status, String msg, T data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RetrofitResult{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
