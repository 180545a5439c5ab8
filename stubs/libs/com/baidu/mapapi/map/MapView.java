// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map view. It draws a plain background, the location layer
// and the markers in a Web Mercator projection around the map centre; dragging it pans the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

    private static final int BACKGROUND = 0xFFEEEBE3;
    private static final int LOCATION = 0xFF2D7FF9;
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The view draws only when asked, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops status changes still on their way. */
    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        MyLocationData loc = map.myLocationData;
        if (map.myLocationEnabled && loc != null) {
            PointF p = toScreen(loc.latitude, loc.longitude);
            double metresPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(loc.latitude)) / worldSize();
            paint.setColor(LOCATION & 0x33FFFFFF);
            canvas.drawCircle(p.x, p.y, (float) (loc.accuracy / metresPerPixel), paint);
            paint.setColor(LOCATION);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
        for (Overlay overlay : map.overlays) {
            overlay.draw(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        // Only the first pointer's coordinates are read, so a two-finger pinch pans the centre
        // here and never changes the zoom, unlike the real map, where a pinch zooms.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragging) {
                    if (Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        break;
                    }
                    dragging = true;
                    map.changeStart(BaiduMap.REASON_GESTURE);
                }
                lastX = event.getX();
                lastY = event.getY();
                // the point under the finger stays under it
                map.change(new MapStatus(fromScreen(getWidth() / 2f - dx, getHeight() / 2f - dy), map.getMapStatus().zoom));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.changeFinish();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private double worldSize() {
        return 256 * density * Math.pow(2, map.getMapStatus().zoom);
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    PointF toScreen(double lat, double lng) {
        LatLng c = map.getMapStatus().target;
        double size = worldSize();
        return new PointF((float) (getWidth() / 2f + (worldX(lng) - worldX(c.longitude)) * size),
                (float) (getHeight() / 2f + (worldY(lat) - worldY(c.latitude)) * size));
    }

    private LatLng fromScreen(float x, float y) {
        LatLng c = map.getMapStatus().target;
        double size = worldSize();
        double wx = worldX(c.longitude) + (x - getWidth() / 2f) / size;
        double wy = worldY(c.latitude) + (y - getHeight() / 2f) / size;
        double lng = ((wx * 360 - 180) % 360 + 540) % 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, lng);
    }
}
