/*
 * Static helpers over the AMap map, location and search SDKs for the order and car screens. They
 * place, move and remove markers, move or fit the camera, run location, POI and driving-route
 * searches, draw the results, and copy chosen POIs into order parameters. Most methods take the
 * caller's current marker, client, overlay or list and return the one to use next, so the caller
 * keeps ownership and must store what comes back. The only shared mutable state is the static
 * orderPolyline, which addOrderPolyline replaces and removeOrderPolyline clears. The last fix is
 * written to AppPreferences by saveLastLatLng and read back by getLastLatLng.
 */
package com.quaralix.czddzc.main.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteSearch;
import com.quaralix.czddzc.R;
import com.quaralix.czddzc.listener.RouteSearchListener;
import com.quaralix.czddzc.main.adapter.MainInfoWindowAdapter;
import com.quaralix.czddzc.main.bean.CarBean;
import com.quaralix.czddzc.main.bean.DriverLoc;
import com.quaralix.czddzc.main.bean.OrderDriver;
import com.quaralix.czddzc.main.bean.OrderStatus;
import com.quaralix.czddzc.main.bean.ServiceTypes;
import com.quaralix.czddzc.main.fragment.ChoosePositionFrag;
import com.quaralix.czddzc.main.params.ChoosePositionParams;
import com.quaralix.czddzc.main.params.OrderParams;
import com.quaralix.czddzc.overlay.DriveRouteOverlay;
import com.quaralix.czddzc.utils.AppPreferences;
import com.quaralix.czddzc.utils.DbInitializer;
import com.quaralix.czddzc.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Has no instance state; every member is static, and orderPolyline is the one static field that
 * changes.
 */
public class AMapUtils {

    /**
     * Passed by smoothMove both to TranslateAnimation.setDuration and to
     * SmoothMoveMarker.setTotalDuration, so one value drives both kinds of car movement; each SDK
     * call reads it in its own unit.
     */
    public static final int TIME_SMOOTH_MARKER = 20;

    /**
     * Reads the "initDB" flag from the private "user" preferences, defaulting to true when the key
     * is absent, and runs DbInitializer.insert2DB only while the flag is true.
     */
    public static void initDB(Context mContext) {
        boolean first = mContext.getSharedPreferences("user", Context.MODE_PRIVATE)
                .getBoolean("initDB", true);
        if (first == true) {
            DbInitializer dbInitializer = new DbInitializer(mContext);
            dbInitializer.insert2DB();
        }
    }

    /**
     * 在地图上添加定位marker
     */
    public static Marker addLocationMarker(Activity mActivity, AMap aMap,
                                           Marker lastMarker, LatLng latLng) {
        // The first call creates the marker with the locked-GPS icon and turns off its info
        // window. Later calls keep the same instance and only move it, so the caller must store
        // the returned marker and pass it back.
        if (lastMarker == null) {
            lastMarker = addMarker(mActivity, aMap,
                    R.mipmap.navi_map_gps_locked, latLng);
            lastMarker.setInfoWindowEnable(false);
        } else {
            LatLng currentLatLng = lastMarker.getPosition();
            // Exact double comparison: setPosition runs only when a coordinate actually differs,
            // so repeated identical fixes leave the marker untouched.
            if (latLng.latitude != currentLatLng.latitude
                    || latLng.longitude != currentLatLng.longitude) {
                lastMarker.setPosition(latLng);
            }
        }
        return lastMarker;
    }

