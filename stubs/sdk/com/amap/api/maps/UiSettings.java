// Stand-in for the AMap SDK (map renderer): gesture and control switches.
package com.amap.api.maps;

public class UiSettings {
    boolean rotate = true, tilt = true, zoomControls = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tilt = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
