// Stand-in for the AMap SDK (search services): keyword search over the place list; answers on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyWord, type, city;
        boolean cityLimit;

        public Query(String keyWord, String type, String city) {
            this.keyWord = keyWord;
            this.type = type;
            this.city = city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Places whose name or address holds the keyword (none outside the list's city when the city limits). */
    public void searchPOIAsyn() {
        final int code = PlaceList.errorCode();
        final ArrayList<PoiItem> found = new ArrayList<>();
        // The query's type is ignored, and every match comes back in one list; the real SDK also
        // filters by place type and returns results one page at a time.
        if (!query.cityLimit || PlaceList.inCity(query.city))
            for (PoiItem p : PlaceList.all())
                if (p.getTitle().contains(query.keyWord) || p.getSnippet().contains(query.keyWord)) found.add(p);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onPoiSearched(code == AMapException.CODE_AMAP_SUCCESS ? new PoiResult(query, found) : null, code);
            }
        });
    }
}
