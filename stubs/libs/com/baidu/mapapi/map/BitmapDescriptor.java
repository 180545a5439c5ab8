// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker's image, an app drawable.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