    /**
     * 在地图中心添加一个marker
     */
    public static Marker addMarkerInScreenCenter(Activity mActivity, AMap aMap, Marker lastMarker, LatLng latLng) {
        LatLng screenPosition = null;
        // A null latLng means the marker goes where the camera currently points.
        if (latLng == null) {
            screenPosition = aMap.getCameraPosition().target;
        } else {
            screenPosition = latLng;
        }
        // The position is turned into screen pixels because the marker is later pinned with
        // setPositionByPixels, which ties it to that screen point instead of to a map coordinate,
        // so it stays put while the map pans under it.
        Point point = aMap.getProjection().toScreenLocation(screenPosition);
        // Any earlier centre marker is removed first, so repeated calls leave only one on the map.
        if (lastMarker != null)
            lastMarker.remove();
        // The start info-window layout is reused as the marker icon, with its title row hidden so
        // only the remaining part is drawn.
        View view = View.inflate(mActivity, R.layout.info_window_main_start, null);
        LinearLayout ly_title = view.findViewById(R.id.ly_title);
        ly_title.setVisibility(View.GONE);
        Marker screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromView(view)));
        // Z-index 1 keeps this marker above markers left at the default index.
        screenMarker.setPositionByPixels(point.x, point.y);
        screenMarker.setZIndex(1);
        screenMarker.setTitle("");
        screenMarker.showInfoWindow();
        return screenMarker;
    }


    /**
     * The old start marker is always removed. When the result or its start position is null, the
     * returned reference is that removed marker, not a new one.
     */
    public static Marker addStartMarker(Context context, AMap aMap, Marker startMarker, DriveRouteResult result) {
        if (startMarker != null)
            startMarker.remove();
        if (result != null && result.getStartPos() != null) {
            startMarker = addMarker(context, aMap,
                    R.drawable.ic_marker_start, new LatLng(result.getStartPos()
                            .getLatitude(), result.getStartPos().getLongitude()));
            startMarker.setInfoWindowEnable(false);
        }
        return startMarker;
    }

    /**
     * Same flow as addStartMarker, but for the result's target position, using the end icon.
     */
    public static Marker addEndMarker(Context context, AMap aMap, Marker endMarker, DriveRouteResult result) {
        if (endMarker != null)
            endMarker.remove();
        if (result != null && result.getTargetPos() != null) {
            endMarker = addMarker(
                    context,
                    aMap,
                    R.drawable.ic_marker_end,
                    new LatLng(result.getTargetPos().getLatitude(), result
                            .getTargetPos().getLongitude()));
            endMarker.setInfoWindowEnable(false);
        }
        return endMarker;
    }

    /**
     * Same flow as addEndMarker, but takes the end coordinates from the order's trip instead of a
     * route result.
     */
    public static Marker addDestinationMarker(Context context, AMap aMap, Marker endMarker, OrderDriver order) {
        if (endMarker != null)
            endMarker.remove();
        if (order != null && order.getTrip() != null) {
            endMarker = addMarker(
                    context,
                    aMap,
                    R.drawable.ic_marker_end,
                    new LatLng(order.getTrip().getEndLatitude(), order.getTrip().getEndLongitude()));
            endMarker.setInfoWindowEnable(false);
        }
        return endMarker;
    }

    /**
     * Bounces the marker up and back. It takes the marker's pixel position, moves it 60 dp up,
     * converts that back to a coordinate, and animates a translation to it over 600 ms.
     */
    public static void startJumpAnimation(Context context, AMap aMap, Marker screenMarker) {
        if (screenMarker != null && aMap != null) {
            //marker 的原来的经纬度
            LatLng markerLatLng = screenMarker.getPosition();
            Point startPoint = aMap.getProjection().toScreenLocation(markerLatLng);
            // Screen y grows downward, so subtracting moves the target point up on screen.
            startPoint.y -= dip2px(context, 60);
            LatLng endLatLng = aMap.getProjection().fromScreenLocation(startPoint);
            Animation animation = new TranslateAnimation(endLatLng);
            // The curve rises and falls. At input 0 it gives 0; at 0.5 it gives 0.5; at 1 it gives
            // 0.5 - sqrt(0.5*0.5) = 0. So the marker peaks at half the translation, about 30 dp,
            // and lands back where it started.
            Interpolator interpolator = new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input <= 0.5) {
                        // Rising half: a parabola that reaches 0.5 when input is 0.5. For example,
                        // input 0.25 gives 0.5 - 2*0.0625 = 0.375.
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    }
                    // Falling half. For example, input 0.75 gives 0.5 - sqrt(0.25*0.75), about
                    // 0.067, so the fall speeds up near the end.
                    return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                }
            };
            animation.setInterpolator(interpolator);
            long duration = 600;
            animation.setDuration(duration);
            screenMarker.setAnimation(animation);
            screenMarker.startAnimation();

        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 so the cast rounds to the nearest pixel. For
     * example, 60 dp at density 2.625 gives 157.5 + 0.5 = 158.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //在地图上添加marker
    public static Marker addMarker(Context context, AMap aMap, int resId, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(context.getResources(), resId)));
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(latLng);
        return aMap.addMarker(markerOptions);
    }

    /**
     * Returns null for null input, unlike pointToLatLng, which substitutes (0,0).
     */
    public static LatLng convert2LatLng(LatLonPoint point) {
        if (point == null) {
            return null;
        } else {
            return new LatLng(point.getLatitude(), point.getLongitude());
        }
    }

    /**
     * Returns null for null input, unlike latLngToPoint, which substitutes (0,0).
     */
    public static LatLonPoint convert2LatLonPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        } else {
            return new LatLonPoint(latLng.latitude, latLng.longitude);
        }
    }

    /**
     * 视角到定位点
     */
    public static void animateCamera(AMap aMap, LatLng latLng) {
        // Defaults to zoom 17 and 1000 ms with no callback. Each overload skips a null map or
        // point and ends in the five-argument version.
        if (aMap == null || latLng == null)
            return;
        animateCamera(aMap, latLng, 17f, 1000, null);
    }

    public static void animateCamera(AMap aMap, LatLng latLng, float zoom) {
        if (aMap == null || latLng == null)
            return;
        animateCamera(aMap, latLng, zoom, 1000, null);
    }

    public static void animateCamera(AMap aMap, LatLng latLng, float zoom, long duration) {
        if (aMap == null || latLng == null)
            return;
        animateCamera(aMap, latLng, zoom, duration, null);
    }

    public static void animateCamera(AMap aMap, LatLng latLng, float zoom, long duration, AMap.CancelableCallback callback) {
        if (aMap == null || latLng == null)
            return;
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), duration, callback);
    }

    /**
     * Animates the pan only; newLatLng keeps the current zoom level.
     */
    public static void animateCameraWithOutZoom(AMap aMap, LatLng latLng) {
        if (aMap == null || latLng == null)
            return;
        aMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /**
     * Re-zooms to 17 around the point the camera is already on.
     */
    public static void animateCamera(AMap aMap) {
        if (aMap == null)
            return;
        animateCamera(aMap, 17f);
    }

    public static void animateCamera(AMap aMap, float zoom) {
        if (aMap == null)
            return;
        // Centres on the current camera target, so only the zoom changes.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, zoom));
    }

    public static void animateCameraWithOutZoom(AMap aMap) {
        if (aMap == null)
            return;
        // Targets the current camera target at the current zoom.
        aMap.animateCamera(CameraUpdateFactory.newLatLng(aMap.getCameraPosition().target));
    }

    //zoom to span with center
    public static void zoomToSpanWithCenter(AMap aMap, Marker centerMarker, LatLng centerLatLng, List<LatLng> latLngs) {
        // centerMarker is dereferenced without a check, so it must be non-null whenever the list
        // has points. The camera jumps with no animation, using 50 px padding.
        if (latLngs != null && latLngs.size() > 0 && aMap != null) {
            centerMarker.setVisible(true);
            centerMarker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(centerLatLng, latLngs), 50));
        }
    }

    /**
     * Adds each point and its mirror image through the centre, so the bounds stay symmetric and
     * the centre stays in the middle of the view. For example, centre (31.0,117.0) and point
     * (31.2,117.1) also add (30.8,116.9).
     */
    private static LatLngBounds getLatLngBounds(LatLng centerLatLng, List<LatLng> latLngs) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (centerLatLng != null) {
            for (int i = 0; i < latLngs.size(); i++) {
                LatLng latLng = latLngs.get(i);
                LatLng mirroredLatLng = new LatLng(2 * centerLatLng.latitude - latLng.latitude, 2 * centerLatLng.longitude - latLng.longitude);
                b.include(latLng);
                b.include(mirroredLatLng);
            }
        }
        return b.build();
    }

    /**
     * Fits the optional current fix plus both marker positions, through zoomToSpan with 100 px
     * padding.
     */
    public static void zoomToSpanWithPosition(AMap aMap, Marker startMarker, Marker endMarker, AMapLocation mAMapLocation) {
        if (aMap != null && startMarker != null && endMarker != null) {
            List<LatLng> latLngs = new ArrayList<LatLng>();
            if (mAMapLocation != null)
                latLngs.add(new LatLng(mAMapLocation.getLatitude(), mAMapLocation.getLongitude()));
            latLngs.add(startMarker.getPosition());
            latLngs.add(endMarker.getPosition());
            zoomToSpan(aMap, latLngs);
        }
    }

    /**
     * Compares straight-line metres to the centre. Ties count as start being nearer. For example,
     * start 300 m and end 500 m gives 500 - 300 >= 0, so the result is true.
     */
    public static boolean isStartNearer(LatLng mStartLatLng, LatLng mEndLatLng, LatLng centerPosition) {
        float startDis = AMapUtils.calculateLineDistance(mStartLatLng, centerPosition);   //获取两点间距离
        startDis = Math.abs(startDis);
        float endDis = AMapUtils.calculateLineDistance(mEndLatLng, centerPosition);
        endDis = Math.abs(endDis);
        Logger.i("isStartNearer: startDis:" + startDis + "/endDis/" + endDis);
        if (endDis - startDis >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fits start, end and one extra point. The extra point is the reflection of one endpoint
     * through the other, chosen so it lies south of both, or west of both when the latitudes are
     * equal. The bounds therefore grow by a full span in that direction, and the two markers sit
     * in the upper part of the view.
     */
    public static void zoomToSpanWithPosition(AMap aMap, Marker startMarker, Marker endMarker) {
        if (aMap != null && startMarker != null && endMarker != null) {
            LatLng startLatLng = startMarker.getPosition();
            LatLng endLatLng = endMarker.getPosition();
            List<LatLng> latLngs = new ArrayList<LatLng>();
            double diffLat = startLatLng.latitude - endLatLng.latitude;
            double diffLng = startLatLng.longitude - endLatLng.longitude;
            double diffAbslat = Math.abs(diffLat);
            double diffAbslng = Math.abs(diffLng);
            LatLng topLeft = null;
            // Start is north-east of end, so the start is mirrored through the end. For example,
            // start (31.2,117.3) and end (31.0,117.1) add (30.8,116.9).
            if (diffLat > 0 && diffLng > 0) {
                topLeft = new LatLng(endLatLng.latitude - diffAbslat, endLatLng.longitude - diffAbslng);   // 左上方位置 end点位x,y轴
            } else if (diffLat < 0 && diffLng > 0) {
                topLeft = new LatLng(startLatLng.latitude - diffAbslat, startLatLng.longitude + diffAbslng);
            } else if (diffLat > 0 && diffLng < 0) {
                topLeft = new LatLng(endLatLng.latitude - diffAbslat, endLatLng.longitude + diffAbslng);
            } else if (diffLat < 0 && diffLng < 0) {
                topLeft = new LatLng(startLatLng.latitude - diffAbslat, startLatLng.longitude - diffAbslng);
            } else if (diffLat == 0 && diffLng > 0) {
                topLeft = new LatLng(endLatLng.latitude - diffAbslat, endLatLng.longitude - diffAbslng);
            } else if (diffLat == 0 && diffLng < 0) {
                topLeft = new LatLng(startLatLng.latitude - diffAbslat, startLatLng.longitude - diffAbslng);
            } else if (diffLat > 0 && diffLng == 0) {
                topLeft = new LatLng(endLatLng.latitude - diffAbslat, endLatLng.longitude - diffAbslng);
            } else if (diffLat < 0 && diffLng == 0) {
                topLeft = new LatLng(startLatLng.latitude - diffAbslat, startLatLng.longitude - diffAbslng);
            }
            if (topLeft != null)
                latLngs.add(topLeft);
            latLngs.add(startLatLng);
            latLngs.add(endLatLng);
            zoomToSpan(aMap, latLngs);
        }
    }

    /**
     * Keeps only visible markers within 2 * 50 = 100 m of the camera target. If none qualify,
     * zoomToSpan gets an empty list and leaves the camera as it is. aMap must be non-null whenever
     * the marker list has entries.
     */
    public static void zoomToSpanWithSmoothMarkers(AMap aMap, List<SmoothMoveMarker> smoothMoveMarkers) {
        if (smoothMoveMarkers != null && smoothMoveMarkers.size() > 0) {
            LatLng centerLatLng = aMap.getCameraPosition().target;
            List<LatLng> latLngs = new ArrayList<LatLng>();
            for (int i = 0; i < smoothMoveMarkers.size(); i++) {
                SmoothMoveMarker smoothMoveMarker = smoothMoveMarkers.get(i);
                if (smoothMoveMarker.getMarker().isVisible() && AMapUtils.calculateLineDistance(smoothMoveMarker.getPosition(), centerLatLng) < 2 * 50)
                    latLngs.add(smoothMoveMarker.getPosition());
            }
            zoomToSpan(aMap, latLngs);
        }
    }

    // 把地图显示的缩放比调整到合理的视觉范围
    public static void zoomToSpan(AMap aMap, List<LatLng> latLngs) {
        if (latLngs != null && latLngs.size() > 0 && aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(latLngs), 100));
        }
    }

    private static LatLngBounds getLatLngBounds(List<LatLng> latLngs) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i = 0; i < latLngs.size(); i++) {
            b.include(latLngs.get(i));
        }
        return b.build();
    }

    /**
     * 单次定位
     */
    public static AMapLocationClient startSingleLocation(Activity activity, AMapLocationClient locationClient, AMapLocationListener locationListener) {
        //声明AMapLocationClientOption对象
        AMapLocationClientOption locationOption;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(activity.getApplicationContext());
        }
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        locationOption.setOnceLocation(true);
        //需要地址
        locationOption.setNeedAddress(true);

        // The cache is off, so the one fix is taken fresh rather than from a stored result.
        locationOption.setLocationCacheEnable(false);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置监听
        locationClient.setLocationListener(locationListener);
        // The fix arrives later, through the listener. The returned client is what the caller must
        // keep and pass to stopSingleLocation.
        locationClient.startLocation();
        return locationClient;
    }

    /**
     * Only stops updates. The client stays usable, so passing it back to a start method restarts
     * it.
     */
    public static void stopSingleLocation(AMapLocationClient mLocationClient) {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Same reuse rule as startSingleLocation, but with updates every 10 seconds and the cache
     * setting left at its default.
     */
    public static AMapLocationClient startContinueLocation(Activity activity, AMapLocationClient locationClient, AMapLocationListener locationListener) {
        //声明AMapLocationClientOption对象
        AMapLocationClientOption locationOption;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(activity.getApplicationContext());
        }
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位间隔
        locationOption.setInterval(10 * 1000);
        //需要地址
        locationOption.setNeedAddress(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置监听
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
        return locationClient;
    }

    public static void stopContinueLocation(AMapLocationClient locationClient) {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Null becomes the empty string. For each marker character in turn (province, city, county,
     * district), the text is cut to the part after that character's first occurrence. For example,
     * A省B市C区D路 becomes B市C区D路, then C区D路, then D路.
     */
    public static String getAddressStr(String address) {
        if (address == null) {
            address = "";
        } else {
            if (address.contains("省")) {
                String[] s = address.split("省");
                // When the character is the last one, split drops the trailing empty piece and
                // length is 1, so the address is left unchanged. Only the piece up to a second
                // occurrence of the same character is kept.
                if (s.length > 1)
                    address = s[1];
            }
            if (address.contains("市")) {
                String[] s = address.split("市");
                if (s.length > 1)
                    address = s[1];
            }
            if (address.contains("县")) {
                String[] s = address.split("县");
                if (s.length > 1)
                    address = s[1];
            }
            if (address.contains("区")) {
                String[] s = address.split("区");
                if (s.length > 1)
                    address = s[1];
            }
        }
        return address;
    }

    /**
     * Builds "title(trimmed snippet)", or the bare title when the trimmed snippet is empty. The
     * item's LatLonPoint must be non-null. A null item or null params leaves the params as they
     * are.
     */
    public static OrderParams setStart(OrderParams orderParams, PoiItem item) {
        if (orderParams != null && item != null) {
            String add = item.getSnippet();
            add = getAddressStr(add);
            String reservationAddress;
            if (add.equalsIgnoreCase("")) {
                reservationAddress = item.getTitle();
            } else {
                reservationAddress = item.getTitle() + "(" + add + ")";
            }
            orderParams.setReservationAddress(reservationAddress);
            orderParams.setReservationPoiName(item.getTitle());
            orderParams.setStartLatitude(item.getLatLonPoint().getLatitude());
            orderParams.setStartLongitude(item.getLatLonPoint().getLongitude());
        }
        return orderParams;
    }

    /**
     * A null item still writes to the params. It clears the destination and POI name to null and
     * sets the end coordinates to 0.
     */
    public static OrderParams setEnd(OrderParams orderParams, PoiItem item) {
        double endLatitude = 0, endLongitude = 0;
        String destination = null, destinationPoiName = null;
        if (orderParams != null) {
            if (item != null) {
                String add = item.getSnippet();
                add = getAddressStr(add);
                if (add.equalsIgnoreCase("")) {
                    destination = item.getTitle();
                } else {
                    destination = item.getTitle() + "(" + add + ")";
                }
                destinationPoiName = item.getTitle();
                endLatitude = item.getLatLonPoint().getLatitude();
                endLongitude = item.getLatLonPoint().getLongitude();
            }
            orderParams.setDestination(destination);
            orderParams.setDestinationPoiName(destinationPoiName);
            orderParams.setEndLatitude(endLatitude);
            orderParams.setEndLongitude(endLongitude);
        }
        return orderParams;
    }

    public static ChoosePositionFrag chooseStartPostion(ChoosePositionFrag frag, AMapLocation aMapLocation) {
        // The request code is REQUEST_START here and REQUEST_END in chooseEndPostion, which tells
        // the two screens apart.
        ChoosePositionParams choosePositionParams = new ChoosePositionParams(ChoosePositionParams.REQUEST_START, "合肥", "340100");
        if (aMapLocation != null) {
            choosePositionParams.setCity(aMapLocation.getCity() == null ? "合肥" : aMapLocation.getCity());
            choosePositionParams.setAdcode(aMapLocation.getAdCode() == null ? "340100" : aMapLocation.getAdCode());
        }
        // An existing fragment is reused with the new params rather than recreated.
        if (frag == null) {
            frag = ChoosePositionFrag.newInstance(choosePositionParams);
        } else {
            frag.setChoosePositionParams(choosePositionParams);
        }
        return frag;
    }

    /**
     * Mirrors chooseStartPostion with the end request code.
     */
    public static ChoosePositionFrag chooseEndPostion(ChoosePositionFrag frag, AMapLocation aMapLocation) {
        ChoosePositionParams choosePositionParams = new ChoosePositionParams(ChoosePositionParams.REQUEST_END, "合肥", "340100");
        if (aMapLocation != null) {
            choosePositionParams.setCity(aMapLocation.getCity() == null ? "合肥" : aMapLocation.getCity());
            choosePositionParams.setAdcode(aMapLocation.getAdCode() == null ? "340100" : aMapLocation.getAdCode());
        }
        if (frag == null) {
            frag = ChoosePositionFrag.newInstance(choosePositionParams);
        } else {
            frag.setChoosePositionParams(choosePositionParams);
        }
        return frag;
    }

    /**
     * 进行poi搜索
     */
    public static PoiSearch.Query doPoiSearch(
            @NonNull Context context,
            @NonNull String keyWord,
            @Nullable String type,
            String city,
            @Nullable LatLonPoint latLonPoint,
            @NonNull PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        // setCityLimit(true) keeps results inside the given city. The search runs asynchronously
        // and results reach the listener. The returned query is the object the search was built
        // with.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, type, city);
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        poiSearch.searchPOIAsyn();
        return query;
    }


    /**********************************
     * 路线搜索
     ******************************************/
    public static RouteSearch doRouteSearch(
            Context mContext,
            RouteSearch routeSearch,
            @NonNull LatLonPoint fromLatLon,
            @NonNull LatLonPoint toLatLon,
            @Nullable List<LatLonPoint> throughPoints,
            RouteSearch.OnRouteSearchListener routeSearchListener) {

        // A null context or endpoint returns the given routeSearch unchanged, and no search starts
        // and no callback fires.
        if (mContext == null || fromLatLon == null || toLatLon == null) {
            return routeSearch;
        }

        if (routeSearch == null)
            routeSearch = new RouteSearch(mContext);
        // The listener is replaced on every call, so only the latest caller hears results from a
        // shared RouteSearch.
        routeSearch.setRouteSearchListener(routeSearchListener);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromLatLon, toLatLon);
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
                2, throughPoints, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);// 异步路径规划驾车模式查询
        return routeSearch;
    }

    /**
     * Only the first path is drawn. The old overlay is removed only when the new result has a
     * path; otherwise it is returned as it was.
     */
    public static DriveRouteOverlay addRouteOverlay(AMap aMap, final Activity mActivity, final String startName, final String endName, DriveRouteOverlay driveRouteOverlay, DriveRouteResult driveRouteResult) {
        DriveRouteOverlay routeOverlay = driveRouteOverlay;
        if (driveRouteResult != null &&
                driveRouteResult.getPaths() != null &&
                driveRouteResult.getPaths().size() >= 1) {
            if (driveRouteOverlay != null)
                driveRouteOverlay.removeFromMap();
            final DrivePath drivePath = driveRouteResult.getPaths().get(0);
            // The anonymous subclass supplies the start and end icons from inflated info-window
            // layouts, showing a name only when it is non-empty. It also fixes the line colour and
            // turns off every info window.
            routeOverlay = new DriveRouteOverlay(aMap, drivePath,
                    driveRouteResult.getStartPos(),
                    driveRouteResult.getTargetPos(), null) {

                @Override
                protected BitmapDescriptor getStartBitmapDescriptor() {
                    View view = View.inflate(mActivity, R.layout.info_window_main_start, null);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    if (!TextUtils.isEmpty(startName))
                        tv_name.setText(startName);
                    return BitmapDescriptorFactory.fromView(view);
                }

                @Override
                protected BitmapDescriptor getEndBitmapDescriptor() {
                    View view = View.inflate(mActivity, R.layout.info_window_main_end, null);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    if (!TextUtils.isEmpty(endName))
                        tv_name.setText(endName);
                    return BitmapDescriptorFactory.fromView(view);
                }

                @Override
                protected int getDriveColor() {
                    return Color.parseColor("#fbca78");
                }

                @Override
                protected boolean isStartInfoWindowEnable() {
                    return false;
                }

                @Override
                protected boolean isEndInfoWindowEnable() {
                    return false;
                }

                @Override
                protected boolean isThroughInfoWindowEnable() {
                    return false;
                }
            };
            // The steps run in this order: hide node icons, use a single-colour line, add to the
            // map, then fit the camera to the route.
            routeOverlay.setNodeIconVisibility(false);
            routeOverlay.setIsColorfulline(false);
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
        }
        return routeOverlay;
    }

    /**
     * A marker is created only when none is passed. An existing one is returned unmoved; movement
     * goes through smoothMarkerMove. driverLoc and orderDrivers must be non-null on the creating
     * call.
     */
    public static SmoothMoveMarker addDriverMarker(AMap aMap, SmoothMoveMarker driverCarMarker, DriverLoc driverLoc, OrderDriver orderDrivers) {
        if (driverCarMarker == null) {
            driverCarMarker = new SmoothMoveMarker(aMap);
            driverCarMarker.setDescriptor(BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_kuaiche));
            List<LatLng> points = new ArrayList<>();
            points.add(new LatLng(driverLoc.getLatitude(), driverLoc.getLongitude()));
            // A one-point path simply places the smooth-move marker at the driver's position.
            driverCarMarker.setPoints(points);
            driverCarMarker.setRotate((float) driverLoc.getOrientation());
            driverCarMarker.getMarker().setTitle(orderDrivers.getNickName());
            driverCarMarker.getMarker().setInfoWindowEnable(false);
        }
        return driverCarMarker;
    }

    /**
     * Cars are matched to markers by the id stored as the marker's object. A matched marker is
     * made visible but not moved, and unmatched cars get new markers. Markers for cars missing
     * from the list stay as they are, so clearing is left to clearCarMarkers.
     */
    public static List<SmoothMoveMarker> addCarMarkers(Activity mActivity, AMap aMap, int bigType, List<CarBean> carBeens, List<SmoothMoveMarker> lastMarkers) {
        if (aMap != null && carBeens != null) {
            if (lastMarkers == null) {
                lastMarkers = new ArrayList<>();
            }
            for (CarBean carBean : carBeens) {
                boolean hasThisCar = false;
                // No break: every marker carrying this id is re-shown, and the loop runs over all
                // markers for each car.
                for (int i = 0; i < lastMarkers.size(); i++) {
                    if (lastMarkers.get(i).getMarker().getObject() != null) {
                        int lastId = (int) lastMarkers.get(i).getMarker().getObject();
                        if (carBean.getId() == lastId) {
                            hasThisCar = true;
                            if (!lastMarkers.get(i).getMarker().isVisible()) {
                                lastMarkers.get(i).getMarker().setVisible(true);
                            }
                        }
                    }
                }
                if (!hasThisCar) {
                    LatLng carLatLng = new LatLng(carBean.getLatitude(), carBean.getLongitude());
                    BitmapDescriptor bitmapDescriptor = null;
                    switch (bigType) {
                        case ServiceTypes.BIG_ZHUANCHE:
                            bitmapDescriptor = BitmapDescriptorFactory
                                    .fromResource(R.mipmap.icon_zhuanche);
                            break;
                        case ServiceTypes.BIG_DAIJIA:
                            bitmapDescriptor = BitmapDescriptorFactory
                                    .fromResource(R.mipmap.icon_daijia);
                            break;
                        case ServiceTypes.BIG_CHUZUCHE:
                            bitmapDescriptor = BitmapDescriptorFactory
                                    .fromResource(R.mipmap.icon_taxi);
                            break;
                        case ServiceTypes.BIG_KUAICHE:
                            bitmapDescriptor = BitmapDescriptorFactory
                                    .fromResource(R.mipmap.icon_kuaiche);
                            break;
                        // An unknown bigType leaves the descriptor null, and the marker is still
                        // created and added.
                        default:
                            break;
                    }
                    SmoothMoveMarker carMarker = new SmoothMoveMarker(aMap);
                    carMarker.setDescriptor(bitmapDescriptor);
                    List<LatLng> points = new ArrayList<>();
                    points.add(carLatLng);
                    carMarker.setPoints(points);
                    // Cars of the BIG_DAIJIA type get a fixed angle of 0; all others are rotated
                    // to the reported orientation.
                    if (bigType != ServiceTypes.BIG_DAIJIA) {
                        carMarker.setRotate((float) carBean.getOrientation());
                    } else {
                        carMarker.getMarker().setRotateAngleNotUpdate(0);
                    }

                    carMarker.getMarker().setInfoWindowEnable(false);
                    carMarker.getMarker().setObject(carBean.getId());
                    lastMarkers.add(carMarker);
                }
            }
        }
        return lastMarkers;
    }

    /**
     * A null point becomes (0,0) rather than null.
     */
    public static LatLng pointToLatLng(LatLonPoint mPoint) {
        if (mPoint == null) {
            mPoint = new LatLonPoint(0, 0);
        }
        return new LatLng(mPoint.getLatitude(), mPoint.getLongitude());
    }

    /**
     * A null LatLng becomes (0,0) rather than null.
     */
    public static LatLonPoint latLngToPoint(LatLng latLng) {
        if (latLng == null) {
            latLng = new LatLng(0, 0);
        }
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * BIG_DAIJIA markers move with a plain TranslateAnimation on the underlying marker. Other
     * types use a smooth move along a two-point path. Both use TIME_SMOOTH_MARKER, and carBean and
     * lastCarMarker must be non-null.
     */
    public static void smoothMove(Activity mActivity, int bigType, CarBean carBean, SmoothMoveMarker lastCarMarker) {
        if (bigType == ServiceTypes.BIG_DAIJIA) {
            LatLng endLatLng = new LatLng(carBean.getLatitude(), carBean.getLongitude());
            Animation animation = new TranslateAnimation(endLatLng);
            animation.setDuration(TIME_SMOOTH_MARKER);
            lastCarMarker.getMarker().setAnimation(animation);
            lastCarMarker.getMarker().startAnimation();
        } else {
            smoothMarkerMove(mActivity, new LatLonPoint(carBean.getLatitude(), carBean.getLongitude()),
                    lastCarMarker, TIME_SMOOTH_MARKER);
        }
    }

    /**
     * Builds a path from the marker's current position to the new point and replays it over
     * totalDuration. latLonPoint must be non-null when a marker is given.
     */
    public static void smoothMarkerMove(Activity mActivity, LatLonPoint latLonPoint, SmoothMoveMarker lastMarker, int totalDuration) {
        if (lastMarker != null) {
            LatLng start = new LatLng(lastMarker.getPosition().latitude, lastMarker.getPosition().longitude);
            LatLng end = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            List<LatLng> points = new ArrayList<>();
            points.add(start);
            points.add(end);
            lastMarker.setPoints(points);
            lastMarker.setTotalDuration(totalDuration);
            lastMarker.startSmoothMove();
        }
    }

    /**
     * Called with the first driving path of an order route before that route is drawn.
     */
    public interface OrderPathListener {
        void getOrderPath(DrivePath drivePath);
    }

    /**
     * Holds the order route drawn by addOrderPolyline. Null means none is drawn; it also decides
     * whether the next search adds a through point and fits the camera.
     */
    public static Polyline orderPolyline;

    public static void removeOrderPolyline() {
        if (orderPolyline != null) {
            orderPolyline.remove();
            orderPolyline = null;
        }
    }

    /**
     * The first call, with no polyline yet, routes through the trip's start point and fits the
     * camera to the result. Later calls search with no through point and swap the line without
     * moving the camera. The search runs asynchronously, so drawing happens in the callback.
     */
    public static void addOrderPolyline(final Activity mActivity, final AMap aMap, LatLonPoint endPoint, OrderDriver orderDriver, final OrderPathListener orderPathListener) {
        if (aMap != null && endPoint != null && orderDriver != null && orderDriver.getTrip() != null) {
            // Captured by the callback and filled there with every step's points in order.
            final List<LatLng> points = new ArrayList<>();
            List<LatLonPoint> throughPoints = null;
            if (orderPolyline == null) {
                throughPoints = new ArrayList<>();
                throughPoints.add(new LatLonPoint(orderDriver.getTrip().getStartLatitude(),
                        orderDriver.getTrip().getStartLongitude()));
            }
            // With status 2 the route begins at the trip's start point (the pickup). Any other
            // status begins at the trip's end point.
            AMapUtils.doRouteSearch(mActivity, null,
                    orderDriver.getStatus() == OrderStatus.RECEIVED ?
                            new LatLonPoint(orderDriver.getTrip().getStartLatitude(), orderDriver.getTrip().getStartLongitude()) :
                            new LatLonPoint(orderDriver.getTrip().getEndLatitude(), orderDriver.getTrip().getEndLongitude()),
                    endPoint, throughPoints, new RouteSearchListener() {
                        @Override
                        public void onRouteSearched(DriveRouteResult driveRouteResult, int i) {
                            // Only the first path is used, and the listener sees it before any
                            // drawing.
                            DrivePath drivePath = driveRouteResult.getPaths().get(0);
                            orderPathListener.getOrderPath(drivePath);
                            for (int j = 0; j < drivePath.getSteps().size(); j++) {
                                DriveStep driveStep = drivePath.getSteps().get(j);
                                for (int k = 0; k < driveStep.getPolyline().size(); k++) {
                                    LatLonPoint latLonPoint = driveStep.getPolyline().get(k);
                                    points.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                                }
                            }
                            if (points.size() > 0) {
                                // No line yet means this is the first draw, so the camera is
                                // fitted once. Otherwise the old line is removed before the new
                                // one is added.
                                if (orderPolyline == null) {
                                    AMapUtils.zoomToSpan(aMap, points);
                                } else {
                                    orderPolyline.remove();
                                    orderPolyline = null;
                                }
                                orderPolyline = addPolylineInPlayGround(aMap, points);
                            }
                        }

                        @Override
                        public void onRouteSearchedFailure(int i) {
                        }
                    });
        }
    }

    /**
     * 在地图上添加PolylineInPlayGround
     */
    public static Polyline addPolylineInPlayGround(AMap aMap, List<LatLng> latLngs) {
        List<Integer> colorValues = new ArrayList<Integer>();
        List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
        int[] colors = new int[]{Color.argb(255, 0, 255, 0),
                Color.argb(255, 255, 255, 0),
                Color.argb(255, 255, 0, 0)};
        List<BitmapDescriptor> textures = new ArrayList<BitmapDescriptor>();
        textures.add(BitmapDescriptorFactory.fromResource(R.drawable.bg_polyline_custtexture));
        List<Integer> textureList = new ArrayList<Integer>();
        textureList.add(0);
        textureList.add(1);
        textureList.add(2);

        Random random = new Random();
        for (int i = 0; i < latLngs.size(); i++) {
            int speed = random.nextInt(3);
            colorValues.add(colors[speed]);
            customTextureList.add(textures.get(0));
        }
        //绘制一段纹理，一段带渐变色的polyline
        return aMap.addPolyline(new PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.bg_polyline_custtexture))
                .addAll(latLngs)
                .useGradient(true)
                .width(18f));
    }

    /**
     * Removes each underlying marker and then empties the list, so the same list can be handed
     * back to addCarMarkers.
     */
    public static void clearCarMarkers(List<SmoothMoveMarker> lastCarMarkers) {
        if (lastCarMarkers != null) {
            for (int i = 0; i < lastCarMarkers.size(); i++) {
                lastCarMarkers.get(i).getMarker().remove();
            }
            lastCarMarkers.clear();
        }
    }

    /**
     * Fully qualified because this class has the same simple name as the SDK's AMapUtils. The
     * result is in metres.
     */
    public static float calculateLineDistance(LatLng pointA, LatLng pointB) {
        return com.amap.api.maps.AMapUtils.calculateLineDistance(pointA, pointB);
    }

    /**
     * Divides metres by 300, truncates, and raises 0 to 1. For example, 1450 m gives 4 and 200 m
     * gives 1.
     */
    public static int getDistanceTime(LatLng pointA, LatLng pointB) {
        float dis = calculateLineDistance(pointA, pointB);
        int distanceTime = (int) (dis / 300.0);
        if (distanceTime == 0)
            distanceTime = distanceTime + 1;
        return distanceTime;
    }

    /**
     * After 1 s it shows the info window and starts its animation. After 2 s more it shows a time
     * for the first car only. An empty list, a time of 30 or more (for example 9000 m gives 30),
     * or any exception shows the error state instead.
     */
    public static void showLocationInfoMarkerWindow(View v, final Marker locationMarker,
                                                    final MainInfoWindowAdapter infoWindowAdapter,
                                                    final List<CarBean> carBeens, final int bigType) {
        if (v != null && locationMarker != null && infoWindowAdapter != null) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!locationMarker.isInfoWindowShown()) {
                        locationMarker.showInfoWindow();
                    }
                    infoWindowAdapter.showAnim(true);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (carBeens == null || carBeens.size() <= 0) {
                                infoWindowAdapter.showError(bigType);
                            } else {
                                try {
                                    int moveTime = getDistanceTime(new LatLng(carBeens.get(0).getLatitude(), carBeens.get(0).getLongitude()), locationMarker.getPosition());
                                    if (moveTime >= 30 || moveTime < 0) {
                                        infoWindowAdapter.showError(bigType);
                                    } else {
                                        infoWindowAdapter.showTime("" + moveTime);
                                    }
                                } catch (Exception e) {
                                    infoWindowAdapter.showError(bigType);
                                }
                            }
                        }
                    }, 2000);
                }
            }, 1000);
        }
    }

    /**
     * Same rule as showLocationInfoMarkerWindow, but the window opens at once and the time or
     * error appears after 1 s, with no animation.
     */
    public static void showLocationInfoMarkerWindowWithoutAnim(View v, final Marker locationMarker,
                                                               final MainInfoWindowAdapter infoWindowAdapter,
                                                               final List<CarBean> carBeens, final int bigType) {
        if (v != null && locationMarker != null && infoWindowAdapter != null) {
            if (!locationMarker.isInfoWindowShown()) {
                locationMarker.showInfoWindow();
            }
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (carBeens == null || carBeens.size() <= 0) {
                        infoWindowAdapter.showError(bigType);
                    } else {
                        try {
                            int moveTime = getDistanceTime(new LatLng(carBeens.get(0).getLatitude(), carBeens.get(0).getLongitude()), locationMarker.getPosition());
                            if (moveTime >= 30 || moveTime < 0) {
                                infoWindowAdapter.showError(bigType);
                            } else {
                                infoWindowAdapter.showTime("" + moveTime);
                            }
                        } catch (Exception e) {
                            infoWindowAdapter.showError(bigType);
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * Coordinates are stored as floats, so about a metre of precision is lost. apply() writes
     * asynchronously.
     */
    public static void saveLastLatLng(AMapLocation amapLocation) {
        if (amapLocation != null) {
            AppPreferences.get().edit()
                    .putFloat("lastLat", (float) amapLocation.getLatitude())
                    .putFloat("lastLng", (float) amapLocation.getLongitude())
                    .apply();
        }
    }

    /**
     * Returns null when nothing is saved. A stored value of exactly 0 in either coordinate is also
     * treated as not saved.
     */
    public static LatLng getLastLatLng() {

        double savedLat = AppPreferences.get().getFloat("lastLat", 0.0f);
        double savedLng = AppPreferences.get().getFloat("lastLng", 0.0f);
        if (savedLat != 0.0 && savedLng != 0.0)
            return new LatLng(savedLat, savedLng);
        else
            return null;
    }
}
