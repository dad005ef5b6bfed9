// Stand-in for the AMap SDK (map renderer): keeps markers, polylines and camera in memory; camera changes apply at once.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    // The real SDK opens on Beijing at zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnCameraChangeListener cameraListener;
    OnMapLoadedListener loadedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoView;
    private Marker infoMarker;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, markers, options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(polylines, options);
        polylines.add(p);
        return p;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera, width(), height()), true);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    /** Visible markers whose point lies inside the map view at the current camera. */
    public List<Marker> getMapScreenMarkers() {
        Projection p = getProjection();
        List<Marker> list = new ArrayList<>();
        for (Marker m : markers) {
            Point s = p.toScreenLocation(m.getPosition());
            if (m.isVisible() && s.x >= 0 && s.y >= 0 && s.x <= width() && s.y <= height()) list.add(m);
        }
        return list;
    }

    /** Stand-in plumbing for Marker: renders (or drops) the one info window through the adapter onto the view. */
    public void infoWindow(Marker marker, boolean show) {
        if (show && infoMarker != null && infoMarker != marker) infoMarker.hideInfoWindow();
        if (!show && marker != infoMarker) return;
        if (infoView != null) view.removeView(infoView);
        infoView = null;
        infoMarker = show ? marker : null;
        if (!show || infoWindowAdapter == null) return;
        View v = infoWindowAdapter.getInfoWindow(marker);
        if (v == null) v = infoWindowAdapter.getInfoContents(marker);
        if (v == null) return;
        Point s = getProjection().toScreenLocation(marker.getPosition());
        v.setTranslationX(s.x);
        v.setTranslationY(s.y);
        view.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoView = v;
    }

    // A finger drag by (dx, dy) pixels; the finish comes on lifting the finger.
    void drag(float dx, float dy, boolean finish) {
        if (dx != 0 || dy != 0) {
            LatLng t = getProjection().fromScreenLocation(new Point(Math.round(width() / 2f + dx), Math.round(height() / 2f + dy)));
            setCamera(new CameraPosition(t, camera.zoom, camera.tilt, camera.bearing), false);
        }
        if (finish && cameraListener != null) cameraListener.onCameraChangeFinish(camera);
    }

    private void setCamera(CameraPosition c, boolean finish) {
        camera = c;
        if (cameraListener != null) {
            cameraListener.onCameraChange(c);
            if (finish) cameraListener.onCameraChangeFinish(c);
        }
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }
}
