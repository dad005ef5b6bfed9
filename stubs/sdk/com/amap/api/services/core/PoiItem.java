// Stand-in for the AMap SDK (search services): a place of the place list.
package com.amap.api.services.core;

import java.io.Serializable;

public class PoiItem implements Serializable {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    String adCode, adName;

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    @Override
    public String toString() {
        return title;
    }
}
