// Stand-in for the AMap SDK (search services): reverse geocoding over the place list; answers on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The places within the query's radius, nearest first; district and codes from the nearest place overall. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final int code = PlaceList.errorCode();
        RegeocodeResult result = null;
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            // The query's latLonType is never read, so the point is used as given; the real SDK
            // converts the point first when the type says it is a GPS coordinate.
            PoiItem nearest = PlaceList.nearest(query.point.getLatitude(), query.point.getLongitude());
            RegeocodeAddress a = new RegeocodeAddress();
            a.pois = PlaceList.near(query.point, query.radius);
            a.city = PlaceList.city;
            a.district = nearest.getAdName();
            a.adCode = nearest.getAdCode();
            a.formatAddress = PlaceList.province + PlaceList.city + a.district
                    + (a.pois.isEmpty() ? "" : a.pois.get(0).getSnippet() + a.pois.get(0).getTitle());
            result = new RegeocodeResult(a);
        }
        final RegeocodeResult r = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(r, code);
            }
        });
    }
}
