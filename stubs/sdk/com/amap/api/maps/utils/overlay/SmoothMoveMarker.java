// Stand-in for the AMap SDK (map utilities): moves a marker along its points on the main looper, ending on the last.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private static final long TICK_MS = 200;
    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BitmapDescriptor descriptor;
    private List<LatLng> points = new ArrayList<>();
    private Marker marker;
    private int totalDurationSec = 10;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    /** Stops any move and puts the marker (made on first use) on the first point. */
    public void setPoints(List<LatLng> points) {
        handler.removeCallbacksAndMessages(null);
        this.points = new ArrayList<>(points);
        if (marker == null)
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor).anchor(0.5f, 0.5f));
        else
            marker.setPosition(points.get(0));
    }

    public void setTotalDuration(int seconds) {
        totalDurationSec = seconds;
    }

    public void setRotate(float rotate) {
        marker.setRotateAngle(rotate);
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public void setVisible(boolean visible) {
        marker.setVisible(visible);
    }

    /** Walks the points evenly over the total duration. */
    public void startSmoothMove() {
        handler.removeCallbacksAndMessages(null);
        final long start = SystemClock.uptimeMillis(), total = totalDurationSec * 1000L;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Positions change in 200 ms steps rather than smoothly; with a total of zero
                // seconds or less, the first run puts the marker on the last point.
                float f = total <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) total);
                marker.setPosition(pointAt(f));
                if (f < 1f) handler.postDelayed(this, TICK_MS);
            }
        });
    }

    /**
     * Time is spread evenly over segments, not over distance: with three points, f = 0.75 gives s
     * = 1.5, halfway along the second segment whatever its length.
     */
    private LatLng pointAt(float f) {
        int n = points.size();
        if (n == 1 || f >= 1f) return points.get(n - 1);
        double s = f * (n - 1);
        int i = (int) s;
        LatLng a = points.get(i), b = points.get(i + 1);
        double r = s - i;
        return new LatLng(a.latitude + (b.latitude - a.latitude) * r, a.longitude + (b.longitude - a.longitude) * r);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (marker != null) marker.remove();
    }
}
