/*
 * Reduces AMap's four route-search callbacks to two. A drive search that succeeds with at least
 * one path goes to onRouteSearched. Every other outcome, including any bus, walk or ride result,
 * goes to onRouteSearchedFailure with its code.
 */
package com.quaralix.czddzc.listener;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

/**
 * 驾车路径规划回调：有路径的结果交给 onRouteSearched，其余交给 onRouteSearchedFailure
 */
public abstract class RouteSearchListener implements RouteSearch.OnRouteSearchListener {

    public abstract void onRouteSearched(DriveRouteResult driveRouteResult, int code);

    public abstract void onRouteSearchedFailure(int code);

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        // A success code alone is not enough: a null result, a null path list or an empty one, as
        // in success with zero paths, counts as failure.
        if (code == AMapException.CODE_AMAP_SUCCESS && result != null
                && result.getPaths() != null && result.getPaths().size() > 0) {
            onRouteSearched(result, code);
        } else {
            onRouteSearchedFailure(code);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int code) {
        // Bus, walk and ride results always report failure, even when their code is a success.
        onRouteSearchedFailure(code);
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int code) {
        onRouteSearchedFailure(code);
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int code) {
        onRouteSearchedFailure(code);
    }
}
