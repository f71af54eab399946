// Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BaiduMap: no tiles or GL; it stores the map status,
// my-location data and listeners, places markers and info windows as child views of its map view, and calls the
// status-change listener (on the main looper) when the status is animated or the view is dragged, the click
// listener when the view is tapped.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChangeStart(MapStatus status, int reason);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> placed = new ArrayList<>(); // {View, LatLng, Integer yOffset}
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private MyLocationData locationData;
    private boolean myLocationEnabled, destroyed;
    private View infoWindowView;
    private OnMapClickListener clickListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationData(MyLocationData data) { locationData = data; }

    public MyLocationData getLocationData() { return locationData; }

    public MapStatus getMapStatus() { return status; }

    public void setOnMapClickListener(OnMapClickListener l) { clickListener = l; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }

    /**
     * The new status applies at once and the listener gets one start, change and finish; the SDK
     * animates over time and reports changes along the way.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null && update.status != null) change(update.status, REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Returns nothing here, unlike the SDK's addOverlay, which returns the added Overlay.
     */
    public void addOverlay(MarkerOptions options) {
        if (destroyed || options == null || options.position == null) return;
        ImageView marker = new ImageView(view.getContext());
        if (options.icon != null) marker.setImageResource(options.icon.resId);
        place(marker, options.position, 0);
    }

    public void showInfoWindow(InfoWindow window) {
        if (destroyed || window == null || window.view == null) return;
        if (infoWindowView != null) unplace(infoWindowView);
        infoWindowView = window.view;
        place(window.view, window.position, window.yOffset);
    }

    private void change(MapStatus next, final int reason) {
        if (destroyed) return;
        final MapStatus s = new MapStatus(next.target != null ? next.target : status.target, next.zoom);
        status = s;
        for (Object[] p : placed) position(p);
        handler.post(new Runnable() {
            @Override public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (destroyed || l == null) return;
                l.onMapStatusChangeStart(s);
                l.onMapStatusChangeStart(s, reason);
                l.onMapStatusChange(s);
                l.onMapStatusChangeFinish(s);
            }
        });
    }

    /** A drag by (dx, dy) pixels moves the centre the other way. */
    void drag(float dx, float dy) {
        change(new MapStatus(fromScreen(-dx, -dy), status.zoom), REASON_GESTURE);
    }

    /** A tap at (dx, dy) pixels from the view centre. */
    void tap(float dx, float dy) {
        final LatLng at = fromScreen(dx, dy);
        handler.post(new Runnable() {
            @Override public void run() {
                if (!destroyed && clickListener != null) clickListener.onMapClick(at);
            }
        });
    }

    void destroy() {
        destroyed = true;
        placed.clear();
        statusListener = null;
        clickListener = null;
    }

    // Mercator-like projection around the current centre: 256 px per world width at zoom 0.
    private double pxPerDegree() { return 256 * Math.pow(2, status.zoom) / 360; }

    private double cosLat() { return Math.max(0.01, Math.cos(Math.toRadians(status.target.latitude))); }

    private LatLng fromScreen(float dx, float dy) {
        double k = pxPerDegree();
        return new LatLng(status.target.latitude - dy * cosLat() / k, status.target.longitude + dx / k);
    }

    private void place(View child, LatLng at, int yOffset) {
        Object[] p = {child, at, yOffset};
        placed.add(p);
        if (child.getParent() instanceof ViewGroup) ((ViewGroup) child.getParent()).removeView(child);
        view.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        position(p);
    }

    private void unplace(View child) {
        for (int i = placed.size() - 1; i >= 0; i--) if (placed.get(i)[0] == child) placed.remove(i);
        view.removeView(child);
    }

    private void position(Object[] p) {
        LatLng at = p[1] != null ? (LatLng) p[1] : status.target;
        double k = pxPerDegree();
        ((View) p[0]).setTranslationX((float) ((at.longitude - status.target.longitude) * k));
        ((View) p[0]).setTranslationY((float) (-(at.latitude - status.target.latitude) * k / cosLat()) + (Integer) p[2]);
    }
}
