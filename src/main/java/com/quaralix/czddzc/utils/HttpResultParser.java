/*
 * Turns a raw response body into an ApiResult with fastjson, reading status, msg and data, where
 * data is either converted to the given type or left as parsed JSON.
 */
package com.quaralix.czddzc.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaralix.czddzc.http.api.ApiResult;

import java.lang.reflect.Type;

public class HttpResultParser {

    /**
     * 解析服务器返回的 {status, msg, data}；type 为 data 的类型（null 时 data 保持 JSON 对象/数组）。
     * 无法解析时返回 null。
     */
    @SuppressWarnings("unchecked")
    public static <T> ApiResult<T> getHttpResult(String content, Type type) {
        try {
            JSONObject json = JSON.parseObject(content);
            if (json == null) {
                return null;
            }
            T data = type == null ? (T) json.get("data") : json.<T>getObject("data", type);
            return new ApiResult<>(json.getString("status"), json.getString("msg"), data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
