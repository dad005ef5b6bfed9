// Stand-in for the AMap SDK (map model): a marker kept in its map's list until removed; pixel-placed markers stay fixed on screen.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

import java.util.List;

public final class Marker {
    private final AMap map;
    private final List<Marker> owner;
    private LatLng position;
    private Point pixel;
    private BitmapDescriptor icon;
    private float anchorU, anchorV, zIndex, rotateAngle;
    private String title;
    private Object object;
    private boolean visible = true, infoWindowEnable = true, infoWindowShown;
    private Animation animation;

    public Marker(AMap map, List<Marker> owner, MarkerOptions o) {
        this.map = map;
        this.owner = owner;
        position = o.position;
        icon = o.icon;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
    }

    public LatLng getPosition() {
        return pixel != null ? map.getProjection().fromScreenLocation(pixel) : position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        pixel = null;
    }

    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) hideInfoWindow();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public void setRotateAngleNotUpdate(float angle) {
        rotateAngle = angle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        if (!enable) hideInfoWindow();
    }

    public void showInfoWindow() {
        if (!infoWindowEnable || !owner.contains(this)) return;
        infoWindowShown = true;
        map.infoWindow(this, true);
    }

    public void hideInfoWindow() {
        if (!infoWindowShown) return;
        infoWindowShown = false;
        map.infoWindow(this, false);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Applies the animation's end state at once (the interpolator's value at 1). */
    public void startAnimation() {
        // The SDK moves the marker over the set duration, but this stub jumps straight to the end
        // point, and it ignores any animation that is not a TranslateAnimation.
        if (!(animation instanceof TranslateAnimation)) return;
        LatLng from = getPosition(), to = ((TranslateAnimation) animation).target;
        float f = animation.interpolation(1f);
        LatLng end = new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                from.longitude + (to.longitude - from.longitude) * f);
        if (pixel != null) pixel = map.getProjection().toScreenLocation(end);
        else position = end;
    }

    public void remove() {
        hideInfoWindow();
        owner.remove(this);
    }

    public void destroy() {
        remove();
    }
}
