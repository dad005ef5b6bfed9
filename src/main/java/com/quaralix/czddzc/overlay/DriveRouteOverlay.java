/*
 * Turns one driving path into map objects. addToMap builds a point list from the start, the
 * polyline points of each step and the end, draws it as a single polyline, then adds markers. Each
 * marker goes into mMarkers and the line into mPolyline, so removeFromMap can take all of them off
 * again. zoomToSpan fits the camera to the same point list, so it only acts after addToMap. The
 * protected getters are the hooks subclasses use for icons, colour and info-window switches.
 */
package com.quaralix.czddzc.overlay;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving path on the map: start and end markers (and through points), the path's polyline
 * and, when enabled, a marker at each step. Subclasses override the descriptors and the colour.
 */
public class DriveRouteOverlay {
    private final AMap mAMap;
    private final DrivePath mDrivePath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<LatLonPoint> mThroughPoints;
    /**
     * Every marker this overlay has added since the last removeFromMap.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    /**
     * Points of the last addToMap in drawing order; zoomToSpan also builds its bounds from them.
     */
    private final List<LatLng> mPoints = new ArrayList<>();
    private Polyline mPolyline;
    private boolean mNodeIconVisible = true;
    // A colourful line colours the path by traffic; the route service gives no traffic, so one colour either way.
    private boolean mColorfulLine = true;

    public DriveRouteOverlay(AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        mAMap = aMap;
        mDrivePath = path;
        // Converted once here, so addToMap and zoomToSpan both work with map LatLng values.
        mStart = toLatLng(start);
        mEnd = toLatLng(end);
        // May be null, in which case addToMap adds no through-point markers.
        mThroughPoints = throughPoints;
    }

    /**
     * Read only by addToMap, so a change shows on the next call; markers already on the map stay.
     */
    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        mColorfulLine = colorful;
    }

    public void addToMap() {
        // Cleared so a repeated call starts a fresh point list; markers from an earlier call stay
        // in mMarkers until removeFromMap.
        mPoints.clear();
        mPoints.add(mStart);
        for (DriveStep step : mDrivePath.getSteps()) {
            List<LatLonPoint> line = step.getPolyline();
            // One node marker sits on the first point of each step; for steps holding 4, 0 and 5
            // points there are 2 node markers and 11 points in all, counting start and end.
            if (mNodeIconVisible && !line.isEmpty())
                addMarker(toLatLng(line.get(0)), getNodeBitmapDescriptor(), false);
            for (LatLonPoint point : line)
                mPoints.add(toLatLng(point));
        }
        mPoints.add(mEnd);
        // One line in getDriveColor, kept so removeFromMap can remove it.
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(mPoints).color(getDriveColor()).width(18f));
        if (mThroughPoints != null)
            for (LatLonPoint point : mThroughPoints)
                addMarker(toLatLng(point), getThroughBitmapDescriptor(), isThroughInfoWindowEnable());
        addMarker(mStart, getStartBitmapDescriptor(), isStartInfoWindowEnable());
        addMarker(mEnd, getEndBitmapDescriptor(), isEndInfoWindowEnable());
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers)
            marker.remove();
        mMarkers.clear();
        // Nulled after removal so a second removeFromMap does nothing more to the line.
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

    /** Moves the camera so the whole route fits on screen. */
    public void zoomToSpan() {
        // Before addToMap there are no points, so the camera stays where it is.
        if (mPoints.isEmpty()) return;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : mPoints)
            builder.include(point);
        // The 100 is the padding kept around the route's bounds.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private void addMarker(LatLng position, BitmapDescriptor icon, boolean infoWindowEnable) {
        // The anchor (0.5, 0.5) centres each icon on its position.
        Marker marker = mAMap.addMarker(new MarkerOptions().position(position).icon(icon).anchor(0.5f, 0.5f));
        marker.setInfoWindowEnable(infoWindowEnable);
        mMarkers.add(marker);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        // Latitude and longitude are copied straight across, with no coordinate conversion.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Default icons are standard markers: green for the start, red for the end, orange for through
     * points and azure for step nodes.
     */
    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
    }

    protected BitmapDescriptor getThroughBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
    }

    protected BitmapDescriptor getNodeBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    /**
     * All three info-window switches default to on; subclasses return false to turn one off.
     */
    protected boolean isStartInfoWindowEnable() {
        return true;
    }

    protected boolean isEndInfoWindowEnable() {
        return true;
    }

    protected boolean isThroughInfoWindowEnable() {
        return true;
    }
}
