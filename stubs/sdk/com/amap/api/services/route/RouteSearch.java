// Stand-in for the AMap SDK (search services): driving routes as straight legs through the points, driven at a
// fixed city speed of 30 km/h; answers on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final double CITY_SPEED_MPS = 30 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedBy;

        /**
         * avoidPolygons and avoidRoad are dropped here, while the real SDK plans the route around
         * those areas and that road.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            // The mode is kept but never used to choose the path; in the real SDK it selects the
            // driving strategy.
            this.mode = mode;
            this.passedBy = passedBy;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** One path from, passed-by points, to; one step a leg, the distance the sum of the legs' great-circle metres. */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final int code = PlaceList.errorCode();
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        if (query.passedBy != null) points.addAll(query.passedBy);
        points.add(query.fromAndTo.to);
        List<DriveStep> steps = new ArrayList<>();
        float distance = 0;
        for (int i = 1; i < points.size(); i++) {
            float leg = PlaceList.distance(points.get(i - 1), points.get(i));
            steps.add(new DriveStep(Arrays.asList(points.get(i - 1), points.get(i))));
            distance += leg;
        }
        DrivePath path = new DrivePath(distance, Math.round(distance / CITY_SPEED_MPS), steps);
        final DriveRouteResult result = code != AMapException.CODE_AMAP_SUCCESS ? null
                : new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to, Collections.singletonList(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDriveRouteSearched(result, code);
            }
        });
    }
}
