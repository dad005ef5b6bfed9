// Stand-in for the AMap SDK (map model): the box around some points.
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private double s = Double.NaN, w, n, e;

        public Builder include(LatLng p) {
            if (Double.isNaN(s)) {
                s = n = p.latitude;
                w = e = p.longitude;
            } else {
                s = Math.min(s, p.latitude);
                n = Math.max(n, p.latitude);
                w = Math.min(w, p.longitude);
                e = Math.max(e, p.longitude);
            }
            return this;
        }

        /** With no point included both corners are null, and a camera update to it changes nothing. */
        public LatLngBounds build() {
            if (Double.isNaN(s)) return new LatLngBounds(null, null);
            return new LatLngBounds(new LatLng(s, w), new LatLng(n, e));
        }
    }
}
