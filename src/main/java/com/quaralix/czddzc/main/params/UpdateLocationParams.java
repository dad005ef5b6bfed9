/*
 * Packs one passenger location fix into an ordered string map for the location upload form:
 * position, speed, heading, timestamp, source type and accuracy.
 */
package com.quaralix.czddzc.main.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 乘客位置上传参数 (api/member/update/location)
 */
public class UpdateLocationParams {
    private double longitude;
    private double latitude;
    private float speed;
    private float bearing;
    private long time;// 发送时刻（毫秒）
    private int locationType;
    private float accuracy;

    public UpdateLocationParams(double longitude, double latitude, float speed, float bearing, long time,
                                int locationType, float accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
        this.locationType = locationType;
        this.accuracy = accuracy;
    }

    /**
     * The form map; null values are left out.
     */
    public Map<String, String> getMapParams() {
        // Every field is primitive, so all seven keys are always present. Floats print in Java's
        // shortest form, so a speed of 4.5f becomes "4.5", and the time stays a whole millisecond
        // count.
        Map<String, String> m = new LinkedHashMap<>();
        OrderParams.put(m, "longitude", longitude);
        OrderParams.put(m, "latitude", latitude);
        OrderParams.put(m, "speed", speed);
        OrderParams.put(m, "bearing", bearing);
        OrderParams.put(m, "time", time);
        OrderParams.put(m, "locationType", locationType);
        OrderParams.put(m, "accuracy", accuracy);
        return m;
    }
}
