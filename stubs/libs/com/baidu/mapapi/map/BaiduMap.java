// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map's state (status, overlays, location layer) that its
// MapView draws; a status change, by code or by dragging, is reported to the status listener like the real map does.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    /** why a status change starts */
    static final int REASON_GESTURE = 1;
    static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    MyLocationData myLocationData;
    boolean myLocationEnabled;
    OnMapTouchListener touchListener;
    private OnMapStatusChangeListener statusListener;
    private boolean destroyed;

    BaiduMap(MapView view) {
        this.view = view;
    }

    /** the normal map is the only type drawn */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /** Moves to the new status at once; the change finishes (as an animation would) on the next main loop turn. */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus to = new MapStatus(update.status.target != null ? update.status.target : status.target,
                Float.isNaN(update.status.zoom) ? status.zoom : update.status.zoom);
        changeStart(REASON_DEVELOPER_ANIMATION);
        change(to);
        mainHandler.post(this::changeFinish);
    }

    void changeStart(int reason) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, reason);
        }
    }

    void change(MapStatus to) {
        status = to;
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void changeFinish() {
        if (!destroyed && statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void destroy() {
        destroyed = true;
    }
}
