// Stand-in for the AMap SDK (search services): the small place list of one city (places.tsv beside the
// stand-ins, loaded as the resource /com/amap/api/services/places.tsv) that the searches and the location use.
// "amap.search.errorCode" (System property) set to a code other than 1000 makes every search answer that code.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceList {
    public static String province, city, cityCode;
    private static final List<PoiItem> PLACES = new ArrayList<>();

    static {
        InputStream in = PlaceList.class.getResourceAsStream("/com/amap/api/services/places.tsv");
        if (in == null) throw new IllegalStateException("resource /com/amap/api/services/places.tsv missing");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] f = line.split("\t");
                if (f.length == 3) {  // province, city, citycode
                    province = f[0];
                    city = f[1];
                    cityCode = f[2];
                } else {  // name, address, district, adcode, lat, lng
                    PoiItem p = new PoiItem("P" + (PLACES.size() + 1),
                            new LatLonPoint(Double.parseDouble(f[4]), Double.parseDouble(f[5])), f[0], f[1]);
                    p.adName = f[2];
                    p.adCode = f[3];
                    PLACES.add(p);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<PoiItem> all() {
        return Collections.unmodifiableList(PLACES);
    }

    public static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    public static PoiItem nearest(double lat, double lng) {
        List<PoiItem> list = near(new LatLonPoint(lat, lng), Float.MAX_VALUE);
        return list.get(0);
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<PoiItem> near(final LatLonPoint point, float radius) {
        List<PoiItem> list = new ArrayList<>();
        for (PoiItem p : PLACES) if (distance(point, p.getLatLonPoint()) <= radius) list.add(p);
        Collections.sort(list, (a, b) -> Float.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint())));
        return list;
    }

    /** Whether a city given by name ("杭州" / "杭州市"), citycode or adcode is the list's city. */
    public static boolean inCity(String q) {
        if (q == null || q.isEmpty()) return true;
        return q.equals(cityCode) || city.startsWith(q) || q.startsWith(city)
                || (q.length() == 6 && !PLACES.isEmpty() && PLACES.get(0).adCode.startsWith(q.substring(0, 4)));
    }

    public static int errorCode() {
        return Integer.getInteger("amap.search.errorCode", AMapException.CODE_AMAP_SUCCESS);
    }
}
