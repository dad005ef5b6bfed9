/*
 * Holds the five text inputs of a fare estimate request and turns them into an ordered string map
 * through the shared OrderParams.put helper. Because every field is a String, any of them can drop
 * out of the query.
 */
package com.quaralix.czddzc.main.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 预估费用查询参数 (api/order/calamount)
 */
public class OrderAmountParams {
    private String setOutTime;
    private String type;
    private String cityCode;
    private String distance;// 公里
    private String time;// 分钟

    public OrderAmountParams(String setOutTime, String type, String cityCode, String distance, String time) {
        this.setOutTime = setOutTime;
        this.type = type;
        this.cityCode = cityCode;
        this.distance = distance;
        this.time = time;
    }

    /**
     * The query map; null values are left out.
     */
    public Map<String, String> getMapParams() {
        // LinkedHashMap keeps insertion order, so the present keys always appear in the order
        // setOutTime, type, cityCode, distance, time.
        Map<String, String> m = new LinkedHashMap<>();
        OrderParams.put(m, "setOutTime", setOutTime);
        OrderParams.put(m, "type", type);
        OrderParams.put(m, "cityCode", cityCode);
        OrderParams.put(m, "distance", distance);
        OrderParams.put(m, "time", time);
        return m;
    }
}
