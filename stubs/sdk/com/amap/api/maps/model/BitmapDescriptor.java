// Stand-in for the AMap SDK (map model): an icon, kept as its source (bitmap, view or resource id).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
