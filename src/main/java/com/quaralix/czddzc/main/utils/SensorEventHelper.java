/*
 * Listens to the orientation sensor and rotates a map marker to follow the device heading. The
 * caller hands over the marker with setCurrentMarker and brackets use with registerSensorListener
 * and unRegisterSensorListener. Readings are filtered by a minimum time gap and a minimum angle
 * change before the marker turns.
 */
package com.quaralix.czddzc.main.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

/**
 * Turns the current location marker with the device's heading (orientation sensor), corrected for
 * the screen's rotation.
 */
public class SensorEventHelper implements SensorEventListener {
    private static final int TIME_SENSOR = 100;// 最短刷新间隔 ms
    private final Context mContext;
    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    /**
     * Time of the last accepted reading. It is updated only when the marker actually turns, so
     * skipped readings don't push back the next one.
     */
    private long lastTime = 0;
    private float mAngle;
    private Marker mMarker;

    public SensorEventHelper(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void registerSensorListener() {
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Drops readings that arrive within TIME_SENSOR ms of the last accepted one, and readings
        // from any other sensor type.
        if (System.currentTimeMillis() - lastTime < TIME_SENSOR || event.sensor.getType() != Sensor.TYPE_ORIENTATION)
            return;
        // Adds the screen rotation to the azimuth, then shifts values over 180 down by 360. A
        // reading of 350 with the screen at 90 gives 440 % 360 = 80; a reading of 300 at rotation
        // 0 gives 300, then -60.
        float angle = (event.values[0] + getScreenRotationOnPhone()) % 360;
        if (angle > 180.0f) angle -= 360.0f;
        // Changes under 3 degrees are ignored so the marker doesn't jitter.
        if (Math.abs(mAngle - angle) < 3.0f) return;
        // A NaN angle gets past the 3-degree test, because any comparison with NaN is false, and
        // is then stored as 0.
        mAngle = Float.isNaN(angle) ? 0 : angle;
        // The marker turns opposite to the heading: an angle of 80 gives 280, and -60 gives 420.
        if (mMarker != null) mMarker.setRotateAngle(360 - mAngle);
        lastTime = System.currentTimeMillis();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private int getScreenRotationOnPhone() {
        switch (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            default:
                return 0;
        }
    }
}
