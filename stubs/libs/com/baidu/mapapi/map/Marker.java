// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker on the map, its image standing on its position.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final BitmapDescriptor icon;
    private LatLng position;
    private Drawable image;

    Marker(BaiduMap map, BitmapDescriptor icon, LatLng position) {
        super(map);
        this.icon = icon;
        this.position = position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.view.invalidate();
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        if (image == null) {
            image = view.getContext().getDrawable(icon.resourceId);
        }
        PointF p = view.toScreen(position.latitude, position.longitude);
        float size = 32 * view.getResources().getDisplayMetrics().density;
        int w = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : (int) size;
        int h = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : (int) size;
        image.setBounds((int) p.x - w / 2, (int) p.y - h, (int) p.x + w / 2, (int) p.y);
        image.draw(canvas);
    }
}
