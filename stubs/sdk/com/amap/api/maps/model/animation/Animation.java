// Stand-in for the AMap SDK (marker animation): duration and interpolator.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {
    private Interpolator interpolator;
    private long duration;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The interpolated progress at input t (linear without an interpolator). */
    public float interpolation(float t) {
        return interpolator == null ? t : interpolator.getInterpolation(t);
    }
}
