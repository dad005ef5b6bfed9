// Stand-in for the AMap SDK (map renderer): Web Mercator screen points around the camera target (256 px world at zoom 0).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Ignores the camera's tilt and bearing, which the SDK's projection follows, so screen points only
 * match a flat, north-up map.
 */
public class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double s = scale();
        return new Point((int) Math.round(width / 2.0 + (worldX(latLng.longitude) - worldX(camera.target.longitude)) * s),
                (int) Math.round(height / 2.0 + (worldY(latLng.latitude) - worldY(camera.target.latitude)) * s));
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / s;
        double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / s;
        return new LatLng(latitude(y), x * 360 - 180);
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    // World coordinates in 0..1.
    static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    static double worldY(double lat) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
