// Stand-in for the AMap SDK (map renderer): a camera change, applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;
    private final LatLng target;      // null keeps the target
    private final float zoom;         // NaN keeps the zoom
    private final float zoomBy;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition c, int w, int h) {
        LatLng t = target != null ? target : c.target;
        float z = Float.isNaN(zoom) ? c.zoom + zoomBy : zoom;
        if (bounds != null) {
            if (bounds.southwest == null) return c;  // built from no points
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            double dx = Projection.worldX(ne.longitude) - Projection.worldX(sw.longitude);
            double dy = Projection.worldY(sw.latitude) - Projection.worldY(ne.latitude);
            double zx = Math.log(Math.max(w - 2 * padding, 1) / (256 * dx)) / Math.log(2);
            double zy = Math.log(Math.max(h - 2 * padding, 1) / (256 * dy)) / Math.log(2);
            z = (float) Math.min(zx, zy);
            t = new LatLng(Projection.latitude((Projection.worldY(sw.latitude) + Projection.worldY(ne.latitude)) / 2),
                    (sw.longitude + ne.longitude) / 2);
        }
        return new CameraPosition(t, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z)), c.tilt, c.bearing);
    }
}
